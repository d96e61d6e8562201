package com.galvitix.electroserver5.client.connection;

/**
 * A transport endpoint a server offers: host, port and transport, plus the local address to bind
 * (used by BinaryUDP, whose local port is registered with the server). Server.addAvailableConnection
 * sets the server id.
 */
public class AvailableConnection {

    private final String host;
    private final int port;
    private final String localHost;
    private final int localPort;
    private final TransportType transport;
    private String serverId;

    public AvailableConnection(String host, int port, TransportType transport) {
        this(host, port, null, 0, transport);
    }

    public AvailableConnection(String host, int port, String localHost, int localPort, TransportType transport) {
        this.host = host;
        this.port = port;
        this.localHost = localHost;
        this.localPort = localPort;
        this.transport = transport;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getLocalHost() {
        return localHost;
    }

    public int getLocalPort() {
        return localPort;
    }

    public TransportType getTransport() {
        return transport;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
