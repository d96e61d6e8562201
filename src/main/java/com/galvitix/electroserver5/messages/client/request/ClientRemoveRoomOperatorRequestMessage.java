package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to take operator rights in the room given by zoneId and roomId from the named user. It is
 * an add-operator request in shape, so its handler reads it through that class. The fields are
 * declared again here because the API is built from the fields a message class declares itself;
 * the accessors below use them.
 */
@ApiRequest(messageTypes = {MessageType.RemoveRoomOperatorRequest}, name = "RemoveRoomOperatorRequest")
public class ClientRemoveRoomOperatorRequestMessage extends ClientAddRoomOperatorRequestMessage {
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String userName;

    public ClientRemoveRoomOperatorRequestMessage() {
        super(MessageType.RemoveRoomOperatorRequest);
    }

    @Override
    public int getZoneId() {
        return zoneId;
    }

    @Override
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
