package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftSessionIdleEvent;

import org.apache.thrift.TBase;

/**
 * Carries no fields. The no-arg constructor tags it as a SessionIdleEvent.
 */
public class EsSessionIdleEvent extends EsEvent {

    public EsSessionIdleEvent() {
        setMessageType(EsMessageType.SessionIdleEvent);
    }

    public EsSessionIdleEvent(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Serializes this EsSessionIdleEvent into it's generated Thrift
     * alternative.
     * 
     * @return returns this EsSessionIdleEvent in the generated Thrift format
     */
    public ThriftSessionIdleEvent toThrift() {
        // With nothing to copy, the result is always an empty Thrift object.
        ThriftSessionIdleEvent t_ = new ThriftSessionIdleEvent();
        return t_;
    }

    /**
     * creates an empty generated Thrift EsSessionIdleEvent
     * 
     * @return returns a new generated Thrift EsSessionIdleEvent
     */
    public ThriftSessionIdleEvent newThrift() {
        ThriftSessionIdleEvent t_ = new ThriftSessionIdleEvent();
        return t_;
    }

    /**
     * Sets the instance variables of this EsSessionIdleEvent with the generated
     * thrift version of EsSessionIdleEvent
     * 
     * @param t_
     * The generated Thrift version of ThriftSessionIdleEvent
     */
    public void fromThrift(TBase t_) {
        // The cast still throws ClassCastException when t_ is another type. No fields are read.
        ThriftSessionIdleEvent t = (ThriftSessionIdleEvent) t_;
    }
}
