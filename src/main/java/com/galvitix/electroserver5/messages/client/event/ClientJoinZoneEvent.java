/*
 * Carries a zone's id, name and room list to a client as the JoinZoneEvent message, whose type is
 * fixed by the constructor; the three values are API fields 1 to 3.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.protocol.MessageType;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells a user it has joined a zone, with the zone's rooms at that moment.
 */
@ApiEvent(messageTypes = {MessageType.JoinZoneEvent}, name = "JoinZoneEvent")
public class ClientJoinZoneEvent extends ClientEventMessage {
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private String zoneName;
    // Starts as an empty list so a reader gets no null when no rooms were set; setRooms replaces
    // it and may put null back.
    @ApiField(fieldId = 3)
    private List<RoomListEntry> rooms = new ArrayList<RoomListEntry>();

    public ClientJoinZoneEvent() {
        super(MessageType.JoinZoneEvent);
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

    // Returns the list itself, so adding to it changes the event.
    public List<RoomListEntry> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomListEntry> rooms) {
        this.rooms = rooms;
    }
}
