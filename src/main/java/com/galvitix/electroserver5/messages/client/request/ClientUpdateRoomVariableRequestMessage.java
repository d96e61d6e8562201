/*
 * Request carrying a zone id, a room id, a variable name, an EsObject value and a lock bit, each
 * field tagged with an ApiField id, with the message type fixed to UpdateRoomVariableRequest by
 * the constructor. Two flags, valueChanged and lockStatusChanged, sit beside the value and the
 * lock bit. Setting the value or the lock bit does not touch its flag, so a caller must set the
 * matching flag itself. Both flags default to false, so a message built with no setters reports
 * neither change.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(
    messageTypes={MessageType.UpdateRoomVariableRequest},
    name="UpdateRoomVariableRequest")
public class ClientUpdateRoomVariableRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId=1)
    private int zoneId;
    @ApiField(fieldId=2)
    private int roomId;
    @ApiField(fieldId=3)
    private String name;
    // Stays false unless setValueChanged is called; setValue leaves it alone.
    @ApiField(fieldId=4)
    private boolean valueChanged = false;
    @ApiField(fieldId=5)
    private EsObject value;
    // Read through either hasLockStatusChanged or isLockStatusChanged, which return this same
    // field.
    @ApiField(fieldId=6)
    private boolean lockStatusChanged = false;
    // Stands beside lockStatusChanged and defaults to false, so an unset lock bit reads as
    // unlocked.
    @ApiField(fieldId=7)
    private boolean locked = false;

    public ClientUpdateRoomVariableRequestMessage() {
        super(MessageType.UpdateRoomVariableRequest);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EsObject getValue() {
        return value;
    }

    public void setValue(EsObject value) {
        this.value = value;
    }

    public boolean hasLockStatusChanged(){
        return lockStatusChanged;
    } 
    
    public void setLockStatusChanged(boolean lockStatusChanged){
        this.lockStatusChanged = lockStatusChanged;
    }
    
    public boolean isLocked(){
        return locked;
    } 
    
    public void setLocked(boolean locked){
        this.locked = locked;
    }
    


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }

    // Returns the same field as isValueChanged, so the two readers never differ.
    public boolean hasValueChanged() {
        return valueChanged;
    }


    /**
     * @return the valueChanged
     */
    public boolean isValueChanged() {
        return valueChanged;
    }



    /**
     * @return the lockStatusChanged
     */
    public boolean isLockStatusChanged() {
        return lockStatusChanged;
    }

}
