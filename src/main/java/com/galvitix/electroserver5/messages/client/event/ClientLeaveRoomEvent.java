/*
 * Holds the zone and room ids, API fields 1 and 2, of a LeaveRoomEvent message; the constructor
 * fixes the type.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Tells a user it has left the room given by zoneId and roomId.
 */
@ApiEvent(messageTypes = {MessageType.LeaveRoomEvent}, name = "LeaveRoomEvent")
public class ClientLeaveRoomEvent extends ClientEventMessage {
    // Both ids default to 0 until set, so an event whose setters were never called names room 0 of
    // zone 0.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;

    public ClientLeaveRoomEvent() {
        super(MessageType.LeaveRoomEvent);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
