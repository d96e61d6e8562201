/*
 * Describes one gateway host: its name, its pass phrase, its number of registry connections and
 * the listener configurations attached to it. The Gateway constructor copies only the three scalar
 * values, so the listeners must be added afterwards through addListener.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.servers.config.GatewayListenerConfiguration;
import com.galvitix.electroserver5.servers.domain.Gateway;

import java.util.ArrayList;
import java.util.Collection;

public class GatewayHostConfiguration {

    private String gatewayName;
    /**
     * The list is created once and never replaced. It keeps insertion order and accepts
     * duplicates, and getListeners returns this same live collection, so changes a caller makes to
     * it change this object.
     */
    private final Collection<GatewayListenerConfiguration> listeners = new ArrayList<GatewayListenerConfiguration>();
    private String passPhrase;
    private int registryConnections;

    public GatewayHostConfiguration(Gateway gateway) {
        setGatewayName(gateway.getGatewayName());
        setPassPhrase(gateway.getPassPhrase());
        setRegistryConnections(gateway.getRegistryConnections());
    }

    public GatewayHostConfiguration() {
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void addListener(GatewayListenerConfiguration listenerConfig) {
        listeners.add(listenerConfig);
    }

    public Collection<GatewayListenerConfiguration> getListeners() {
        return listeners;
    }

    public int getRegistryConnections() {
        return registryConnections;
    }

    public void setRegistryConnections(int registryConnections) {
        this.registryConnections = registryConnections;
    }

}
