/*
 * Event handler hook for public messages; its ChainAction result lets it stop or continue the
 * chain.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;

public interface PublicMessageEventHandler extends EventHandler {
    
    ChainAction userSendPublicMessage(UserPublicMessageContext ctx);
}
