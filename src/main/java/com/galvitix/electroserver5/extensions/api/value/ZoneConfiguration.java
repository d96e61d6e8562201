package com.galvitix.electroserver5.extensions.api.value;

import java.util.ArrayList;
import java.util.List;

/**
 * A persistent zone to create at startup and the rooms to publish in it, in the order added.
 */
public class ZoneConfiguration {

    private String zoneName;
    private final List<RoomConfiguration> rooms = new ArrayList<RoomConfiguration>();

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void addRoom(RoomConfiguration room) {
        rooms.add(room);
    }

    /**
     * The live list, never null.
     */
    public List<RoomConfiguration> getRooms() {
        return rooms;
    }
}
