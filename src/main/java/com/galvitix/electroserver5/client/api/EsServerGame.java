/*
 * Describes a server game for conversion to and from ThriftServerGame. Values live beside *_set_
 * flags that the setters and fromThrift raise; toThrift writes a property only when its flag is
 * up, skipping a null gameDetails, and gameDetails moves through ThriftUtil flattening in both
 * directions. roomId and zoneId start at -1 with their flags already raised, while id and the two
 * booleans start unset.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftServerGame;

import org.apache.thrift.TBase;

public class EsServerGame implements EsEntity {

    private com.galvitix.electroserver5.client.extensions.api.value.EsObject gameDetails_;
    private boolean gameDetails_set_;

    /**
     * id_ starts unset: getId returns 0 until it is assigned, but toThrift omits it in that state.
     */
    private int id_;
    private boolean id_set_;

    /**
     * These flags start true, so toThrift always sends roomId and zoneId; a game whose room and
     * zone were never assigned is written with -1 for both, while id is sent only after setId or
     * fromThrift.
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

    public EsServerGame(TBase t_) {
        // Copies only the fields set in t_; roomId and zoneId keep -1 if t_ omits them.
        fromThrift(t_);
    }

    /**
     * Serializes this EsServerGame into it's generated Thrift alternative.
     * 
     * @return returns this EsServerGame in the generated Thrift format
     */
    public ThriftServerGame toThrift() {
        ThriftServerGame t_ = new ThriftServerGame();
        if (gameDetails_set_ && gameDetails_ != null) {
            // Flattened through ThriftUtil and then converted to the Thrift struct; this happens
            // only for a non-null value.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject gameDetails_ = ThriftUtil.flattenEsObject(getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        
        if (id_set_) {
            int id_ = getId();
            t_.setId(id_);
        }
        
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        
        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }
        
        if (passwordProtected_set_) {
            boolean passwordProtected_ = isPasswordProtected();
            t_.setPasswordProtected(passwordProtected_);
        }
        return t_;
    }

    /**
     * creates an empty generated Thrift EsServerGame
     * 
     * @return returns a new generated Thrift EsServerGame
     */
    public ThriftServerGame newThrift() {
        // Returns a blank Thrift instance; none of this object's fields are copied into it.
        ThriftServerGame t_ = new ThriftServerGame();
        return t_;
    }

    /**
     * Sets the instance variables of this EsServerGame with the generated
     * thrift version of EsServerGame
     * 
     * @param t_
     * The generated Thrift version of ThriftServerGame
     */
    public void fromThrift(TBase t_) {
        // An argument that is not a ThriftServerGame fails the cast with ClassCastException.
        ThriftServerGame t = (ThriftServerGame) t_;
        if (t.isSetGameDetails() && t.getGameDetails() != null) {
            // Wraps the Thrift struct in EsFlattenedEsObject so that ThriftUtil can rebuild the
            // EsObject.
            gameDetails_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getGameDetails()));
            gameDetails_set_ = true;
        }
        
        if (t.isSetId()) {
            id_ = t.getId();
            id_set_ = true;
        }
        
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        
        if (t.isSetLocked()) {
            locked_ = t.isLocked();
            locked_set_ = true;
        }
        
        if (t.isSetPasswordProtected()) {
            passwordProtected_ = t.isPasswordProtected();
            passwordProtected_set_ = true;
        }
    }

    public com.galvitix.electroserver5.client.extensions.api.value.EsObject getGameDetails() {
        return gameDetails_;
    }

    public void setGameDetails(com.galvitix.electroserver5.client.extensions.api.value.EsObject v) {
        gameDetails_ = v;
        gameDetails_set_ = true;
    }

    public int getId() {
        return id_;
    }

    public void setId(int v) {
        id_ = v;
        id_set_ = true;
    }

    public int getRoomId() {
        return roomId_;
    }

    public void setRoomId(int v) {
        roomId_ = v;
        roomId_set_ = true;
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        locked_ = v;
        locked_set_ = true;
    }

    public boolean isPasswordProtected() {
        return passwordProtected_;
    }

    public void setPasswordProtected(boolean v) {
        passwordProtected_ = v;
        passwordProtected_set_ = true;
    }
}
