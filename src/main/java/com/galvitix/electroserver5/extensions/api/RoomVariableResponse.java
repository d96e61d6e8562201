package com.galvitix.electroserver5.extensions.api;

/**
 * The outcome of a room variable call, naming the variable and its room.
 */
public class RoomVariableResponse extends PluginApiResponse {

    private int zoneId;
    private int roomId;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
