package com.galvitix.electroserver5.extensions;

/**
 * The logout event handler allows you implement a custom way to handle user
 * disconnects. The name of the user who logged out is passed to the handler.
 *
 */
public interface LogoutEventHandler extends EventHandler
{

    /**
     * This method is called after a logout event has occurred.
     */
    public void executeLogout (String userName);
}
