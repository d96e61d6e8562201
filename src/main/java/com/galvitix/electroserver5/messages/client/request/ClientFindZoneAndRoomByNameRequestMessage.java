/*
 * Carries a zone name and a room name, API fields 1 and 2, for the FindZoneAndRoomByNameRequest
 * message type. Neither field has an initializer, so each getter returns null until its setter
 * runs, unlike the create-room request, whose names start empty.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.FindZoneAndRoomByNameRequest, name = "FindZoneAndRoomByNameRequest")
public class ClientFindZoneAndRoomByNameRequestMessage extends ClientRequestMessage {

    @ApiField(fieldId = 1)
    private String zoneName;
    @ApiField(fieldId = 2)
    private String roomName;
    
    /**
     * Sets only the message type and leaves both names for the setters.
     */
    public ClientFindZoneAndRoomByNameRequestMessage() {
        super(MessageType.FindZoneAndRoomByNameRequest);
    }

    /**
     * @return the zoneName
     */
    public String getZoneName() {
        return zoneName;
    }

    /**
     * @param zoneName the zoneName to set
     */
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * @return the roomName
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * @param roomName the roomName to set
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    
    
}
