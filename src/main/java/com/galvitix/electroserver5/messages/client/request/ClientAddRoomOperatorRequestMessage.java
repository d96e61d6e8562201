/*
 * Holds the zone id, room id and user name of an AddRoomOperatorRequest as API fields 1 to 3; a
 * second, protected constructor lets a subclass reuse the shape under another message type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to make the named user an operator of the room given by zoneId and roomId.
 */
@ApiRequest(messageTypes = {MessageType.AddRoomOperatorRequest}, name = "AddRoomOperatorRequest")
public class ClientAddRoomOperatorRequestMessage extends ClientRequestMessage {
    // Ids default to 0 when unset.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String userName;

    public ClientAddRoomOperatorRequestMessage() {
        super(MessageType.AddRoomOperatorRequest);
    }

    /**
     * For the remove-operator request, which carries the same fields.
     */
    protected ClientAddRoomOperatorRequestMessage(MessageType messageType) {
        // The remove-operator subclass overrides all six accessors with its own fields, so for its
        // instances the three fields here stay 0, 0 and null.
        super(messageType);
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
