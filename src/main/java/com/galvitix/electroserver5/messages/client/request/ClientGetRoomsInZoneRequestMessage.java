package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks for the rooms of a zone, given by zoneId or by zoneName. -1 marks the id as not given.
 */
@ApiRequest(messageTypes = {MessageType.GetRoomsInZoneRequest}, name = "GetRoomsInZoneRequest")
public class ClientGetRoomsInZoneRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1, def = "-1")
    private int zoneId = -1;
    @ApiField(fieldId = 2)
    private String zoneName;

    public ClientGetRoomsInZoneRequestMessage() {
        super(MessageType.GetRoomsInZoneRequest);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
