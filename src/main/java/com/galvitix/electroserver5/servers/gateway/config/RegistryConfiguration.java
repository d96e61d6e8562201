package com.galvitix.electroserver5.servers.gateway.config;

/**
 * How a gateway reaches its registry: the gateway's name, the registry's host and port, the pass
 * phrase it presents and how many connections it opens, which the registry's settings supply.
 */
public class RegistryConfiguration {

    private String name;
    private String host;
    private int port;
    private String passPhrase;
    private int numberOfRegistryConnections;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public int getNumberOfRegistryConnections() {
        return numberOfRegistryConnections;
    }

    public void setNumberOfRegistryConnections(int numberOfRegistryConnections) {
        this.numberOfRegistryConnections = numberOfRegistryConnections;
    }
}
