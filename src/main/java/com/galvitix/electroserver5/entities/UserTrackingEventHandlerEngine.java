/*
 * Engine that supplies the user-tracking handler which UserTrackingEventHandlerBridge forwards
 * join and leave events to.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.UserTrackingEventHandler;

public interface UserTrackingEventHandlerEngine extends EventHandlerEngine {
    UserTrackingEventHandler getUserTrackingEventHandler();
}
