/*
 * Supplies the LogoutEventHandler that LogoutEventHandlerBridge runs when executeLogout is called.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.LogoutEventHandler;

public interface LogoutEventHandlerEngine extends EventHandlerEngine {

   LogoutEventHandler getLogoutEventHandler();

}
