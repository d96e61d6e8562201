/*
 * Carries a room-variable update event between the client API and its generated Thrift form,
 * ThriftRoomVariableUpdateEvent. Every property is stored next to a boolean *_set_ flag: the
 * setters and fromThrift raise the flag, and toThrift copies a property only when its flag is up
 * and, for object and enum properties, the value is non-null. EsObject values pass through
 * ThriftUtil flattening, and the action enum is mapped to and from the Thrift enum by constant
 * name.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftRoomVariableUpdateEvent;

import org.apache.thrift.TBase;

public class EsRoomVariableUpdateEvent extends EsEvent {

    /**
     * Each value field has a companion *_set_ flag that starts false; nothing in this class clears
     * it, so once raised the field is sent by toThrift for the life of the object.
     */
    private int zoneId_;
    private boolean zoneId_set_;

    private int roomId_;
    private boolean roomId_set_;

    private String name_;
    private boolean name_set_;

    private boolean valueChanged_;
    private boolean valueChanged_set_;

    private com.galvitix.electroserver5.client.extensions.api.value.EsObject value_;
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
        // Only this constructor tags the event with its message type; the TBase constructor below
        // only calls fromThrift.
        setMessageType(EsMessageType.RoomVariableUpdateEvent);
    }

    public EsRoomVariableUpdateEvent(TBase t_) {
        // Fields absent from t_ keep Java defaults (0, false, null) and unset flags, so toThrift
        // on the result reproduces only what t_ carried.
        fromThrift(t_);
    }

    /**
     * Serializes this EsRoomVariableUpdateEvent into it's generated Thrift
     * alternative.
     * 
     * @return returns this EsRoomVariableUpdateEvent in the generated Thrift
     * format
     */
    public ThriftRoomVariableUpdateEvent toThrift() {
        // Builds a fresh Thrift object; properties whose flag was never raised stay unset there,
        // so a receiver can tell a field that was not sent from one sent as 0 or false.
        ThriftRoomVariableUpdateEvent t_ = new ThriftRoomVariableUpdateEvent();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        
        // The null test reads the field before the local below shadows it; setName(null) raises
        // the flag, yet this check keeps the name out of the message.
        if (name_set_ && name_ != null) {
            String name_ = getName();
            t_.setName(name_);
        }
        
        if (valueChanged_set_) {
            boolean valueChanged_ = isValueChanged();
            t_.setValueChanged(valueChanged_);
        }
        
        if (value_set_ && value_ != null) {
            // The EsObject is first flattened by ThriftUtil and then converted to its Thrift
            // struct.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
            t_.setValue(value_);
        }
        
        if (persistent_set_) {
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        }
        
        if (lockStatusChanged_set_) {
            boolean lockStatusChanged_ = isLockStatusChanged();
            t_.setLockStatusChanged(lockStatusChanged_);
        }
        
        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }
        
        if (action_set_ && action_ != null) {
            // Mapping is by constant name, so the Thrift enum must have a constant with the same
            // name or valueOf throws IllegalArgumentException.
            com.galvitix.electroserver5.thrift.ThriftRoomVariableUpdateAction action_ = com.galvitix.electroserver5.thrift.ThriftRoomVariableUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        }
        return t_;
    }

    /**
     * creates an empty generated Thrift EsRoomVariableUpdateEvent
     * 
     * @return returns a new generated Thrift EsRoomVariableUpdateEvent
     */
    public ThriftRoomVariableUpdateEvent newThrift() {
        ThriftRoomVariableUpdateEvent t_ = new ThriftRoomVariableUpdateEvent();
        return t_;
    }

    /**
     * Sets the instance variables of this EsRoomVariableUpdateEvent with
     * the generated thrift version of ThriftRoomVariableUpdateEvent
     * 
     * @param t_
     * The generated Thrift version of ThriftRoomVariableUpdateEvent
     */
    public void fromThrift(TBase t_) {
        // Throws ClassCastException when t_ is any other Thrift type.
        ThriftRoomVariableUpdateEvent t = (ThriftRoomVariableUpdateEvent) t_;
        // Only fields set in t_ are copied; the rest keep their current values, so calling this on
        // a populated object merges rather than replaces. For example, if t_ sets only roomId 7,
        // zoneId_ and its flag stay as they were.
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        
        if (t.isSetName() && t.getName() != null) {
            name_ = t.getName();
            name_set_ = true;
        }
        
        if (t.isSetValueChanged()) {
            valueChanged_ = t.isValueChanged();
            valueChanged_set_ = true;
        }
        
        if (t.isSetValue() && t.getValue() != null) {
            // Reverses toThrift: wraps the Thrift struct in EsFlattenedEsObject and lets
            // ThriftUtil rebuild the EsObject.
            value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            value_set_ = true;
        }
        
        if (t.isSetPersistent()) {
            persistent_ = t.isPersistent();
            persistent_set_ = true;
        }
        
        if (t.isSetLockStatusChanged()) {
            lockStatusChanged_ = t.isLockStatusChanged();
            lockStatusChanged_set_ = true;
        }
        
        if (t.isSetLocked()) {
            locked_ = t.isLocked();
            locked_set_ = true;
        }
        
        if (t.isSetAction() && t.getAction() != null) {
            action_ = EsRoomVariableUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
    }

    /**
     * Getters return the stored value whatever the flag says, so an unset int reads 0 and an unset
     * boolean reads false.
     */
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

    public String getName() {
        return name_;
    }

    public void setName(String v) {
        name_ = v;
        name_set_ = true;
    }

    public boolean isValueChanged() {
        return valueChanged_;
    }

    public void setValueChanged(boolean v) {
        valueChanged_ = v;
        valueChanged_set_ = true;
    }

    public com.galvitix.electroserver5.client.extensions.api.value.EsObject getValue() {
        return value_;
    }

    public void setValue(com.galvitix.electroserver5.client.extensions.api.value.EsObject v) {
        value_ = v;
        value_set_ = true;
    }

    public boolean isPersistent() {
        return persistent_;
    }

    public void setPersistent(boolean v) {
        persistent_ = v;
        persistent_set_ = true;
    }

    public boolean isLockStatusChanged() {
        return lockStatusChanged_;
    }

    public void setLockStatusChanged(boolean v) {
        lockStatusChanged_ = v;
        lockStatusChanged_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        locked_ = v;
        locked_set_ = true;
    }

    public EsRoomVariableUpdateAction getAction() {
        return action_;
    }

    public void setAction(EsRoomVariableUpdateAction v) {
        action_ = v;
        action_set_ = true;
    }
}
