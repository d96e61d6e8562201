/*
 * Carries the reply to a create-or-join game call: a success flag, an error type, zone, room and
 * game ids, and a read-only game details object. Values move between this object and a
 * ThriftCreateOrJoinGameResponse. Every field is paired with a _set_ flag that setters and
 * fromThrift raise, and toThrift writes only flagged fields. The game details cross in flattened
 * form through ThriftUtil helpers.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftCreateOrJoinGameResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

import org.apache.thrift.TBase;

public class EsCreateOrJoinGameResponse extends EsResponse {

    private boolean successful_;
    private boolean successful_set_;

    private EsErrorType error_;
    private boolean error_set_;

    private int zoneId_;
    private boolean zoneId_set_;

    private int roomId_;
    private boolean roomId_set_;

    private int gameId_;
    private boolean gameId_set_;

    /**
     * Held as the read-only EsObjectRO here and carried in the Thrift struct as a
     * ThriftFlattenedEsObjectRO.
     */
    private EsObjectRO gameDetails_;
    private boolean gameDetails_set_;

    public EsCreateOrJoinGameResponse() {
        setMessageType(EsMessageType.CreateOrJoinGameResponse);
    }

    /**
     * t must be a ThriftCreateOrJoinGameResponse, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsCreateOrJoinGameResponse(TBase t) {
        fromThrift(t);
    }

    /**
     * Produces a fresh struct holding only the flagged fields; object fields are also skipped
     * while null.
     */
    public ThriftCreateOrJoinGameResponse toThrift() {
        ThriftCreateOrJoinGameResponse t_ = new ThriftCreateOrJoinGameResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }
        if (error_set_ && (null != this.error_)) {
            // Mapping by name makes valueOf throw IllegalArgumentException when ThriftErrorType
            // lacks a constant named like the EsErrorType value.
            ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
            t_.setError(error_);
        }
        // Primitive ids need only their flag, so an id explicitly set to 0 is still written, while
        // an id never set is left out.
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        if (gameId_set_) {
            int gameId_ = getGameId();
            t_.setGameId(gameId_);
        }
        if (gameDetails_set_ && (null != this.gameDetails_)) {
            // Flattened by ThriftUtil first, then the flattened form is turned into its Thrift
            // struct with toThrift.
            ThriftFlattenedEsObjectRO gameDetails_ = ThriftUtil.flattenEsObject(getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        return t_;
    }

    /**
     * Returns a blank struct without copying any field.
     */
    public ThriftCreateOrJoinGameResponse newThrift() {
        ThriftCreateOrJoinGameResponse t_ = new ThriftCreateOrJoinGameResponse();
        return t_;
    }
    
    /**
     * Reads only fields t marks as set; fields missing from t keep whatever value and flag this
     * object already had.
     */
    public void fromThrift(TBase t_) {
        ThriftCreateOrJoinGameResponse t = (ThriftCreateOrJoinGameResponse) t_;
        if (t.isSetSuccessful()) {
            this.successful_ = t.isSuccessful();
            this.successful_set_ = true;
        }
        if (t.isSetError() && (null != t.getError())) {
            this.error_ = EsErrorType.valueOf(t.getError().name());
            this.error_set_ = true;
        }
        if (t.isSetZoneId()) {
            this.zoneId_ = t.getZoneId();
            this.zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            this.roomId_ = t.getRoomId();
            this.roomId_set_ = true;
        }
        if (t.isSetGameId()) {
            this.gameId_ = t.getGameId();
            this.gameId_set_ = true;
        }
        if (t.isSetGameDetails() && (null != t.getGameDetails())) {
            // Reverse path of toThrift: the Thrift struct is wrapped in EsFlattenedEsObjectRO and
            // ThriftUtil unflattens it into the read-only object.
            this.gameDetails_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getGameDetails()));
            this.gameDetails_set_ = true;
        }
    }

    public boolean isSuccessful() {
        return successful_;
    }

    public void setSuccessful(boolean v) {
        this.successful_ = v;
        this.successful_set_ = true;
    }

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        this.error_ = v;
        this.error_set_ = true;
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }

    public int getRoomId() {
        return roomId_;
    }

    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }

    /**
     * Returns 0 both when no game id was set and when 0 was set; the flag is not exposed.
     */
    public int getGameId() {
        return gameId_;
    }

    public void setGameId(int v) {
        this.gameId_ = v;
        this.gameId_set_ = true;
    }

    public EsObjectRO getGameDetails() {
        return gameDetails_;
    }

    public void setGameDetails(EsObjectRO v) {
        this.gameDetails_ = v;
        this.gameDetails_set_ = true;
    }
}
