package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Request to create one room variable. The variable is addressed by zone id, room id and name.
 */
@ApiRequest(messageTypes = MessageType.CreateRoomVariableRequest, name = "CreateRoomVariableRequest")
public class ClientCreateRoomVariableRequestMessage extends ClientRequestMessage {

    /**
     * zoneId and roomId have neither a def value nor an initializer, so a new message holds 0 for
     * both until they are set.
     */
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String name;
    /**
     * Null until setValue is called.
     */
    @ApiField(fieldId = 4)
    private EsObject value;
    /**
     * locked and persistent both start false.
     */
    @ApiField(fieldId = 5)
    private boolean locked = false;
    @ApiField(fieldId = 6)
    private boolean persistent = false;

    public ClientCreateRoomVariableRequestMessage() {
        super(MessageType.CreateRoomVariableRequest);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the value
     */
    public EsObject getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(EsObject value) {
        this.value = value;
    }

    /**
     * @return the locked
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * @param locked the locked to set
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @return the persistent
     */
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * @param persistent the persistent to set
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * @return the roomId
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * @param roomId the roomId to set
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * @return the zoneId
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * @param zoneId the zoneId to set
     */
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
    
}
