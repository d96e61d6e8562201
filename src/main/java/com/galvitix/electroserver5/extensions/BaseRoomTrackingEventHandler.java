package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.RoomValue;

/**
 * The generic base class for the room tracking addon implementers written
 * in Java. Using this class is helpful when you don't want to implement every 
 * interface method.
 *
 */
public class BaseRoomTrackingEventHandler extends BaseEvent implements RoomTrackingEventHandler {

    /**
     * Both room hooks are void, so they report a room change and cannot decide it with a
     * ChainAction.
     */
    public void roomCreated(RoomValue room) {
    }

    public void roomDestroyed(RoomValue room) {
    }

}
