/*
 * Engine that supplies the user-variable handler which UserVariableEventHandlerBridge forwards
 * create, delete and update events to.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.UserVariableEventHandler;

public interface UserVariableEventHandlerEngine extends EventHandlerEngine {
    UserVariableEventHandler getUserVariableEventHandler();
}
