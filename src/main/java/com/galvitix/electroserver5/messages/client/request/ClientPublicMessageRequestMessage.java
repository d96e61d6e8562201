/*
 * Holds the zone and room ids, text and optional EsObject of a PublicMessageRequest as API fields
 * 1 to 4, with the type fixed by the constructor; it names no sender, while
 * ClientPublicMessageEvent adds userName.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * A chat message, with optional EsObject data, for everyone in the room given by zoneId and
 * roomId.
 */
@ApiRequest(messageTypes = {MessageType.PublicMessageRequest}, name = "PublicMessageRequest")
public class ClientPublicMessageRequestMessage extends ClientRequestMessage {
    // Ids default to 0 when unset; unlike the plugin request there is no -1 value meaning no room.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String message;
    // Null unless setEsObject is called; the message text is separate and may be set alone.
    @ApiField(fieldId = 4)
    private EsObject esObject;

    public ClientPublicMessageRequestMessage() {
        super(MessageType.PublicMessageRequest);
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }
}
