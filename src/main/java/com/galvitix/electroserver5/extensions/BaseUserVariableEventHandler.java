package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;

/**
 * A class that implements the user variable addon interface. Extend this class when you don't
 * want to write all the method declarations for the required interface.
 *
 *
 */
public class BaseUserVariableEventHandler extends BaseEvent implements UserVariableEventHandler {

    /**
     * All three variable hooks default to OkAndContinue. Creates, updates and deletes proceed
     * unless a subclass returns OkAndStop or Fail.
     */
    public ChainAction userVariableCreated(UserVariableUpdateContext context) {
        return ChainAction.OkAndContinue;
    }

    public ChainAction userVariableDeleted(UserVariableUpdateContext context) {
        return ChainAction.OkAndContinue;
    }

    public ChainAction userVariableUpdated(UserVariableUpdateContext context) {
        return ChainAction.OkAndContinue;
    }
    
}
