package com.galvitix.electroserver5.servers.domain;

/**
 * A gateway record: its name, the pass phrase it presents to the registry and how many
 * connections it opens to the registry.
 */
public class Gateway {

    private int gatewayId;
    private String gatewayName;
    private String passPhrase;
    private int registryConnections;

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public int getRegistryConnections() {
        return registryConnections;
    }

    public void setRegistryConnections(int registryConnections) {
        this.registryConnections = registryConnections;
    }
}
