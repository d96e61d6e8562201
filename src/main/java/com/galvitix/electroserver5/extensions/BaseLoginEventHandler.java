package com.galvitix.electroserver5.extensions;

/**
 * A class that implements the login addon interface. Extend this class when you don't
 * want to write all the method declarations for the required interface.
 *
 */
public abstract class BaseLoginEventHandler extends BaseEvent implements LoginEventHandler{

    public void userDidLogin(String name) {
        // do nothing since we are the base class
    }

    /**
     * Default lets every login through and on to the next handler. Override it to return OkAndStop
     * or Fail.
     */
    public ChainAction executeLogin(LoginContext context) {
        return ChainAction.OkAndContinue;
    }

}
