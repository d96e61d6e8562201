package com.galvitix.electroserver5.extensions;

/**
 * The login event handler is an extension type where you can customize a
 * client's connectivity experience. Features like authentication, bans,
 * moderator authorization and invite-only server configuration are possible.
 * This avoids having to provide your own layer to do all of this before users
 * ever hit ElectroServer. This functionality also allows you to implement a
 * reconnectivity strategy and automatically rejoin users to the zones and rooms
 * they were in when they disconnected.
 *
 */
public interface LoginEventHandler extends EventHandler
{

    /**
     * This method is called before a login request is finalized. Based on a
     * user's name and/or password, their response to the login, and their
     * response about what zones/rooms would the to join, you need to decide
     * what parameters to return back to the Login manager and what instructions
     * to give the login event.
     */
    public ChainAction executeLogin (LoginContext context);

    /**
     * This method is called after a successful login and after the user is
     * joined to their chosen zones and rooms.
     */
    public void userDidLogin (String userName);

}
