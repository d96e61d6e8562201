/*
 * A request to join a room, identified by zone and room names, by numeric ids, or by both, with an
 * optional password. Six flags choose which kinds of update the client wants. The ids start at -1,
 * the same as their def values, and five of the six flags start at true. validate checks only the
 * inherited header, so no particular mix of names and ids is required here. toString prints a
 * short summary built from the getters.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.JoinRoomRequest}, name = "JoinRoomRequest")
public class ClientJoinRoomRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private String zoneName;
    @ApiField(fieldId = 2)
    private String roomName;
    // Starts at -1, the same as its def, so a request built from names alone still carries -1 for
    // both ids.
    @ApiField(fieldId = 3, def = "-1")
    private int zoneId = -1;
    @ApiField(fieldId = 4, def = "-1")
    private int roomId = -1;
    // Null unless setPassword is called, and nothing in this class requires it to be set.
    @ApiField(fieldId = 5)
    private String password;
    // These flags start true, so a client that sets nothing asks for room list, room attribute,
    // user list, user variable and room variable updates. Only receivingVideoEvents starts false.
    @ApiField(fieldId = 6, def = "true")
    private boolean receivingRoomListUpdates = true;
    @ApiField(fieldId = 7, def = "true")
    private boolean receivingRoomAttributeUpdates = true;
    @ApiField(fieldId = 8, def = "true")
    private boolean receivingUserListUpdates = true;
    @ApiField(fieldId = 9, def = "true")
    private boolean receivingUserVariableUpdates = true;
    @ApiField(fieldId = 10, def = "true")
    private boolean receivingRoomVariableUpdates = true;
    @ApiField(fieldId = 11, def = "true")
    private boolean receivingVideoEvents = false;

    public ClientJoinRoomRequestMessage() {
        super(MessageType.JoinRoomRequest);
    }

    @Override
    public void validate() {
        // Checks only the header fields from the base class. Names, ids, password and flags pass
        // through unchecked.
        validateHeader();
    }

    // Summary holds the message number and both ids. Names, update flags and the password are
    // left out.
    @Override
    public String toString() {
        // For message number 7 joining zone 2 and room 5, this gives "JoinRoom -id:7 -zoneId:2
        // -roomId:5". When only names were set, both ids print as -1.
        return "JoinRoom -id:" + getMessageNumber() + " -zoneId:" + getZoneId() + " -roomId:" + getRoomId();
    }

    public int getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getZoneName() {
        return this.zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isReceivingRoomListUpdates() {
        return this.receivingRoomListUpdates;
    }

    public void setReceivingRoomListUpdates(boolean receivingRoomListUpdates) {
        this.receivingRoomListUpdates = receivingRoomListUpdates;
    }

    public boolean isReceivingRoomVariableUpdates() {
        return this.receivingRoomVariableUpdates;
    }

    public void setReceivingRoomVariableUpdates(boolean receivingRoomVariableUpdates) {
        this.receivingRoomVariableUpdates = receivingRoomVariableUpdates;
    }

    public boolean isReceivingUserListUpdates() {
        return this.receivingUserListUpdates;
    }

    public void setReceivingUserListUpdates(boolean receivingUserListUpdates) {
        this.receivingUserListUpdates = receivingUserListUpdates;
    }

    public boolean isReceivingUserVariableUpdates() {
        return this.receivingUserVariableUpdates;
    }

    public void setReceivingUserVariableUpdates(boolean receivingUserVariableUpdates) {
        this.receivingUserVariableUpdates = receivingUserVariableUpdates;
    }

    public boolean isReceivingVideoEvents() {
        return this.receivingVideoEvents;
    }

    public void setReceivingVideoEvents(boolean receivingVideo) {
        this.receivingVideoEvents = receivingVideo;
    }

    public boolean isReceivingRoomAttributeUpdates() {
        return this.receivingRoomAttributeUpdates;
    }

    public void setReceivingRoomAttributeUpdates(boolean receivingRoomAttributeUpdates) {
        this.receivingRoomAttributeUpdates = receivingRoomAttributeUpdates;
    }

}
