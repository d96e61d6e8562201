/*
 * Event handler callbacks for room creation and destruction, each receiving the room's RoomValue.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.RoomValue;

public interface RoomTrackingEventHandler extends EventHandler {
    void roomCreated(RoomValue roomValue);
    void roomDestroyed(RoomValue roomValue);
}
