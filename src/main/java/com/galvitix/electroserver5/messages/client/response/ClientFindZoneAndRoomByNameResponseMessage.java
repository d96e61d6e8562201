/*
 * Response holding a list of int arrays in ApiField 1, with the message type fixed to
 * FindZoneAndRoomByNameResponse.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.List;

@ApiResponse(messageTypes={MessageType.FindZoneAndRoomByNameResponse}, name="FindZoneAndRoomByNameResponse")
public class ClientFindZoneAndRoomByNameResponseMessage extends ClientResponseMessage{

    // Null until setRoomAndZoneList is called; no length is enforced on the arrays it holds.
    @ApiField(fieldId=1)
    private List<int[]> roomAndZoneList;

    public ClientFindZoneAndRoomByNameResponseMessage(){
        super(MessageType.FindZoneAndRoomByNameResponse);
    }

    public List<int[]> getRoomAndZoneList() {
        return roomAndZoneList;
    }

    public void setRoomAndZoneList(List<int[]> roomAndZoneList) {
        this.roomAndZoneList = roomAndZoneList;
    }
}
