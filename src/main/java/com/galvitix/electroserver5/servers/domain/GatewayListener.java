package com.galvitix.electroserver5.servers.domain;

/**
 * One listener of a gateway: the protocol it speaks and the host and port it binds.
 */
public class GatewayListener {

    private int gatewayListenerId;
    private int gatewayId;
    private int protocolId;
    private String protocolName;
    private String hostName;
    private int port;

    public int getGatewayListenerId() {
        return gatewayListenerId;
    }

    public void setGatewayListenerId(int gatewayListenerId) {
        this.gatewayListenerId = gatewayListenerId;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
