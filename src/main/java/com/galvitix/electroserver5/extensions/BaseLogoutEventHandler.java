package com.galvitix.electroserver5.extensions;

/**
 * A class that implements the logout addon interface. Extend this class when you don't
 * want to write all the method declarations for the required interface.
 *
 *
 */
public class BaseLogoutEventHandler extends BaseEvent implements LogoutEventHandler {

    /**
     * No-op default. Logout is void, so a handler here only observes it.
     */
    public void executeLogout(String userName) {
        // do nothing since we are the base class
    }
    
}
