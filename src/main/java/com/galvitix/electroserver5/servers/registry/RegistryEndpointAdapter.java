/*
 * Lets the gateway attach itself to the registry and read the registry configuration.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.servers.gateway.GatewayReceiver;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

public interface RegistryEndpointAdapter {
    RegistryReceiver connectToGateway(GatewayReceiver rc);
    RegistryConfiguration getConfiguration();
}
