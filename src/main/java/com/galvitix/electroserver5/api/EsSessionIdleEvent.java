/*
 * Converts the session-idle event, which has no fields, between ClientSessionIdleEvent, this
 * wrapper and ThriftSessionIdleEvent. codecWrite and codecRead still run the full cast-and-convert
 * path, so the message type is checked on write and a Thrift object is requested from the reader
 * on read.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;

public class EsSessionIdleEvent extends EsEvent {
    
    /**
     * The other two constructors do not call setMessageType.
     */
    public EsSessionIdleEvent() {
        this.setMessageType(EsMessageType.SessionIdleEvent);
    }
    
    public EsSessionIdleEvent(org.apache.thrift.TBase t) {
        this.fromThrift(t);
    }
    
    public EsSessionIdleEvent(com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent t) {
        this.fromOriginal(t);
    }
    
    public com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent toThrift() {
        com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent t_ = new com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent();
        
        return t_;
    }
    
    public com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent newThrift() {
        com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent t_ = new com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent();
        return t_;
    }
    
    public void fromThrift(org.apache.thrift.TBase t_) {
        // The cast still throws ClassCastException when t_ is a different Thrift type, even though
        // no field is read.
        com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent t = (com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent)t_;
    }
    
    public void toOriginal(com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent t_) {
    }
    
    public void fromOriginal(com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent t) {
    }
    
    /**
     * The cast checks that m is a ClientSessionIdleEvent before an empty wrapper is written.
     */
    public static void codecWrite(com.galvitix.electroserver5.protocol.MessageWriter writer, com.galvitix.electroserver5.messages.Message m) {
        com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent o = (com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent)m;
        EsSessionIdleEvent o1 = new EsSessionIdleEvent(o);
        writer.write(o1);
    }
    
    /**
     * nextThrift is called for a ThriftSessionIdleEvent even though no field is copied, and a new
     * message is returned.
     */
    public static com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent codecRead(com.galvitix.electroserver5.protocol.MessageReader reader) {
        com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent o = new com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent();
        EsSessionIdleEvent o1 = new EsSessionIdleEvent(reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent.class));
        o1.toOriginal(o);
        return o;
    }
    
}
