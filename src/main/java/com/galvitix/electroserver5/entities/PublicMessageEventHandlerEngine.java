package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.PublicMessageEventHandler;

/**
 * Supplies the public message handler that a PublicMessageEventHandlerBridge calls into.
 */
public interface PublicMessageEventHandlerEngine extends EventHandlerEngine {

    PublicMessageEventHandler getPublicMessageEventHandler();

}
