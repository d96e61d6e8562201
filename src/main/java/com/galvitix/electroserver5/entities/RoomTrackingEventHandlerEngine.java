/*
 * Extends the generic event handler engine contract with access to a room tracking event handler.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.RoomTrackingEventHandler;

public interface RoomTrackingEventHandlerEngine extends EventHandlerEngine {
    public RoomTrackingEventHandler getRoomTrackingEventHandler();
}
