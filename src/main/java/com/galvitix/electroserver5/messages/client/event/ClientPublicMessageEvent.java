/*
 * Holds the text, sender name, zone and room ids and optional EsObject of a PublicMessageEvent as
 * API fields 1 to 5; the field order differs from the public message request, where the ids come
 * first and no name is carried.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * A public message delivered to the members of a room, naming the sender.
 */
@ApiEvent(messageTypes = {MessageType.PublicMessageEvent}, name = "PublicMessageEvent")
public class ClientPublicMessageEvent extends ClientEventMessage {
    @ApiField(fieldId = 1)
    private String message;
    @ApiField(fieldId = 2)
    private String userName;
    // zoneId and roomId default to 0 when unset, which looks like a real pair rather than a marker
    // such as the -1 the plugin request uses.
    @ApiField(fieldId = 3)
    private int zoneId;
    @ApiField(fieldId = 4)
    private int roomId;
    // Null unless setEsObject is called.
    @ApiField(fieldId = 5)
    private EsObject esObject;

    public ClientPublicMessageEvent() {
        super(MessageType.PublicMessageEvent);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }
}
