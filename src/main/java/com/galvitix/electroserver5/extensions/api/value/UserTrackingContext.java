package com.galvitix.electroserver5.extensions.api.value;

/**
 * Represents the context of a user entering or leaving a room.
 *
 */
public class UserTrackingContext {

    private String userName;
    private int roomId;
    private int zoneId;
    private int gameId;
    private boolean kicked;
    private String roomName;

    /**
     * The order is zoneId then roomId, which is the reverse of the field order; because both are
     * ints, swapped arguments still compile.
     */
    public UserTrackingContext(String userName, int zoneId, int roomId, int gameId, String roomName) {
        this.userName = userName;
        this.zoneId = zoneId;
        this.roomId = roomId;
        this.gameId = gameId;
        this.roomName = roomName;
        // The five-argument form always means the user was not kicked.
        this.kicked = false;
    }

    /**
     * Use this form when the enter or leave may have been caused by a kick.
     */
    public UserTrackingContext(String userName, int zoneId, int roomId, int gameId, String roomName, boolean kicked) {
        this.userName = userName;
        this.zoneId = zoneId;
        this.roomId = roomId;
        this.gameId = gameId;
        this.roomName = roomName;
        this.kicked = kicked;
    }

    /**
     * The name of the user who is entering or leaving the room.
     *
     * @return String. The user name.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * The id of the room that the user is entering or leaving.
     *
     * @return int.
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * Returns the id of the zone being entered or exited.
     *
     * @return int.
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * The id of the game if entering a game room.
     *
     * @return int.
     */
    public int getGameId() {
        return gameId;
    }

    /**
     * Returns the flag whether or not this action was caused by a kick.
     *
     * @return boolean.
     */
    public boolean isKicked() {
        return kicked;
    }

    /**
     * Returns the name of the room.
     *
     * @return String.
     */
    public String getRoomName() {
        return roomName;
    }
}
