package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftRoomVariable;

import org.apache.thrift.TBase;

/**
 * Represents a Room Variable.
 * 
 */
public class EsRoomVariable implements EsEntity {
    
    /**
     * Every value pairs with a _set_ flag. Conversions copy a value only when its flag is true,
     * and name and value also only when they are non-null.
     */
    private boolean persistent_;
    private boolean persistent_set_;
    private String name_;
    private boolean name_set_;
    private EsObject value_;
    private boolean value_set_;
    private boolean locked_;
    private boolean locked_set_;
    
    public EsRoomVariable() {

    }
    
    /**
     * The argument must be a ThriftRoomVariable, because fromThrift casts it and throws
     * ClassCastException otherwise.
     */
    public EsRoomVariable(TBase t) {
        fromThrift(t);
    }
    
    public EsRoomVariable(RoomVariable t) {
        fromOriginal(t);
    }

    public ThriftRoomVariable toThrift() {
        ThriftRoomVariable t_ = new ThriftRoomVariable();
        // boolean
        if(persistent_set_){
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        } 
        // string
        if(name_set_ && this.name_!=null){
            String name_ = getName();
            t_.setName(name_);
        } 
        // object
        if(value_set_ && this.value_!=null){
            // The value is flattened into a ThriftFlattenedEsObject for the Thrift form, whereas
            // toOriginal hands over the EsObject without flattening.
            ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
            t_.setValue(value_);
        } 
        // boolean
        if(locked_set_){
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        } 
        return t_;
    }

    public ThriftRoomVariable newThrift() {
        ThriftRoomVariable t_ = new ThriftRoomVariable();
        return t_;
    }

    /**
     * Copies only fields the Thrift object marks as set, and the others keep this instance's
     * current values. A present value is rebuilt by unflattening it through EsFlattenedEsObject.
     */
    public void fromThrift(TBase t_) {
        ThriftRoomVariable t = (ThriftRoomVariable)t_;
        // boolean
        if(t.isSetPersistent()){
            persistent_ = t.isPersistent();
            persistent_set_ = true;
        }
        // string
        if(t.isSetName()&&t.getName()!=null){
            name_ = t.getName();
            name_set_ = true;
        }
        // object
        if(t.isSetValue()&&t.getValue()!=null){
            value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            value_set_ = true;
        }
        // boolean
        if(t.isSetLocked()){
            locked_ = t.isLocked();
            locked_set_ = true;
        }
    }

    /**
     * Fills the given RoomVariable in place, so unflagged or null fields leave the target's own
     * values as they were.
     */
    public void toOriginal(RoomVariable t_) {
        // boolean
        if(persistent_set_){
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        } 
        // string
        if(name_set_ && this.name_!=null){
            String name_ = getName();
            t_.setName(name_);
        } 
        // object
        if(value_set_ && this.value_!=null){
            EsObject value_ = getValue();
            t_.setValue(value_);
        } 
        // boolean
        if(locked_set_){
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        } 
    }

    /**
     * Persistent and locked are copied and flagged unconditionally, so they always reach toThrift
     * afterwards. A null name or value stays unflagged and is left out.
     */
    public void fromOriginal(RoomVariable t) {
        // boolean
        persistent_ = t.isPersistent();
        persistent_set_ = true;
        // string
        if(t.getName()!=null){
            name_ = t.getName();
            name_set_ = true;
        }
        // object
        if(t.getValue()!=null){
            value_ = t.getValue();
            value_set_ = true;
        }
        // boolean
        locked_ = t.isLocked();
        locked_set_ = true;
    }
    
    /**
     * Whether or not this Room Variable should be persisted to the database. True means
     * the variable will be persisted. False means it will not be persisted.
     * This property only makes sense if persistence is enabled in the server for room
     * variables.
     * @return Whether or not this Room Variable should be persisted to the database. True means
     * the variable will be persisted. False means it will not be persisted.
     * This property only makes sense if persistence is enabled in the server for room
     * variables.
     */
    public boolean isPersistent() {
        return persistent_;
    }
    
    /**
     * Whether or not this Room Variable should be persisted to the database. True means
     * the variable will be persisted. False means it will not be persisted.
     * This property only makes sense if persistence is enabled in the server for room
     * variables.
     * @param v Whether or not this Room Variable should be persisted to the database. True means
     * the variable will be persisted. False means it will not be persisted.
     * This property only makes sense if persistence is enabled in the server for room
     * variables.
     */
    public void setPersistent(boolean v) {
        this.persistent_ = v;
        this.persistent_set_ = true;
    }
    
    /**
     * The name (identifier) of this variable.
     * @return The name (identifier) of this variable.
     */
    public String getName() {
        return name_;
    }
    
    /**
     * The name (identifier) of this variable.
     * @param v The name (identifier) of this variable.
     */
    public void setName(String v) {
        this.name_ = v;
        this.name_set_ = true;
    }
    
    /**
     * The contents of the Room Variable.
     * @return The contents of the Room Variable.
     */
    public EsObject getValue() {
        return value_;
    }
    
    /**
     * The contents of the Room Variable.
     * @param v The contents of the Room Variable.
     */
    public void setValue(EsObject v) {
        // Passing null still marks the value as set, but both conversions skip it because of their
        // null check.
        this.value_ = v;
        this.value_set_ = true;
    }
    
    /**
     * Whether or not the value of this Room Variable can be changed. Only the owner can
     * change the values of a Room Variable that has a lock status set to true. If the
     * lock status is false, then anyone can change the value of the variable.
     * @return Whether or not the value of this Room Variable can be changed. Only the owner can
     * change the values of a Room Variable that has a lock status set to true. If the
     * lock status is false, then anyone can change the value of the variable.
     */
    public boolean isLocked() {
        return locked_;
    }
    
    /**
     * Whether or not the value of this Room Variable can be changed. Only the owner can
     * change the values of a Room Variable that has a lock status set to true. If the
     * lock status is false, then anyone can change the value of the variable.
     * @param v Whether or not the value of this Room Variable can be changed. Only the owner can
     * change the values of a Room Variable that has a lock status set to true. If the
     * lock status is false, then anyone can change the value of the variable.
     */
    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }
}
