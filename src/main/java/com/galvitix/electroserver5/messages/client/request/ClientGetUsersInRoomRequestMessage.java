/*
 * A request that names a room by zone id and room id, tagged as API fields 1 and 2. Both are plain
 * ints with no initializer, so an unset id reads 0, not the -1 that ClientJoinRoomRequestMessage
 * starts from.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.GetUsersInRoomRequest}, name = "GetUsersInRoomRequest")
public class ClientGetUsersInRoomRequestMessage extends ClientRequestMessage {
    // Both ids are package-private, so code in this package can set them without going through the
    // setters.
    @ApiField(fieldId = 1)
    int zoneId;
    @ApiField(fieldId = 2)
    int roomId;

    public ClientGetUsersInRoomRequestMessage() {
        super(MessageType.GetUsersInRoomRequest);
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
