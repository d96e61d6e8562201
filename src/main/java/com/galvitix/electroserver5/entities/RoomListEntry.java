/*
 * Carries a flat snapshot of one room for room listings, with each field tagged by a numeric
 * ApiField id. createEntry copies id, zone, name, member count, description and capacity at the
 * moment it is called, so later changes to the room are not reflected. Only whether a password
 * exists is copied, never the password itself; hasPassword and isHasPassword both return that
 * flag.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

@ApiEntity
public class RoomListEntry
{
    @ApiField(fieldId = 1)
    private int roomId;
    @ApiField(fieldId = 2)
    private int zoneId;
    @ApiField(fieldId = 3)
    private String roomName;
    @ApiField(fieldId = 4)
    private int userCount;
    @ApiField(fieldId = 5)
    private String roomDescription;

    @ApiField(fieldId = 6)
    private int capacity;
        
    @ApiField(fieldId = 7)
    private boolean hasPassword;
    
    /**
     * The user count is the member count at this instant; with capacity -1, the entry shows an
     * unlimited room.
     */
    public static RoomListEntry createEntry(Room room)
    {
        RoomListEntry entry = new RoomListEntry();
        entry.setRoomId(room.getRoomId());
        entry.setZoneId(room.getZoneId());
        entry.setRoomName(room.getRoomName());
        entry.setUserCount(room.getRoomMemberCount());
        entry.setRoomDescription(room.getRoomDescription());
        entry.setCapacity(room.getRoomCapacity());
        entry.setHasPassword(room.hasPassword());
        return entry;
    }

    public int getRoomId()
    {
        return roomId;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public int getUserCount()
    {
        return userCount;
    }

    public int getZoneId()
    {
        return zoneId;
    }

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }

    public void setZoneId(int zoneId)
    {
        this.zoneId = zoneId;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public void setUserCount(int userCount)
    {
        this.userCount = userCount;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public boolean hasPassword()
    {
        return hasPassword;
    }

    public String getRoomDescription()
    {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription)
    {
        this.roomDescription = roomDescription;
    }

    public void setHasPassword(boolean hasPassword)
    {
        this.hasPassword = hasPassword;
    }

    public boolean isHasPassword()
    {
        return hasPassword;
    }
}
