/*
 * Converts a server-side game record between the ApiGameImpl entity, this wrapper and the Thrift
 * ThriftServerGame used on the wire. Each field has a matching _set_ flag. Conversions from either
 * side and the setters raise it, and conversions toward either side copy only flagged fields;
 * gameDetails must also be non-null to be copied. gameDetails crosses the Thrift boundary in
 * flattened form via ThriftUtil, while the entity side receives the EsObject directly.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;

public class EsServerGame implements EsEntity {
    private com.galvitix.electroserver5.extensions.api.value.EsObject gameDetails_;
    private boolean gameDetails_set_;
    /**
     * id_ defaults to 0 with its flag false, so an untouched instance leaves id unset in toThrift
     * and toOriginal.
     */
    private int id_;
    private boolean id_set_;
    /**
     * roomId_ and zoneId_ start at -1 with their flags already true, so they are emitted as -1
     * unless replaced. Example: new EsServerGame().toThrift() carries roomId -1 and zoneId -1 but
     * no id.
     */
    private int roomId_ = -1;
    private boolean roomId_set_ = true;
    private int zoneId_ = -1;
    private boolean zoneId_set_ = true;
    private boolean locked_;
    private boolean locked_set_;
    private boolean passwordProtected_;
    private boolean passwordProtected_set_;
    
    public EsServerGame() {
    }
    
    public EsServerGame(org.apache.thrift.TBase t) {
        this.fromThrift(t);
    }
    
    public EsServerGame(com.galvitix.electroserver5.entities.ApiGameImpl t) {
        this.fromOriginal(t);
    }
    
    /**
     * Produces a fresh Thrift object on each call and sets only flagged fields on it, so unflagged
     * fields read as unset on the receiving side rather than as 0 or false.
     */
    public com.galvitix.electroserver5.thrift.ThriftServerGame toThrift() {
        com.galvitix.electroserver5.thrift.ThriftServerGame t_ = new com.galvitix.electroserver5.thrift.ThriftServerGame();
        
        if (this.gameDetails_set_ && this.gameDetails_ != null) {
            // The nested EsObject is converted into ThriftUtil's flattened form before its Thrift
            // conversion; fromThrift undoes this with unflattenEsObject.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject gameDetails_ = com.galvitix.electroserver5.api.helper.ThriftUtil.flattenEsObject(this.getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        if (this.id_set_) {
            int id_ = this.getId();
            t_.setId(id_);
        }
        if (this.roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        if (this.zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (this.locked_set_) {
            boolean locked_ = this.isLocked();
            t_.setLocked(locked_);
        }
        if (this.passwordProtected_set_) {
            boolean passwordProtected_ = this.isPasswordProtected();
            t_.setPasswordProtected(passwordProtected_);
        }
        return t_;
    }
    
    /**
     * Returns an empty ThriftServerGame without copying any field.
     */
    public com.galvitix.electroserver5.thrift.ThriftServerGame newThrift() {
        com.galvitix.electroserver5.thrift.ThriftServerGame t_ = new com.galvitix.electroserver5.thrift.ThriftServerGame();
        return t_;
    }
    
    public void fromThrift(org.apache.thrift.TBase t_) {
        // A TBase of another type makes this cast throw ClassCastException. Fields not set in t
        // are left as they were, so calling this on a populated instance merges rather than
        // replaces.
        com.galvitix.electroserver5.thrift.ThriftServerGame t = (com.galvitix.electroserver5.thrift.ThriftServerGame)t_;
        if (t.isSetGameDetails() && t.getGameDetails() != null) {
            this.gameDetails_ = com.galvitix.electroserver5.api.helper.ThriftUtil.unflattenEsObject(new com.galvitix.electroserver5.api.EsFlattenedEsObject(t.getGameDetails()));
            this.gameDetails_set_ = true;
            
        }
        if (t.isSetId()) {
            this.id_ = t.getId();
            this.id_set_ = true;
            
        }
        if (t.isSetRoomId()) {
            this.roomId_ = t.getRoomId();
            this.roomId_set_ = true;
            
        }
        if (t.isSetZoneId()) {
            this.zoneId_ = t.getZoneId();
            this.zoneId_set_ = true;
            
        }
        if (t.isSetLocked()) {
            this.locked_ = t.isLocked();
            this.locked_set_ = true;
            
        }
        if (t.isSetPasswordProtected()) {
            this.passwordProtected_ = t.isPasswordProtected();
            this.passwordProtected_set_ = true;
            
        }
    }
    
    /**
     * Fills the caller's ApiGameImpl in place; unflagged fields keep the target's values.
     */
    public void toOriginal(com.galvitix.electroserver5.entities.ApiGameImpl t_) {
        if (this.gameDetails_set_ && this.gameDetails_ != null) {
            com.galvitix.electroserver5.extensions.api.value.EsObject gameDetails_ = this.getGameDetails();
            // Unlike toThrift, the details pass across as an EsObject with no flattening step.
            t_.setGameDetails(gameDetails_);
        }
        if (this.id_set_) {
            int id_ = this.getId();
            t_.setId(id_);
        }
        if (this.roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        if (this.zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (this.locked_set_) {
            boolean locked_ = this.isLocked();
            t_.setLocked(locked_);
        }
        if (this.passwordProtected_set_) {
            boolean passwordProtected_ = this.isPasswordProtected();
            t_.setPasswordProtected(passwordProtected_);
        }
    }
    
    /**
     * gameDetails is taken only when non-null; the five primitive fields are copied and flagged
     * every time, which overwrites the -1 defaults.
     */
    public void fromOriginal(com.galvitix.electroserver5.entities.ApiGameImpl t) {
        if (t.getGameDetails() != null) {
            this.gameDetails_ = t.getGameDetails();
            this.gameDetails_set_ = true;
            
        }
        this.id_ = t.getId();
        this.id_set_ = true;
        this.roomId_ = t.getRoomId();
        this.roomId_set_ = true;
        this.zoneId_ = t.getZoneId();
        this.zoneId_set_ = true;
        this.locked_ = t.isLocked();
        this.locked_set_ = true;
        this.passwordProtected_ = t.isPasswordProtected();
        this.passwordProtected_set_ = true;
    }
    
    public com.galvitix.electroserver5.extensions.api.value.EsObject getGameDetails() {
        return this.gameDetails_;
    }
    
    /**
     * Each setter raises its flag even for a null argument; a null gameDetails is then skipped by
     * the null checks in toThrift and toOriginal.
     */
    public void setGameDetails(com.galvitix.electroserver5.extensions.api.value.EsObject v) {
        this.gameDetails_ = v;
        this.gameDetails_set_ = true;
    }
    
    public int getId() {
        return this.id_;
    }
    
    public void setId(int v) {
        this.id_ = v;
        this.id_set_ = true;
    }
    
    public int getRoomId() {
        return this.roomId_;
    }
    
    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }
    
    public int getZoneId() {
        return this.zoneId_;
    }
    
    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }
    
    public boolean isLocked() {
        return this.locked_;
    }
    
    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }
    
    public boolean isPasswordProtected() {
        return this.passwordProtected_;
    }
    
    public void setPasswordProtected(boolean v) {
        this.passwordProtected_ = v;
        this.passwordProtected_set_ = true;
    }
    
}
