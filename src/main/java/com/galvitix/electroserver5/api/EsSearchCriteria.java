/*
 * Converts game search criteria between three forms: the server-side SearchCriteria entity, this
 * wrapper, and the Thrift ThriftSearchCriteria used on the wire. Each field has a boolean flag
 * that marks it as set. fromThrift, fromOriginal and the setters raise these flags. toThrift and
 * toOriginal copy only flagged fields, and copy object fields only when they are also non-null. A
 * typical path is fromOriginal then toThrift when sending, or fromThrift then toOriginal when
 * receiving.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;

public class EsSearchCriteria implements EsEntity {
    /**
     * The game id starts at -1 with its flag already true, so a fresh instance emits gameId -1
     * through toThrift and toOriginal unless setGameId or a conversion replaces it.
     */
    private int gameId_ = -1;
    private boolean gameId_set_ = true;
    /**
     * locked_ and lockedSet_ are two separate values; lockedSet_ is carried as its own field and
     * is not derived from locked_set_.
     */
    private boolean locked_;
    private boolean locked_set_;
    private boolean lockedSet_;
    private boolean lockedSet_set_;
    private java.lang.String gameType_;
    private boolean gameType_set_;
    private com.galvitix.electroserver5.extensions.api.value.EsObject gameDetails_;
    private boolean gameDetails_set_;
    
    public EsSearchCriteria() {
    }
    
    public EsSearchCriteria(org.apache.thrift.TBase t) {
        this.fromThrift(t);
    }
    
    public EsSearchCriteria(com.galvitix.electroserver5.entities.SearchCriteria t) {
        this.fromOriginal(t);
    }
    
    /**
     * Builds a new Thrift object on each call; fields whose flag is false stay unset in it, so the
     * receiver can tell them apart from false or zero.
     */
    public com.galvitix.electroserver5.thrift.ThriftSearchCriteria toThrift() {
        com.galvitix.electroserver5.thrift.ThriftSearchCriteria t_ = new com.galvitix.electroserver5.thrift.ThriftSearchCriteria();
        
        if (this.gameId_set_) {
            int gameId_ = this.getGameId();
            t_.setGameId(gameId_);
        }
        if (this.locked_set_) {
            boolean locked_ = this.isLocked();
            t_.setLocked(locked_);
        }
        if (this.lockedSet_set_) {
            boolean lockedSet_ = this.isLockedSet();
            t_.setLockedSet(lockedSet_);
        }
        // setGameType(null) raises the flag, but this null check keeps a null from being written.
        if (this.gameType_set_ && this.gameType_ != null) {
            java.lang.String gameType_ = this.getGameType();
            t_.setGameType(gameType_);
        }
        if (this.gameDetails_set_ && this.gameDetails_ != null) {
            // The EsObject is flattened by ThriftUtil first and then converted to its Thrift form;
            // fromThrift reverses this with unflattenEsObject.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject gameDetails_ = com.galvitix.electroserver5.api.helper.ThriftUtil.flattenEsObject(this.getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        return t_;
    }
    
    /**
     * Returns an empty Thrift instance with no fields copied from this object.
     */
    public com.galvitix.electroserver5.thrift.ThriftSearchCriteria newThrift() {
        com.galvitix.electroserver5.thrift.ThriftSearchCriteria t_ = new com.galvitix.electroserver5.thrift.ThriftSearchCriteria();
        return t_;
    }
    
    public void fromThrift(org.apache.thrift.TBase t_) {
        // The cast throws ClassCastException if a different Thrift type is passed. Fields absent
        // in t keep whatever this object already held, so calling this on a populated instance
        // merges rather than replaces.
        com.galvitix.electroserver5.thrift.ThriftSearchCriteria t = (com.galvitix.electroserver5.thrift.ThriftSearchCriteria)t_;
        if (t.isSetGameId()) {
            this.gameId_ = t.getGameId();
            this.gameId_set_ = true;
            
        }
        if (t.isSetLocked()) {
            this.locked_ = t.isLocked();
            this.locked_set_ = true;
            
        }
        if (t.isSetLockedSet()) {
            this.lockedSet_ = t.isLockedSet();
            this.lockedSet_set_ = true;
            
        }
        if (t.isSetGameType() && t.getGameType() != null) {
            this.gameType_ = t.getGameType();
            this.gameType_set_ = true;
            
        }
        if (t.isSetGameDetails() && t.getGameDetails() != null) {
            this.gameDetails_ = com.galvitix.electroserver5.api.helper.ThriftUtil.unflattenEsObject(new com.galvitix.electroserver5.api.EsFlattenedEsObject(t.getGameDetails()));
            this.gameDetails_set_ = true;
            
        }
    }
    
    /**
     * Writes into the caller's entity in place; fields not flagged here leave the target's
     * existing values unchanged.
     */
    public void toOriginal(com.galvitix.electroserver5.entities.SearchCriteria t_) {
        if (this.gameId_set_) {
            int gameId_ = this.getGameId();
            t_.setGameId(gameId_);
        }
        if (this.locked_set_) {
            boolean locked_ = this.isLocked();
            t_.setLocked(locked_);
        }
        if (this.lockedSet_set_) {
            boolean lockedSet_ = this.isLockedSet();
            t_.setLockedSet(lockedSet_);
        }
        if (this.gameType_set_ && this.gameType_ != null) {
            java.lang.String gameType_ = this.getGameType();
            t_.setGameType(gameType_);
        }
        if (this.gameDetails_set_ && this.gameDetails_ != null) {
            com.galvitix.electroserver5.extensions.api.value.EsObject gameDetails_ = this.getGameDetails();
            t_.setGameDetails(gameDetails_);
        }
    }
    
    /**
     * The three primitives are copied and flagged unconditionally, since an int or boolean getter
     * has no null case; gameType and gameDetails stay unflagged when null.
     */
    public void fromOriginal(com.galvitix.electroserver5.entities.SearchCriteria t) {
        this.gameId_ = t.getGameId();
        this.gameId_set_ = true;
        this.locked_ = t.isLocked();
        this.locked_set_ = true;
        this.lockedSet_ = t.isLockedSet();
        this.lockedSet_set_ = true;
        if (t.getGameType() != null) {
            this.gameType_ = t.getGameType();
            this.gameType_set_ = true;
            
        }
        if (t.getGameDetails() != null) {
            this.gameDetails_ = t.getGameDetails();
            this.gameDetails_set_ = true;
            
        }
    }
    
    public int getGameId() {
        return this.gameId_;
    }
    
    /**
     * Each setter always raises its field's flag, including when the value is null or equals the
     * current one.
     */
    public void setGameId(int v) {
        this.gameId_ = v;
        this.gameId_set_ = true;
    }
    
    public boolean isLocked() {
        return this.locked_;
    }
    
    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }
    
    public boolean isLockedSet() {
        return this.lockedSet_;
    }
    
    public void setLockedSet(boolean v) {
        this.lockedSet_ = v;
        this.lockedSet_set_ = true;
    }
    
    public java.lang.String getGameType() {
        return this.gameType_;
    }
    
    public void setGameType(java.lang.String v) {
        this.gameType_ = v;
        this.gameType_set_ = true;
    }
    
    public com.galvitix.electroserver5.extensions.api.value.EsObject getGameDetails() {
        return this.gameDetails_;
    }
    
    public void setGameDetails(com.galvitix.electroserver5.extensions.api.value.EsObject v) {
        this.gameDetails_ = v;
        this.gameDetails_set_ = true;
    }
    
}
