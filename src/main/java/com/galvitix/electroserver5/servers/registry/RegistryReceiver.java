/*
 * The single entry point through which internal messages reach the registry.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.messages.internal.InternalMessage;

/**
 * The registry's endpoint
 */
public interface RegistryReceiver {

    void receive(InternalMessage message);

}
