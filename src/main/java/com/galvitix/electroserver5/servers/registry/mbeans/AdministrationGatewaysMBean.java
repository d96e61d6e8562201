/*
 * Declares the gateway management operations that AdministrationGateways implements for JMX
 * clients.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.GatewayListener;

import java.util.Collection;

/**
 * This bean exports information about gateways and their listeners and allows
 * starting, stopping, pausing and resuming of gateways.
 */
public interface AdministrationGatewaysMBean {

    public Collection<String> getProtocols();

    public Collection<Gateway> getGateways();

    public int createGateway(String name, String passPhrase, int numberOfConnectionsToRegistry);

    public void deleteGateway(int gatewayId);

    public void updateGateway(int gatewayId, String name, String passPhrase, int numberOfConnectionsToRegistry);

    /**
     * In AdministrationGateways these run-control calls and getGatewayStatus ignore gatewayId and
     * act on its single gateway sender.
     */
    public void startGateway(int gatewayId);

    public void stopGateway(int gatewayId);

    public void pauseGateway(int gatewayId);

    public void resumeGateway(int gatewayId);

    public String getGatewayStatus(int gatewayId);

    public Collection<GatewayListener> getGatewayListeners(int gatewayId);

    /**
     * protocolName must match a Protocol constant name exactly; returns the new listener's id.
     */
    public int createGatewayListener(int gatewayId, String protocolName, String hostName, int port);

    public void deleteGatewayListener(int gatewayListenerId);

    public void updateGatewayListener(int gatewayListenerId, String protocolName, String hostName, int port);
}
