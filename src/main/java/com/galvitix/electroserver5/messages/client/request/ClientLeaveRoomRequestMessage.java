/*
 * Holds the zone and room ids of a LeaveRoomRequest as API fields 1 and 2, the same pair the
 * LeaveRoomEvent carries; the constructor fixes the type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to leave the room given by zoneId and roomId.
 */
@ApiRequest(messageTypes = {MessageType.LeaveRoomRequest}, name = "LeaveRoomRequest")
public class ClientLeaveRoomRequestMessage extends ClientRequestMessage {
    // Both ids default to 0 when unset, so both setters are needed to name any other room.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;

    public ClientLeaveRoomRequestMessage() {
        super(MessageType.LeaveRoomRequest);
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
