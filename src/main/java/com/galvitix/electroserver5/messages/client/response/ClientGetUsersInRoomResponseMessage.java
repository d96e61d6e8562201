/*
 * Response listing the users of one room as UserListEntry items, along with zone and room ids.
 * Users can be added as ready-made entries or as ConnectedUser objects, which are first converted
 * through UserListEntry.createEntryFromUser.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.List;

@ApiResponse(
        messageTypes = MessageType.GetUsersInRoomResponse,
        name = "GetUsersInRoomResponse")
public class ClientGetUsersInRoomResponseMessage extends ClientResponseMessage {

    /**
     * Package-private like roomId, and 0 until set.
     */
    @ApiField(fieldId=1)
    int zoneId;
    @ApiField(fieldId=2)
    int roomId;
    @ApiField(fieldId=3)
    private List<UserListEntry> users = new ArrayList<UserListEntry>();

    public ClientGetUsersInRoomResponseMessage() {
        super(MessageType.GetUsersInRoomResponse);
    }


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void addUser(ConnectedUser user){
        // Converts the user returned by getUser, then reuses the entry overload, so both paths
        // append the same way.
        UserListEntry entry =  UserListEntry.createEntryFromUser(user.getUser());
        addUser(entry);
    }

    public void addUser(UserListEntry user){
        // Goes through getUsers, so it appends to whatever list setUsers last stored.
        this.getUsers().add(user);
    }

    public List<UserListEntry> getUsers() {
        return users;
    }

    public void setUsers(List<UserListEntry> users) {
        this.users = users;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

}
