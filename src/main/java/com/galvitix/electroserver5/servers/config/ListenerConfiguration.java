package com.galvitix.electroserver5.servers.config;

/**
 * The address a listener binds to: host and port. The host is null and the port 0 until set.
 */
public class ListenerConfiguration {

    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
