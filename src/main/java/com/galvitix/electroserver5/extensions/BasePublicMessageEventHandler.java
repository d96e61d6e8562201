package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;

/**
 * The generic base class for the public message addon implementers. 
 * 
 */
public class BasePublicMessageEventHandler extends BaseEvent implements PublicMessageEventHandler{

    /**
     * Default returns OkAndContinue, the same as the private message handler.
     */
    public ChainAction userSendPublicMessage(UserPublicMessageContext context) {
        return ChainAction.OkAndContinue;
    }

}
