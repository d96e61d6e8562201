/*
 * Represents the event sent when the server kicks a user, pairing an error type with a read-only
 * EsObjectRO payload and converting both to and from ThriftServerKickUserEvent. Each value has a
 * *_set_ flag; toThrift writes a value only when its flag is raised and the value is non-null, and
 * fromThrift copies only what the Thrift object has set.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent;

import org.apache.thrift.TBase;

public class EsServerKickUserEvent extends EsEvent {

    private EsErrorType error_;
    private boolean error_set_;

    private com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO esObject_;
    private boolean esObject_set_;

    public EsServerKickUserEvent() {
        // Only the no-argument constructor sets the message type.
        setMessageType(EsMessageType.ServerKickUserEvent);
    }

    public EsServerKickUserEvent(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Serializes this EsServerKickUserEvent into it's generated Thrift
     * alternative.
     * 
     * @return returns this EsServerKickUserEvent in the generated Thrift format
     */
    public ThriftServerKickUserEvent toThrift() {
        ThriftServerKickUserEvent t_ = new ThriftServerKickUserEvent();
        if (error_set_ && error_ != null) {
            // Error types map by constant name; a name missing from ThriftErrorType makes valueOf
            // throw IllegalArgumentException.
            com.galvitix.electroserver5.thrift.ThriftErrorType error_ = com.galvitix.electroserver5.thrift.ThriftErrorType.valueOf(getError().name());
            t_.setError(error_);
        }
        
        if (esObject_set_ && esObject_ != null) {
            // ThriftUtil flattens the read-only object, and its toThrift yields a
            // ThriftFlattenedEsObjectRO rather than the ThriftFlattenedEsObject used for writable
            // EsObject values.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }

    /**
     * creates an empty generated Thrift EsServerKickUserEvent
     * 
     * @return returns a new generated Thrift EsServerKickUserEvent
     */
    public ThriftServerKickUserEvent newThrift() {
        ThriftServerKickUserEvent t_ = new ThriftServerKickUserEvent();
        return t_;
    }

    /**
     * Sets the instance variables of this EsServerKickUserEvent with the
     * generated thrift version of EsServerKickUserEvent
     * 
     * @param t_
     * The generated Thrift version of ThriftServerKickUserEvent
     */
    public void fromThrift(TBase t_) {
        // Throws ClassCastException for other Thrift types; fields absent in t_ keep their prior
        // values.
        ThriftServerKickUserEvent t = (ThriftServerKickUserEvent) t_;
        if (t.isSetError() && t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
        
        if (t.isSetEsObject() && t.getEsObject() != null) {
            // Uses the RO wrapper and unflattenEsObjectRO so that the rebuilt payload is an
            // EsObjectRO.
            esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getEsObject()));
            esObject_set_ = true;
        }
    }

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        error_ = v;
        error_set_ = true;
    }

    public com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO getEsObject() {
        return esObject_;
    }

    public void setEsObject(com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO v) {
        esObject_ = v;
        esObject_set_ = true;
    }
}
