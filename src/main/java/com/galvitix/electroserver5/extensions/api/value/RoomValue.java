/*
 * Plain mutable holder of one room's ids, name, description, capacity, persistence flag, game id
 * and password, filled through setters and read through getters; no field is checked, so ints
 * start at 0, the flag at false and strings at null until set.
 */
package com.galvitix.electroserver5.extensions.api.value;

/**
 * A copy of a room's public details taken when the api was called; later changes to the room do
 * not show here.
 */
public class RoomValue {

    private int zoneId;
    private int roomId;
    private String roomName;
    private String description;
    /**
     * Any int is accepted here, including 0 or negatives; nothing compares it with a member count.
     */
    private int capacity;
    private boolean persistent;
    private int gameId;
    /**
     * Kept as given, with no hashing or masking, so whoever fills or reads this object sees the
     * raw text.
     */
    private String password;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
