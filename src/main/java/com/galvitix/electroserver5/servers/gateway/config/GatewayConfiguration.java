/*
 * Mutable settings holder for one gateway: its name, registry connection details, client
 * listeners, policy file setup and message limits. GatewayConfigurationService fills the name and
 * registry part from XML, and GatewayServer.doStart then overwrites the limits, policy and
 * listener list with values from the registry. Setters store the given objects as they are.
 */
package com.galvitix.electroserver5.servers.gateway.config;

import com.galvitix.electroserver5.servers.config.ConfigurationBase;
import com.galvitix.electroserver5.servers.config.GatewayListenerConfiguration;
import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;

import java.util.Collection;
import java.util.Collections;

public class GatewayConfiguration extends ConfigurationBase {

    private String name;
    /**
     * Starts as an immutable empty list, so until setListeners runs there is nothing to open and
     * adding to it throws UnsupportedOperationException.
     */
    private Collection<GatewayListenerConfiguration> listeners = Collections.emptyList();
    private RegistryConfiguration registryConfiguration = new RegistryConfiguration();
    /**
     * Null until setPolicyConfiguration is called.
     */
    private PolicyFileConfiguration policyConfiguration;

    /**
     * Zero until set; GatewayServer takes it from the registry as the client idle disconnect time.
     */
    private int idleDisconnectTime;
    /**
     * Both message length limits default to 8192 and are replaced from the registry at start.
     */
    private int maxInboundMessageLength = 8192;
    private int maxOutboundMessageLength = 8192;
    /**
     * Defaults to -1 until the registry supplies a value.
     */
    private int messageSizeCompressionThreshold = -1;

    public Collection<GatewayListenerConfiguration> getListeners() {
        return listeners;
    }

    public void setListeners(Collection<GatewayListenerConfiguration> listeners) {
        this.listeners = listeners;
    }

    public RegistryConfiguration getRegistryConfiguration() {
        return registryConfiguration;
    }

    public void setRegistryConfiguration(RegistryConfiguration registryConfiguration) {
        this.registryConfiguration = registryConfiguration;
    }

    public PolicyFileConfiguration getPolicyConfiguration() {
        return policyConfiguration;
    }

    public void setPolicyConfiguration(PolicyFileConfiguration policyConfiguration) {
        this.policyConfiguration = policyConfiguration;
    }

    public int getClientIdleDisconnectTime() {
        return idleDisconnectTime;
    }

    public void setClientIdleDisconnectTime(int idleDisconnectTime) {
        this.idleDisconnectTime = idleDisconnectTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxInboundMessageLength() {
        return maxInboundMessageLength;
    }

    public void setMaxInboundMessageLength(int maxInboundMessageLength) {
        this.maxInboundMessageLength = maxInboundMessageLength;
    }

    public int getMaxOutboundMessageLength() {
        return maxOutboundMessageLength;
    }

    public void setMaxOutboundMessageLength(int maxOutboundMessageLength) {
        this.maxOutboundMessageLength = maxOutboundMessageLength;
    }

    public int getMessageSizeCompressionThreshold() {
        return messageSizeCompressionThreshold;
    }

    public void setMessageSizeCompressionThreshold(int messageSizeCompressionThreshold) {
        this.messageSizeCompressionThreshold = messageSizeCompressionThreshold;
    }
}
