/*
 * A request to change details of one room, chosen by zone id and room id. Each changeable property
 * comes as a pair: a boolean that marks it for update, and the new value. The pairs cover
 * capacity, description, name, password and hidden state. All flags start false, so a fresh
 * message asks for no change, and setting a value without its flag leaves that flag false. Nothing
 * here checks that a flagged value was also set.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.UpdateRoomDetailsRequest}, name = "UpdateRoomDetailsRequest")
public class ClientUpdateRoomDetailsRequestMessage extends ClientRequestMessage {
    // The zone and room ids have no initializer or def, so they are 0 until set, unlike the -1
    // start in ClientJoinRoomRequestMessage.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    // Pairs with capacity. Because capacity is an int that defaults to 0, only this flag tells a
    // real new capacity of 0 apart from one that was never set.
    @ApiField(fieldId = 3)
    private boolean capacityUpdate;
    @ApiField(fieldId = 4)
    private int capacity;

    @ApiField(fieldId = 5)
    private boolean roomDescriptionUpdate = false;
    @ApiField(fieldId = 6)
    private String roomDescription;
    @ApiField(fieldId = 7)
    private boolean roomNameUpdate = false;
    @ApiField(fieldId = 8)
    private String roomName;
    // With passwordUpdate true and password never set, the message carries null as the new
    // password.
    @ApiField(fieldId = 9)
    private boolean passwordUpdate = false;
    @ApiField(fieldId = 10)
    private String password;
    // Hidden needs its own flag because false is both its default and a real new value. With
    // hiddenUpdate true and hidden false, the request asks for hidden to become false.
    @ApiField(fieldId = 11)
    private boolean hiddenUpdate = false;
    @ApiField(fieldId = 12)
    private boolean hidden = false;

    public ClientUpdateRoomDetailsRequestMessage() {
        super(MessageType.UpdateRoomDetailsRequest);
    }

    public int getCapacity() {
        return this.capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isCapacityUpdate() {
        return this.capacityUpdate;
    }

    public void setCapacityUpdate(boolean capacityUpdate) {
        this.capacityUpdate = capacityUpdate;
    }

    public String getRoomDescription() {
        return this.roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public boolean isRoomDescriptionUpdate() {
        return this.roomDescriptionUpdate;
    }

    public void setRoomDescriptionUpdate(boolean roomDescriptionUpdate) {
        this.roomDescriptionUpdate = roomDescriptionUpdate;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPasswordUpdate() {
        return this.passwordUpdate;
    }

    public void setPasswordUpdate(boolean passwordUpdate) {
        this.passwordUpdate = passwordUpdate;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isRoomNameUpdate() {
        return this.roomNameUpdate;
    }

    public void setRoomNameUpdate(boolean roomNameUpdate) {
        this.roomNameUpdate = roomNameUpdate;
    }

    public int getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHiddenUpdate() {
        return this.hiddenUpdate;
    }

    public void setHiddenUpdate(boolean hiddenUpdate) {
        this.hiddenUpdate = hiddenUpdate;
    }
}
