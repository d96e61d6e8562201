/*
 * Event describing a room a client joined: zone and room ids, name, description, password and
 * hidden flags, capacity, and lists of users, room variables and plugin handles. The three lists
 * are final and owned by the event. Their setters copy entries in, and their getters return the
 * live lists.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ApiEvent(messageTypes = MessageType.JoinRoomEvent, name = "JoinRoomEvent")
public class ClientJoinRoomEvent extends ClientEventMessage {

    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private String roomName;
    @ApiField(fieldId = 4)
    private String roomDescription;
    @ApiField(fieldId = 5)
    private boolean hasPassword;
    @ApiField(fieldId = 6)
    private boolean hidden;
    /**
     * Capacity and both ids are 0 until set.
     */
    @ApiField(fieldId = 7)
    private int capacity;
    /**
     * Final and created here, so getUsers never returns null, even when no users were set.
     */
    @ApiField(fieldId = 8)
    private final List<UserListEntry> users = new ArrayList<UserListEntry>();
    @ApiField(fieldId = 9)
    private final List<RoomVariable> roomVariables = new ArrayList<RoomVariable>();
    @ApiField(fieldId = 10)
    private final List<String> pluginHandles = new ArrayList<String>();

    public ClientJoinRoomEvent() {
        super(MessageType.JoinRoomEvent);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<UserListEntry> getUsers() {
        return users;
    }

    /**
     * Replaces the contents, not the reference: the argument's entries are copied in, so later
     * changes to the caller's list do not reach the event. Passing getUsers() itself empties the
     * list, because clear runs before addAll. A null argument throws NullPointerException from
     * addAll.
     */
    public void setUsers(List<UserListEntry> userList) {
        this.users.clear();
        this.users.addAll(userList);
    }
    
    public List<RoomVariable> getRoomVariables() {
        return roomVariables;
    }

    /**
     * Accepts any Collection, for example a set, and copies it in that collection's iteration
     * order.
     */
    public void setRoomVariables(Collection<RoomVariable> roomVariables) {
        this.roomVariables.clear();
        this.roomVariables.addAll(roomVariables);
    }

    public List<String> getPluginHandles() {
        return pluginHandles;
    }

    /**
     * Follows the same copy-in rule as setUsers.
     */
    public void setPluginHandles(List<String> pluginHandles) {
        this.pluginHandles.clear();
        this.pluginHandles.addAll(pluginHandles);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }
}
