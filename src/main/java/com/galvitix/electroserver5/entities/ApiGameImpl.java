/*
 * Holds a snapshot of a game's details, id, room and zone ids, lock and password flags, and type
 * as a plain GameRO bean; @ApiField gives each field except gameType a numbered id. The copy
 * constructor fills it from any GameRO through the setters.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

@ApiEntity(name="ServerGame")
public class ApiGameImpl implements GameRO {
    
    @ApiField(fieldId=1)
    private EsObject gameDetails;
    
    @ApiField(fieldId=2)
    private int id;
    
    /**
     * Annotated with def "-1", as is zoneId; the Java field itself still starts at 0 when built by
     * the no-argument constructor.
     */
    @ApiField(fieldId=3, def="-1")
    private int roomId;
    
    @ApiField(fieldId=4, def="-1")
    private int zoneId;
    
    @ApiField(fieldId=5)
    private boolean locked;

    @ApiField(fieldId=6)
    private boolean passwordProtected;

    private String gameType;
    
    /**
     * Leaves every field at its Java default: null details and type, zero ids and false flags.
     */
    public ApiGameImpl() {
        
    }
    
    public ApiGameImpl(GameRO game) {
        // Stores whatever object the source's getGameDetails returns, without copying it here, so
        // changes to that object show through both.
        setGameDetails(game.getGameDetails());
        setId(game.getId());
        setRoomId(game.getRoomId());
        setZoneId(game.getZoneId());
        
        setLocked(game.isLocked());
        setPasswordProtected(game.isPasswordProtected());
        setGameType(game.getGameType());
    }
    
    @Override
    public EsObject getGameDetails() {
        return gameDetails;
    }

    public void setGameDetails(EsObject gameDetails) {
        this.gameDetails = gameDetails;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getRoomId() {
        return roomId;
    }

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

    @Override
    public int getZoneId() {
        return zoneId;
    }

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

    @Override
    public boolean isLocked() {
        return locked;
    }

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

    @Override
    public boolean isPasswordProtected() {
        return passwordProtected;
    }

	public void setPasswordProtected(boolean passwordProtected) {
		this.passwordProtected = passwordProtected;
	}

    @Override
    public String getGameType() {
        return gameType;
    }
    
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
    
}
