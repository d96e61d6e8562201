/*
 * Holds the registry and gateway settings built from one standalone configuration file; both are
 * null until their setters run, which StandaloneConfigurationService does.
 */
package com.galvitix.electroserver5.servers.standalone.config;

import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

public class StandaloneConfiguration {

    private GatewayConfiguration gatewayConfig;
    private RegistryConfiguration registryConfig;

    public GatewayConfiguration getGatewayConfig() {
        return gatewayConfig;
    }

    public void setGatewayConfig(GatewayConfiguration gatewayConfig) {
        this.gatewayConfig = gatewayConfig;
    }

    public RegistryConfiguration getRegistryConfig() {
        return registryConfig;
    }

    public void setRegistryConfig(RegistryConfiguration registryConfig) {
        this.registryConfig = registryConfig;
    }
}
