/*
 * Converts a server kick-user event between the ClientServerKickUserEvent message, this wrapper
 * and ThriftServerKickUserEvent. codecWrite turns an outgoing message into this wrapper and hands
 * it to a MessageWriter. codecRead takes the next Thrift object from a MessageReader, builds this
 * wrapper from it and copies the fields into a new message. Both fields are objects, so each is
 * copied only when its set flag is true and its value is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;

public class EsServerKickUserEvent extends EsEvent {
    private EsErrorType error_;
    private boolean error_set_;
    private com.galvitix.electroserver5.extensions.api.value.EsObjectRO esObject_;
    private boolean esObject_set_;
    
    /**
     * Only this constructor calls setMessageType; the Thrift and message constructors go straight
     * to the conversion methods.
     */
    public EsServerKickUserEvent() {
        this.setMessageType(EsMessageType.ServerKickUserEvent);
    }
    
    public EsServerKickUserEvent(org.apache.thrift.TBase t) {
        this.fromThrift(t);
    }
    
    public EsServerKickUserEvent(com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent t) {
        this.fromOriginal(t);
    }
    
    public com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent toThrift() {
        com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent t_ = new com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent();
        
        if (this.error_set_ && this.error_ != null) {
            // The error moves between EsErrorType, ThriftErrorType and ErrorType by constant name;
            // valueOf throws IllegalArgumentException if the target enum lacks that name.
            com.galvitix.electroserver5.thrift.ThriftErrorType error_ = com.galvitix.electroserver5.thrift.ThriftErrorType.valueOf(this.getError().name());
            t_.setError(error_);
        }
        if (this.esObject_set_ && this.esObject_ != null) {
            // The read-only EsObject is flattened into its RO Thrift form; fromThrift reverses
            // this with unflattenEsObjectRO.
            com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO esObject_ = com.galvitix.electroserver5.api.helper.ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }
    
    public com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent newThrift() {
        com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent t_ = new com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent();
        return t_;
    }
    
    public void fromThrift(org.apache.thrift.TBase t_) {
        // A non-matching Thrift type throws ClassCastException here; fields absent from t keep
        // their previous values.
        com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent t = (com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent)t_;
        if (t.isSetError() && t.getError() != null) {
            this.error_ = EsErrorType.valueOf(t.getError().name());
            this.error_set_ = true;
            
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
            this.esObject_ = com.galvitix.electroserver5.api.helper.ThriftUtil.unflattenEsObjectRO(new com.galvitix.electroserver5.api.EsFlattenedEsObjectRO(t.getEsObject()));
            this.esObject_set_ = true;
            
        }
    }
    
    public void toOriginal(com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent t_) {
        if (this.error_set_ && this.error_ != null) {
            // Same by-name mapping as in toThrift, this time into the message-side ErrorType enum.
            com.galvitix.electroserver5.enumerations.ErrorType error_ = com.galvitix.electroserver5.enumerations.ErrorType.valueOf(this.getError().name());
            t_.setError(error_);
        }
        if (this.esObject_set_ && this.esObject_ != null) {
            com.galvitix.electroserver5.extensions.api.value.EsObjectRO esObject_ = this.getEsObject();
            t_.setEsObject(esObject_);
        }
    }
    
    public void fromOriginal(com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent t) {
        if (t.getError() != null) {
            this.error_ = EsErrorType.valueOf(t.getError().name());
            this.error_set_ = true;
            
        }
        if (t.getEsObject() != null) {
            this.esObject_ = t.getEsObject();
            this.esObject_set_ = true;
            
        }
    }
    
    /**
     * m must be a ClientServerKickUserEvent, or the cast throws ClassCastException. The wrapper is
     * built through fromOriginal, so null fields in m are simply not written.
     */
    public static void codecWrite(com.galvitix.electroserver5.protocol.MessageWriter writer, com.galvitix.electroserver5.messages.Message m) {
        com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent o = (com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent)m;
        EsServerKickUserEvent o1 = new EsServerKickUserEvent(o);
        writer.write(o1);
    }
    
    /**
     * The Thrift class passed to nextThrift selects the type requested from the reader. The result
     * goes through fromThrift and then toOriginal into a fresh message, whose unset fields stay at
     * their defaults.
     */
    public static com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent codecRead(com.galvitix.electroserver5.protocol.MessageReader reader) {
        com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent o = new com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent();
        EsServerKickUserEvent o1 = new EsServerKickUserEvent(reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftServerKickUserEvent.class));
        o1.toOriginal(o);
        return o;
    }
    
    public EsErrorType getError() {
        return this.error_;
    }
    
    /**
     * Setting a null error raises the flag, but toThrift and toOriginal still skip it.
     */
    public void setError(EsErrorType v) {
        this.error_ = v;
        this.error_set_ = true;
    }
    
    public com.galvitix.electroserver5.extensions.api.value.EsObjectRO getEsObject() {
        return this.esObject_;
    }
    
    public void setEsObject(com.galvitix.electroserver5.extensions.api.value.EsObjectRO v) {
        this.esObject_ = v;
        this.esObject_set_ = true;
    }
    
}
