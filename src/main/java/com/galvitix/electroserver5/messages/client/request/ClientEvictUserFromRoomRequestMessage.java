/*
 * Holds the six values of an EvictUserFromRoomRequest as API fields 1 to 6, matching by name, type
 * and order the fields of the UserEvictedFromRoomEvent, with the type fixed by the constructor.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to remove the named user from a room, with a reason. When ban is set the user may not
 * return for duration seconds.
 */
@ApiRequest(messageTypes = {MessageType.EvictUserFromRoomRequest}, name = "EvictUserFromRoomRequest")
public class ClientEvictUserFromRoomRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String userName;
    // Free text, null until set.
    @ApiField(fieldId = 4)
    private String reason;
    // Defaults to false, so an unset request is a plain eviction; duration is kept whatever ban
    // is, and nothing here rejects a negative or zero value.
    @ApiField(fieldId = 5)
    private boolean ban;
    // An int of seconds holds up to 2147483647, about 68 years; longer bans cannot be expressed.
    @ApiField(fieldId = 6)
    private int duration;

    public ClientEvictUserFromRoomRequestMessage() {
        super(MessageType.EvictUserFromRoomRequest);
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
