package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.thrift.ThriftRoomListEntry;

import org.apache.thrift.TBase;

/**
 * An entry representing information about a room and its settings
 * 
 */
public class EsRoomListEntry implements EsEntity {
    
    /**
     * Each value has a _set_ flag that the setters and the from* methods raise. toThrift and
     * toOriginal copy only flagged values, so a field never assigned is left out rather than sent
     * as 0 or false.
     */
    private int roomId_;
    private boolean roomId_set_;
    private int zoneId_;
    private boolean zoneId_set_;
    private String roomName_;
    private boolean roomName_set_;
    private int userCount_;
    private boolean userCount_set_;
    private String roomDescription_;
    private boolean roomDescription_set_;
    private int capacity_;
    private boolean capacity_set_;
    private boolean hasPassword_;
    private boolean hasPassword_set_;
    
    public EsRoomListEntry() {

    }
    
    /**
     * fromThrift casts its argument to ThriftRoomListEntry, so passing any other Thrift type
     * throws ClassCastException.
     */
    public EsRoomListEntry(TBase t) {
        fromThrift(t);
    }
    
    public EsRoomListEntry(RoomListEntry t) {
        fromOriginal(t);
    }

    /**
     * Builds a new Thrift entry holding only the flagged values. Name and description must also be
     * non-null; a null set through the setter is dropped and leaves that Thrift field unset.
     */
    public ThriftRoomListEntry toThrift() {
        ThriftRoomListEntry t_ = new ThriftRoomListEntry();
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // string
        if(roomName_set_ && this.roomName_!=null){
            String roomName_ = getRoomName();
            t_.setRoomName(roomName_);
        } 
        // int
        if(userCount_set_){
            int userCount_ = getUserCount();
            t_.setUserCount(userCount_);
        } 
        // string
        if(roomDescription_set_ && this.roomDescription_!=null){
            String roomDescription_ = getRoomDescription();
            t_.setRoomDescription(roomDescription_);
        } 
        // int
        if(capacity_set_){
            int capacity_ = getCapacity();
            t_.setCapacity(capacity_);
        } 
        // boolean
        if(hasPassword_set_){
            // The flag, not the value, decides inclusion, so a hasPassword of false that was set
            // is still written.
            boolean hasPassword_ = isHasPassword();
            t_.setHasPassword(hasPassword_);
        } 
        return t_;
    }

    /**
     * Returns an empty entry with no field set; nothing from this instance is copied into it.
     */
    public ThriftRoomListEntry newThrift() {
        ThriftRoomListEntry t_ = new ThriftRoomListEntry();
        return t_;
    }

    /**
     * Copies only what the Thrift entry marks as set. Absent fields keep whatever this instance
     * already held, so reusing an instance can mix old and new values.
     */
    public void fromThrift(TBase t_) {
        ThriftRoomListEntry t = (ThriftRoomListEntry)t_;
        // int
        if(t.isSetRoomId()){
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        // int
        if(t.isSetZoneId()){
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        // string
        if(t.isSetRoomName()&&t.getRoomName()!=null){
            roomName_ = t.getRoomName();
            roomName_set_ = true;
        }
        // int
        if(t.isSetUserCount()){
            userCount_ = t.getUserCount();
            userCount_set_ = true;
        }
        // string
        if(t.isSetRoomDescription()&&t.getRoomDescription()!=null){
            roomDescription_ = t.getRoomDescription();
            roomDescription_set_ = true;
        }
        // int
        if(t.isSetCapacity()){
            capacity_ = t.getCapacity();
            capacity_set_ = true;
        }
        // boolean
        if(t.isSetHasPassword()){
            hasPassword_ = t.isHasPassword();
            hasPassword_set_ = true;
        }
    }

    /**
     * Writes into the given entry in place, so fields not flagged here leave the target's existing
     * values untouched.
     */
    public void toOriginal(RoomListEntry t_) {
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // string
        if(roomName_set_ && this.roomName_!=null){
            String roomName_ = getRoomName();
            t_.setRoomName(roomName_);
        } 
        // int
        if(userCount_set_){
            int userCount_ = getUserCount();
            t_.setUserCount(userCount_);
        } 
        // string
        if(roomDescription_set_ && this.roomDescription_!=null){
            String roomDescription_ = getRoomDescription();
            t_.setRoomDescription(roomDescription_);
        } 
        // int
        if(capacity_set_){
            int capacity_ = getCapacity();
            t_.setCapacity(capacity_);
        } 
        // boolean
        if(hasPassword_set_){
            boolean hasPassword_ = isHasPassword();
            t_.setHasPassword(hasPassword_);
        } 
    }

    /**
     * The ids, userCount, capacity and hasPassword are always copied and flagged, so a later
     * toThrift sends all five of them. Name and description are copied only when non-null.
     */
    public void fromOriginal(RoomListEntry t) {
        // int
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        // int
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        // string
        if(t.getRoomName()!=null){
            roomName_ = t.getRoomName();
            roomName_set_ = true;
        }
        // int
        userCount_ = t.getUserCount();
        userCount_set_ = true;
        // string
        if(t.getRoomDescription()!=null){
            roomDescription_ = t.getRoomDescription();
            roomDescription_set_ = true;
        }
        // int
        capacity_ = t.getCapacity();
        capacity_set_ = true;
        // boolean
        hasPassword_ = t.isHasPassword();
        hasPassword_set_ = true;
    }
    
    /**
     * The ID of the room
     * @return The ID of the room
     */
    public int getRoomId() {
        return roomId_;
    }
    
    /**
     * The ID of the room
     * @param v The ID of the room
     */
    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }
    
    /**
     * The ID of the zone to which this room belongs
     * @return The ID of the zone to which this room belongs
     */
    public int getZoneId() {
        return zoneId_;
    }
    
    /**
     * The ID of the zone to which this room belongs
     * @param v The ID of the zone to which this room belongs
     */
    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }
    
    /**
     * The name of the room
     * @return The name of the room
     */
    public String getRoomName() {
        return roomName_;
    }
    
    /**
     * The name of the room
     * @param v The name of the room
     */
    public void setRoomName(String v) {
        this.roomName_ = v;
        this.roomName_set_ = true;
    }
    
    /**
     * The number of users currently in the room
     * @return The number of users currently in the room
     */
    public int getUserCount() {
        return userCount_;
    }
    
    /**
     * The number of users currently in the room
     * @param v The number of users currently in the room
     */
    public void setUserCount(int v) {
        this.userCount_ = v;
        this.userCount_set_ = true;
    }
    
    /**
     * The description of the room (from room criteria)
     * @return The description of the room (from room criteria)
     */
    public String getRoomDescription() {
        return roomDescription_;
    }
    
    /**
     * The description of the room (from room criteria)
     * @param v The description of the room (from room criteria)
     */
    public void setRoomDescription(String v) {
        this.roomDescription_ = v;
        this.roomDescription_set_ = true;
    }
    
    /**
     * The maximum allowed user count for this room
     * @return The maximum allowed user count for this room
     */
    public int getCapacity() {
        return capacity_;
    }
    
    /**
     * The maximum allowed user count for this room
     * @param v The maximum allowed user count for this room
     */
    public void setCapacity(int v) {
        this.capacity_ = v;
        this.capacity_set_ = true;
    }
    
    /**
     * True if this room has a password
     * @return True if this room has a password
     */
    public boolean isHasPassword() {
        return hasPassword_;
    }
    
    /**
     * True if this room has a password
     * @param v True if this room has a password
     */
    public void setHasPassword(boolean v) {
        this.hasPassword_ = v;
        this.hasPassword_set_ = true;
    }
}
