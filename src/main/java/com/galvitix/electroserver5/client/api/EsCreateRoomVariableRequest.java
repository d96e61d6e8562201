/*
 * Describes a request to create a room variable: target zone and room ids, a name, an EsObject
 * value, and locked and persistent booleans. It is converted to and from a
 * ThriftCreateRoomVariableRequest. Each field has a _set_ flag raised by its setter or by
 * fromThrift, and toThrift sends only flagged fields. Null object fields are skipped as well.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftCreateRoomVariableRequest;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import org.apache.thrift.TBase;

public class EsCreateRoomVariableRequest extends EsRequest {

    private int zoneId_;
    private boolean zoneId_set_;

    private int roomId_;
    private boolean roomId_set_;

    private String name_;
    private boolean name_set_;

    /**
     * Kept as a full EsObject and carried in the Thrift struct as a ThriftFlattenedEsObject.
     */
    private EsObject value_;
    private boolean value_set_;

    private boolean locked_;
    private boolean locked_set_;

    private boolean persistent_;
    private boolean persistent_set_;

    public EsCreateRoomVariableRequest() {
        setMessageType(EsMessageType.CreateRoomVariableRequest);
    }

    /**
     * t must be a ThriftCreateRoomVariableRequest, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsCreateRoomVariableRequest(TBase t) {
        fromThrift(t);
    }

    /**
     * Creates a new struct and copies into it each field whose flag is up, skipping null name and
     * value.
     */
    public ThriftCreateRoomVariableRequest toThrift() {
        ThriftCreateRoomVariableRequest t_ = new ThriftCreateRoomVariableRequest();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        if (name_set_ && (null != this.name_)) {
            String name_ = getName();
            t_.setName(name_);
        }
        if (value_set_ && (null != this.value_)) {
            // ThriftUtil flattens the EsObject, and toThrift on that flattened form gives the
            // Thrift struct.
            ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
            t_.setValue(value_);
        }
        // Booleans are written whenever flagged, so setLocked(false) sends an explicit false,
        // while never calling it leaves locked absent.
        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }
        if (persistent_set_) {
            boolean persistent_ = isPersistent();
            t_.setPersistent(persistent_);
        }
        return t_;
    }

    /**
     * Returns an empty struct; no field of this object is copied.
     */
    public ThriftCreateRoomVariableRequest newThrift() {
        ThriftCreateRoomVariableRequest t_ = new ThriftCreateRoomVariableRequest();
        return t_;
    }
    
    /**
     * Copies only what t reports as set; flags already raised here are never lowered, so absent
     * fields keep earlier values.
     */
    public void fromThrift(TBase t_) {
        ThriftCreateRoomVariableRequest t = (ThriftCreateRoomVariableRequest) t_;
        if (t.isSetZoneId()) {
            this.zoneId_ = t.getZoneId();
            this.zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            this.roomId_ = t.getRoomId();
            this.roomId_set_ = true;
        }
        if (t.isSetName() && (null != t.getName())) {
            this.name_ = t.getName();
            this.name_set_ = true;
        }
        if (t.isSetValue() && (null != t.getValue())) {
            // The Thrift value is wrapped in EsFlattenedEsObject and unflattened by ThriftUtil
            // back into an EsObject.
            this.value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            this.value_set_ = true;
        }
        if (t.isSetLocked()) {
            this.locked_ = t.isLocked();
            this.locked_set_ = true;
        }
        if (t.isSetPersistent()) {
            this.persistent_ = t.isPersistent();
            this.persistent_set_ = true;
        }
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

    public String getName() {
        return name_;
    }

    /**
     * setName(null) still raises name_set_, but toThrift then omits the name because of its null
     * check.
     */
    public void setName(String v) {
        this.name_ = v;
        this.name_set_ = true;
    }

    public EsObject getValue() {
        return value_;
    }

    public void setValue(EsObject v) {
        this.value_ = v;
        this.value_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }

    public boolean isPersistent() {
        return persistent_;
    }

    public void setPersistent(boolean v) {
        this.persistent_ = v;
        this.persistent_set_ = true;
    }
}
