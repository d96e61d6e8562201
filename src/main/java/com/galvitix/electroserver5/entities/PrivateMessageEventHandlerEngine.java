package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.PrivateMessageEventHandler;

/**
 * Supplies the private message handler that a PrivateMessageEventHandlerBridge calls into.
 */
public interface PrivateMessageEventHandlerEngine extends EventHandlerEngine {

    PrivateMessageEventHandler getPrivateMessageEventHandler();

}
