/*
 * Holds the zone id, room id and variable name of a DeleteRoomVariableRequest as API fields 1 to
 * 3, with the type fixed by the constructor.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to delete the named variable of the room given by zoneId and roomId.
 */
@ApiRequest(messageTypes = {MessageType.DeleteRoomVariableRequest}, name = "DeleteRoomVariableRequest")
public class ClientDeleteRoomVariableRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    // Null until set; the ids beside it default to 0, so a request with only the name set points
    // at room 0 of zone 0.
    @ApiField(fieldId = 3)
    private String name;

    public ClientDeleteRoomVariableRequestMessage() {
        super(MessageType.DeleteRoomVariableRequest);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
