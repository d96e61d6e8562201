/*
 * Response describing one zone and its rooms as RoomListEntry items. The full constructor chains
 * to the no-argument one, which creates the empty entry list, then sets the zone id, zone name and
 * request id. It then turns each Room into an entry through RoomListEntry.createEntry. getRoomList
 * and getEntries hand back the same list.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ApiResponse(
        messageTypes = MessageType.GetRoomsInZoneResponse,
        name = "GetRoomsInZoneResponse")
public class ClientGetRoomsInZoneResponseMessage extends ClientResponseMessage {

    /**
     * Starts at -1 rather than 0 until setZoneId is called.
     */
    @ApiField(fieldId = 1)
    int zoneId = -1;

    @ApiField(fieldId=2)
    private String zoneName;

    @ApiField(fieldId = 3)
    List<RoomListEntry> entries;

    public ClientGetRoomsInZoneResponseMessage(int requestId, int zoneId, String zoneName, Collection<Room> rooms){
        // Creates entries first; loadRooms below would fail on a null list otherwise.
        this();
        setZoneId(zoneId);
        setZoneName(zoneName);
        setRequestId(requestId);
        loadRooms(rooms);
    }
    
    public ClientGetRoomsInZoneResponseMessage(){
        super(MessageType.GetRoomsInZoneResponse);
        entries = new ArrayList<RoomListEntry>();
    }

    /**
     * Same list as getEntries().
     */
    public List<RoomListEntry> getRoomList(){
        return entries;
    }

    public List<RoomListEntry> getEntries() {
        return entries;
    }

    /**
     * Later adds go into the list passed here; passing null makes addRoomListEntry and loadRooms
     * throw.
     */
    public void setEntries(List<RoomListEntry> entries) {
        this.entries = entries;
    }

    public void addRoomListEntry(RoomListEntry entry){
        entries.add(entry);
    }

    /**
     * Adds one entry per room in iteration order after any existing entries; an empty collection
     * leaves the list unchanged.
     */
    public void loadRooms(Collection<Room> roomList){
        for (Room room : roomList){
            addRoomListEntry(RoomListEntry.createEntry(room));
        }
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }


}
