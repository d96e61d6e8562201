/*
 * Holds a user-evicted-from-room event (zone id, room id, user name, reason, ban flag and
 * duration) and converts it to and from ThriftUserEvictedFromRoomEvent. Each field has a private
 * flag that its setter or fromThrift raises. toThrift copies a field into the Thrift struct only
 * while that flag is up and, for strings, the value is non-null. fromThrift takes only the Thrift
 * fields that report as set, so unset fields stay unset instead of travelling as zeros or false.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftUserEvictedFromRoomEvent;

import org.apache.thrift.TBase;

public class EsUserEvictedFromRoomEvent extends EsEvent {

    private int zoneId_;
    /**
     * No method shown ever clears a set flag, so once a field is assigned it is part of every
     * later toThrift result.
     */
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private String userName_;
    private boolean userName_set_;
    private String reason_;
    private boolean reason_set_;
    private boolean ban_;
    private boolean ban_set_;
    private int duration_;
    private boolean duration_set_;

    public EsUserEvictedFromRoomEvent() {
        this.setMessageType(EsMessageType.UserEvictedFromRoomEvent);
    }

    /**
     * Fills fields through fromThrift; an argument that is not a ThriftUserEvictedFromRoomEvent
     * fails the cast there with ClassCastException.
     */
    public EsUserEvictedFromRoomEvent(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserEvictedFromRoomEvent toThrift() {
        ThriftUserEvictedFromRoomEvent t_ = new ThriftUserEvictedFromRoomEvent();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } if (userName_set_ && userName_ != null) {
            // Reached only when the flag is up and the name is non-null: setUserName(null) raises
            // the flag yet leaves the Thrift field unset.
            String userName_ = getUserName();
            t_.setUserName(userName_);
        } if (reason_set_ && reason_ != null) {
            String reason_ = getReason();
            t_.setReason(reason_);
        } if (ban_set_) {
            boolean ban_ = isBan();
            t_.setBan(ban_);
        } if (duration_set_) {
            int duration_ = getDuration();
            t_.setDuration(duration_);
        }
        return t_;
    }

    @Override
    public ThriftUserEvictedFromRoomEvent newThrift() {
        ThriftUserEvictedFromRoomEvent t_ = new ThriftUserEvictedFromRoomEvent();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftUserEvictedFromRoomEvent t = (ThriftUserEvictedFromRoomEvent)t_;
        // Fields the Thrift struct lacks keep their current values and flags, so calling this on
        // an already filled event merges into it rather than replacing it.
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetReason() && t.getReason() != null) {
            reason_ = t.getReason();
            reason_set_ = true;
        }
        if (t.isSetBan()) {
            ban_ = t.isBan();
            ban_set_ = true;
        }
        if (t.isSetDuration()) {
            duration_ = t.getDuration();
            duration_set_ = true;
        }
    }

    
    public int getZoneId() {
        return zoneId_;
    }
    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    
    public int getRoomId() {
        return roomId_;
    }
    public void setRoomId(int v) {
        roomId_ = v;
        roomId_set_ = true;
    }

    
    public String getUserName() {
        return userName_;
    }
    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    
    public String getReason() {
        return reason_;
    }
    public void setReason(String v) {
        reason_ = v;
        reason_set_ = true;
    }

    
    public boolean isBan() {
        return ban_;
    }
    public void setBan(boolean v) {
        ban_ = v;
        ban_set_ = true;
    }

    
    /**
     * Returns 0 when no duration was ever set, which reads the same as an explicit 0 because the
     * set flag has no getter.
     */
    public int getDuration() {
        return duration_;
    }
    public void setDuration(int v) {
        duration_ = v;
        duration_set_ = true;
    }

}
