/*
 * Event handler hook for private messages; its ChainAction result lets it stop or continue the
 * message chain.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;

public interface PrivateMessageEventHandler extends EventHandler {
    
    ChainAction userSendPrivateMessage(UserPrivateMessageContext ctx);
}
