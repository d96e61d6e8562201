/*
 * Holds game search criteria and converts them to and from ThriftSearchCriteria. Each property has
 * a *_set_ flag that the setters and fromThrift raise and toThrift consults, with gameType and
 * gameDetails skipped when null and gameDetails passed through ThriftUtil flattening. gameId
 * differs from the rest: it starts at -1 with its flag already true.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftSearchCriteria;

import org.apache.thrift.TBase;

public class EsSearchCriteria implements EsEntity {

    /**
     * Because the flag starts true, toThrift always writes gameId, and criteria that never had
     * setGameId called send -1. Example: new EsSearchCriteria() with only setGameType("x") yields
     * a Thrift object with gameId -1 and gameType x, while locked and lockedSet stay unset.
     */
    private int gameId_ = -1;
    private boolean gameId_set_ = true;

    private boolean locked_;
    private boolean locked_set_;

    /**
     * lockedSet_ is its own value with its own flag and is sent independently of locked_; toThrift
     * does not tie one to the other.
     */
    private boolean lockedSet_;
    private boolean lockedSet_set_;

    private String gameType_;
    private boolean gameType_set_;

    private com.galvitix.electroserver5.client.extensions.api.value.EsObject gameDetails_;
    private boolean gameDetails_set_;

    public EsSearchCriteria() {
    }

    public EsSearchCriteria(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Serializes this EsSearchCriteria into it's generated Thrift alternative.
     * 
     * @return returns this EsSearchCriteria in the generated Thrift
     * format
     */
    public ThriftSearchCriteria toThrift() {
        ThriftSearchCriteria t_ = new ThriftSearchCriteria();
        if (gameId_set_) {
            int gameId_ = getGameId();
            t_.setGameId(gameId_);
        }
        
        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }
        
        if (lockedSet_set_) {
            boolean lockedSet_ = isLockedSet();
            t_.setLockedSet(lockedSet_);
        }
        
        if (gameType_set_ && gameType_ != null) {
            String gameType_ = getGameType();
            t_.setGameType(gameType_);
        }
        
        if (gameDetails_set_ && gameDetails_ != null) {
            // gameDetails is flattened by ThriftUtil before conversion; a null value is skipped
            // even when its flag is set.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject gameDetails_ = ThriftUtil.flattenEsObject(getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        return t_;
    }

    /**
     * creates an empty generated Thrift EsSearchCriteria
     * 
     * @return returns a new generated Thrift EsSearchCriteria
     */
    public ThriftSearchCriteria newThrift() {
        ThriftSearchCriteria t_ = new ThriftSearchCriteria();
        return t_;
    }

    /**
     * Sets the instance variables of this EsSearchCriteria with the generated
     * thrift version of EsSearchCriteria
     * 
     * @param t_
     * The generated Thrift version of ThriftSearchCriteria
     */
    public void fromThrift(TBase t_) {
        // Casting throws ClassCastException for other Thrift types; when t_ lacks gameId, the -1
        // default and its raised flag remain.
        ThriftSearchCriteria t = (ThriftSearchCriteria) t_;
        if (t.isSetGameId()) {
            gameId_ = t.getGameId();
            gameId_set_ = true;
        }
        
        if (t.isSetLocked()) {
            locked_ = t.isLocked();
            locked_set_ = true;
        }
        
        if (t.isSetLockedSet()) {
            lockedSet_ = t.isLockedSet();
            lockedSet_set_ = true;
        }
        
        if (t.isSetGameType() && t.getGameType() != null) {
            gameType_ = t.getGameType();
            gameType_set_ = true;
        }
        
        if (t.isSetGameDetails() && t.getGameDetails() != null) {
            // Rebuilds the EsObject from its flattened Thrift form through EsFlattenedEsObject and
            // ThriftUtil.
            gameDetails_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getGameDetails()));
            gameDetails_set_ = true;
        }
    }

    public int getGameId() {
        return gameId_;
    }

    public void setGameId(int v) {
        gameId_ = v;
        gameId_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        locked_ = v;
        locked_set_ = true;
    }

    public boolean isLockedSet() {
        return lockedSet_;
    }

    public void setLockedSet(boolean v) {
        lockedSet_ = v;
        lockedSet_set_ = true;
    }

    public String getGameType() {
        return gameType_;
    }

    public void setGameType(String v) {
        gameType_ = v;
        gameType_set_ = true;
    }

    public com.galvitix.electroserver5.client.extensions.api.value.EsObject getGameDetails() {
        return gameDetails_;
    }

    public void setGameDetails(com.galvitix.electroserver5.client.extensions.api.value.EsObject v) {
        gameDetails_ = v;
        gameDetails_set_ = true;
    }
}
