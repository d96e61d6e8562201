/*
 * Event handler with two callbacks, for a user joining and leaving a room, each given a
 * UserTrackingContext.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;

public interface UserTrackingEventHandler extends EventHandler {
    
    void userDidJoinRoom(UserTrackingContext ctx);
    void userDidLeaveRoom(UserTrackingContext ctx);
}
