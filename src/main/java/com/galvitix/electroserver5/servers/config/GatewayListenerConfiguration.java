/*
 * Listener settings for a gateway: the inherited host and port plus a protocol name. It can be
 * filled through setters or copied from a GatewayListener domain object.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.servers.domain.GatewayListener;

public class GatewayListenerConfiguration extends ListenerConfiguration {
    
    private String protocolName;

    public GatewayListenerConfiguration() {}
    
    /**
     * Copies the host name, port and protocol name from the domain object.
     */
    public GatewayListenerConfiguration(GatewayListener gatewayListener) {
        setHost(gatewayListener.getHostName());
        setPort(gatewayListener.getPort());
        setProtocolName(gatewayListener.getProtocolName());
    }
    
    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }
}
