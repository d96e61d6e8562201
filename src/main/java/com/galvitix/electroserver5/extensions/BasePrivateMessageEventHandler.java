package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;

/**
 * The base class for the private message addon implementers. Using this class is
 * helpful when you don't want to implement every interface method.
 *
 *
 */
public class BasePrivateMessageEventHandler extends BaseEvent implements PrivateMessageEventHandler {

    /**
     * Default lets every private message through to the next handler unchanged.
     */
    public ChainAction userSendPrivateMessage(UserPrivateMessageContext context) {
        return ChainAction.OkAndContinue;
    }
        
}
