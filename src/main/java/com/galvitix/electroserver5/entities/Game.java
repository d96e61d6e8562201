/*
 * Represents one game instance. Its identity is fixed at construction: the id, configuration,
 * password flag and game type are final. Its runtime state can change: the locked flag, zone and
 * room ids, details object and hidden flag. The mutable fields are volatile, so a write on one
 * thread is seen by later reads on others, but compound updates are not atomic. GameRO gives
 * callers the getter-only view.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.GameConfiguration;

public class Game implements GameRO {

    private final int id;
    private final GameConfiguration configuration;
    private final boolean passwordProtected;
    private final String gameType;
    private volatile boolean locked = false;
    /**
     * -1 means not yet placed in a zone; the same applies to roomId below until setRoomId is
     * called.
     */
    private volatile int zoneId = -1;
    private volatile int roomId = -1;
    private volatile EsObject gameDetails;
    /**
     * Defaults to false and is not part of the GameRO view.
     */
    private volatile boolean hidden;

    public Game(int gameId, boolean locked, boolean passwordProtected, EsObject gameDetails) {
        // Leaves configuration and gameType null, so getConfiguration and getGameType return null
        // for games built this way.
        this(gameId, locked, passwordProtected, null, gameDetails, null);
    }

    public Game(int gameId, boolean locked, boolean passwordProtected, GameConfiguration config, EsObject gameDetails, String gameType) {
        this.id = gameId;
        this.configuration = config;
        this.passwordProtected = passwordProtected;
        this.gameType = gameType;
        // Goes through the setters so the initial values take the same volatile write path as
        // later updates.
        setLocked(locked);
        setGameDetails(gameDetails);
    }

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public GameConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public EsObject getGameDetails() {
        return gameDetails;
    }

    public void setGameDetails(EsObject gameDetails) {
        this.gameDetails = gameDetails;
    }

    public String getGameType() {
        return gameType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    
}
