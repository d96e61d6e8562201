package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientRoomVariableUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftRoomVariableUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftRoomVariableUpdateEvent;

import org.apache.thrift.TBase;

/**
 * The event generated when a Room Variable is created, updated, deleted, or when its
 * lock status is changed.
 * 
 */
public class EsRoomVariableUpdateEvent extends EsEvent {
    
    /**
     * Each value pairs with a _set_ flag, and toThrift and toOriginal copy only flagged values;
     * name, value and action must also be non-null. Per their doc comments, valueChanged and
     * lockStatusChanged say whether value and locked carry a change.
     */
    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private String name_;
    private boolean name_set_;
    private boolean valueChanged_;
    private boolean valueChanged_set_;
    private EsObject value_;
    private boolean value_set_;
    private boolean persistent_;
    private boolean persistent_set_;
    private boolean lockStatusChanged_;
    private boolean lockStatusChanged_set_;
    private boolean locked_;
    private boolean locked_set_;
    private EsRoomVariableUpdateAction action_;
    private boolean action_set_;
    
    public EsRoomVariableUpdateEvent() {
        // Marks the instance as a RoomVariableUpdateEvent message, whereas the other two
        // constructors only copy fields.
        setMessageType(EsMessageType.RoomVariableUpdateEvent);
    }
    
    /**
     * fromThrift casts to ThriftRoomVariableUpdateEvent, so any other type throws
     * ClassCastException.
     */
    public EsRoomVariableUpdateEvent(TBase t) {
        fromThrift(t);
    }
    
    public EsRoomVariableUpdateEvent(ClientRoomVariableUpdateEvent t) {
        fromOriginal(t);
    }

    public ThriftRoomVariableUpdateEvent toThrift() {
        ThriftRoomVariableUpdateEvent t_ = new ThriftRoomVariableUpdateEvent();
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // string
        if(name_set_ && this.name_!=null){
            String name_ = getName();
            t_.setName(name_);
        } 
        // boolean
        if(valueChanged_set_){
            boolean valueChanged_ = isValueChanged();
            t_.setValueChanged(valueChanged_);
        } 
        // object
        if(value_set_ && this.value_!=null){
            // The value goes out flattened to a ThriftFlattenedEsObject, whereas toOriginal passes
            // the EsObject as held.
            ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
            t_.setValue(value_);
        } 
        // boolean
        if(persistent_set_){
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        } 
        // boolean
        if(lockStatusChanged_set_){
            boolean lockStatusChanged_ = isLockStatusChanged();
            t_.setLockStatusChanged(lockStatusChanged_);
        } 
        // boolean
        if(locked_set_){
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        } 
        // enum
        if(action_set_ && this.action_!=null){
            // The enum is mapped by constant name, so EsRoomVariableUpdateAction and
            // ThriftRoomVariableUpdateAction must declare the same names. A name missing on the
            // Thrift side makes valueOf throw IllegalArgumentException.
            ThriftRoomVariableUpdateAction action_ = ThriftRoomVariableUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        } 
        return t_;
    }

    public ThriftRoomVariableUpdateEvent newThrift() {
        ThriftRoomVariableUpdateEvent t_ = new ThriftRoomVariableUpdateEvent();
        return t_;
    }

    /**
     * Copies only fields the Thrift event marks as set, and absent fields keep this instance's
     * current values. A present value is rebuilt by unflattening it.
     */
    public void fromThrift(TBase t_) {
        ThriftRoomVariableUpdateEvent t = (ThriftRoomVariableUpdateEvent)t_;
        // int
        if(t.isSetZoneId()){
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        // int
        if(t.isSetRoomId()){
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        // string
        if(t.isSetName()&&t.getName()!=null){
            name_ = t.getName();
            name_set_ = true;
        }
        // boolean
        if(t.isSetValueChanged()){
            valueChanged_ = t.isValueChanged();
            valueChanged_set_ = true;
        }
        // object
        if(t.isSetValue()&&t.getValue()!=null){
            value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            value_set_ = true;
        }
        // boolean
        if(t.isSetPersistent()){
            persistent_ = t.isPersistent();
            persistent_set_ = true;
        }
        // boolean
        if(t.isSetLockStatusChanged()){
            lockStatusChanged_ = t.isLockStatusChanged();
            lockStatusChanged_set_ = true;
        }
        // boolean
        if(t.isSetLocked()){
            locked_ = t.isLocked();
            locked_set_ = true;
        }
        // enum
        if(t.isSetAction()&&t.getAction()!=null){
            // This is the same name-based mapping in reverse. A Thrift action with no matching
            // EsRoomVariableUpdateAction constant throws IllegalArgumentException.
            action_ = EsRoomVariableUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
    }

    /**
     * Writes into the given client event in place, so unflagged or null fields leave the target's
     * values untouched.
     */
    public void toOriginal(ClientRoomVariableUpdateEvent t_) {
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // string
        if(name_set_ && this.name_!=null){
            String name_ = getName();
            t_.setName(name_);
        } 
        // boolean
        if(valueChanged_set_){
            boolean valueChanged_ = isValueChanged();
            t_.setValueChanged(valueChanged_);
        } 
        // object
        if(value_set_ && this.value_!=null){
            EsObject value_ = getValue();
            t_.setValue(value_);
        } 
        // boolean
        if(persistent_set_){
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        } 
        // boolean
        if(lockStatusChanged_set_){
            boolean lockStatusChanged_ = isLockStatusChanged();
            t_.setLockStatusChanged(lockStatusChanged_);
        } 
        // boolean
        if(locked_set_){
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        } 
        // enum
        if(action_set_ && this.action_!=null){
            // Maps the action by name onto the client event's nested enum, so the constant names
            // there must match as well.
            ClientRoomVariableUpdateEvent.RoomVariableUpdateAction action_ = ClientRoomVariableUpdateEvent.RoomVariableUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        } 
    }

    /**
     * All six primitive fields are copied and flagged unconditionally, while name, value and
     * action are copied only when non-null. A delete, whose value the doc comment gives as null,
     * therefore leaves value unflagged and absent from the Thrift form.
     */
    public void fromOriginal(ClientRoomVariableUpdateEvent t) {
        // int
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        // int
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        // string
        if(t.getName()!=null){
            name_ = t.getName();
            name_set_ = true;
        }
        // boolean
        valueChanged_ = t.isValueChanged();
        valueChanged_set_ = true;
        // object
        if(t.getValue()!=null){
            value_ = t.getValue();
            value_set_ = true;
        }
        // boolean
        persistent_ = t.isPersistent();
        persistent_set_ = true;
        // boolean
        lockStatusChanged_ = t.isLockStatusChanged();
        lockStatusChanged_set_ = true;
        // boolean
        locked_ = t.isLocked();
        locked_set_ = true;
        // enum
        if(t.getAction()!=null){
            action_ = EsRoomVariableUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
    }
    
    /**
     * Serialises a client event by converting it to this type first; m must be a
     * ClientRoomVariableUpdateEvent or the cast throws ClassCastException. Because fromOriginal
     * flags every primitive, all six of them are written.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRoomVariableUpdateEvent o = (ClientRoomVariableUpdateEvent)m;
        EsRoomVariableUpdateEvent o1 = new EsRoomVariableUpdateEvent(o);
        writer.write(o1);
    }
    
    /**
     * Reads the Thrift form and copies it into a fresh client event. Fields absent from the stream
     * are not set on the result, so it keeps that class's own defaults for them.
     */
    public static ClientRoomVariableUpdateEvent codecRead(MessageReader reader) {
        ClientRoomVariableUpdateEvent o = new ClientRoomVariableUpdateEvent();
        EsRoomVariableUpdateEvent o1 = new EsRoomVariableUpdateEvent(reader.nextThrift(ThriftRoomVariableUpdateEvent.class));
        o1.toOriginal(o);
        return o;
    }
    
    /**
     * The ID of the zone in which the variable resides.
     * @return The ID of the zone in which the variable resides.
     */
    public int getZoneId() {
        return zoneId_;
    }
    
    /**
     * The ID of the zone in which the variable resides.
     * @param v The ID of the zone in which the variable resides.
     */
    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }
    
    /**
     * The ID of the room in which the variable resides.
     * @return The ID of the room in which the variable resides.
     */
    public int getRoomId() {
        return roomId_;
    }
    
    /**
     * The ID of the room in which the variable resides.
     * @param v The ID of the room in which the variable resides.
     */
    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }
    
    /**
     * The name of the variable that either was changed or whose lock status changed.
     * @return The name of the variable that either was changed or whose lock status changed.
     */
    public String getName() {
        return name_;
    }
    
    /**
     * The name of the variable that either was changed or whose lock status changed.
     * @param v The name of the variable that either was changed or whose lock status changed.
     */
    public void setName(String v) {
        this.name_ = v;
        this.name_set_ = true;
    }
    
    /**
     * Indicates whether or not the update contains a change to the value.
     * @return Indicates whether or not the update contains a change to the value.
     */
    public boolean isValueChanged() {
        return valueChanged_;
    }
    
    /**
     * Indicates whether or not the update contains a change to the value.
     * @param v Indicates whether or not the update contains a change to the value.
     */
    public void setValueChanged(boolean v) {
        this.valueChanged_ = v;
        this.valueChanged_set_ = true;
    }
    
    /**
     * The new value of the variable. If this was a delete then the value is null. If
     * the value hasn't changed, then the value will be the last known value the client
     * has for this variable.
     * @return The new value of the variable. If this was a delete then the value is null. If
     * the value hasn't changed, then the value will be the last known value the client
     * has for this variable.
     */
    public EsObject getValue() {
        return value_;
    }
    
    /**
     * The new value of the variable. If this was a delete then the value is null. If
     * the value hasn't changed, then the value will be the last known value the client
     * has for this variable.
     * @param v The new value of the variable. If this was a delete then the value is null. If
     * the value hasn't changed, then the value will be the last known value the client
     * has for this variable.
     */
    public void setValue(EsObject v) {
        this.value_ = v;
        this.value_set_ = true;
    }
    
    /**
     * Indicates whether or not this variable is to be persisted in a database on the
     * server.
     * @return Indicates whether or not this variable is to be persisted in a database on the
     * server.
     */
    public boolean isPersistent() {
        return persistent_;
    }
    
    /**
     * Indicates whether or not this variable is to be persisted in a database on the
     * server.
     * @param v Indicates whether or not this variable is to be persisted in a database on the
     * server.
     */
    public void setPersistent(boolean v) {
        this.persistent_ = v;
        this.persistent_set_ = true;
    }
    
    /**
     * Indicates whether or not the update contains a change to the lock status.
     * @return Indicates whether or not the update contains a change to the lock status.
     */
    public boolean isLockStatusChanged() {
        return lockStatusChanged_;
    }
    
    /**
     * Indicates whether or not the update contains a change to the lock status.
     * @param v Indicates whether or not the update contains a change to the lock status.
     */
    public void setLockStatusChanged(boolean v) {
        this.lockStatusChanged_ = v;
        this.lockStatusChanged_set_ = true;
    }
    
    /**
     * The new lock status of the variable.
     * @return The new lock status of the variable.
     */
    public boolean isLocked() {
        return locked_;
    }
    
    /**
     * The new lock status of the variable.
     * @param v The new lock status of the variable.
     */
    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }
    
    /**
     * Indicates what kind of update occurred.
     * @return Indicates what kind of update occurred.
     */
    public EsRoomVariableUpdateAction getAction() {
        return action_;
    }
    
    /**
     * Indicates what kind of update occurred.
     * @param v Indicates what kind of update occurred.
     */
    public void setAction(EsRoomVariableUpdateAction v) {
        this.action_ = v;
        this.action_set_ = true;
    }
}
