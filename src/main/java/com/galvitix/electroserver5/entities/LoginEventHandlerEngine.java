/*
 * Supplies the LoginEventHandler that LoginEventHandlerBridge invokes for login and user-did-login
 * calls.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.LoginEventHandler;

public interface LoginEventHandlerEngine extends EventHandlerEngine {
	
	LoginEventHandler getLoginEventHandler();
	
}
