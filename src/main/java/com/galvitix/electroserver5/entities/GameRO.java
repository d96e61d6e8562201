/*
 * A getter-only view of a game that Game implements, omitting configuration and the hidden flag;
 * values can still change underneath through Game's setters.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.value.EsObject;

public interface GameRO {
    
    public int getId();
    
    public int getRoomId();
    
    public int getZoneId();
    
    public boolean isLocked();
    
    public boolean isPasswordProtected();
    
    public EsObject getGameDetails();
    
    public String getGameType();
    
}
