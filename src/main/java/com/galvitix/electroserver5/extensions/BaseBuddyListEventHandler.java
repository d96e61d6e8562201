package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

/**
 * The generic base class for the buddy list addon implementers 
 * written in Java.
 *
 */
public class BaseBuddyListEventHandler extends BaseEvent implements BuddyListEventHandler{

    /**
     * Default returns OkAndContinue, so every add is accepted and later handlers in the chain
     * still run.
     */
    public ChainAction userAddBuddy(User user, String publicName, EsObject requestData) {
        return ChainAction.OkAndContinue;
    }

    /**
     * No-op. This hook is void, so it reports a removal but cannot return a ChainAction.
     */
    public void userRemoveBuddy(User user, String publicName) {
        // do nothing we are a base class.
    }

 

}
