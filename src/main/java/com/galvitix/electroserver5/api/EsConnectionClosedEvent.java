/*
 * Carries a connection-closed event between the ConnectionClosedEvent message class and its Thrift
 * form, holding a single connection id with a set flag. codecWrite goes from the message through
 * fromOriginal to MessageWriter. codecRead takes the Thrift object from MessageReader through
 * fromThrift and then toOriginal into a new ConnectionClosedEvent. The id is copied onward only
 * when its flag is on.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ConnectionClosedEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftConnectionClosedEvent;

import org.apache.thrift.TBase;

public class EsConnectionClosedEvent extends EsEvent {

   public EsConnectionClosedEvent() {
       setMessageType(EsMessageType.ConnectionClosedEvent);
   }

   public EsConnectionClosedEvent(TBase t) {
       fromThrift(t);
   }

   public EsConnectionClosedEvent(ConnectionClosedEvent t) {
       fromOriginal(t);
   } 

    /**
     * An id that was never set leaves the Thrift field unset instead of sending 0.
     */
    public ThriftConnectionClosedEvent toThrift() {
        ThriftConnectionClosedEvent t_ = new ThriftConnectionClosedEvent();
        if (connectionId_set_) {
            int connectionId_ = getConnectionId();
            t_.setConnectionId(connectionId_);        
        }

        return t_; 
    }

    public ThriftConnectionClosedEvent newThrift() {
        ThriftConnectionClosedEvent t_ = new ThriftConnectionClosedEvent();
        return t_; 
    }

    /**
     * Casts to ThriftConnectionClosedEvent, and any other TBase throws ClassCastException. An id
     * missing on the wire leaves the flag off here.
     */
    public void fromThrift(TBase t_) {
        ThriftConnectionClosedEvent t = (ThriftConnectionClosedEvent) t_;
        if (t.isSetConnectionId()) {
            connectionId_ = t.getConnectionId();
            connectionId_set_ = true;
        }

    } 

    /**
     * Writes into a caller-supplied event. An unflagged id leaves the event's own value in place.
     */
    public void toOriginal(ConnectionClosedEvent t_) {
        if (connectionId_set_) {
            int connectionId_ = getConnectionId();
            t_.setConnectionId(connectionId_);        
        }

    } 

    /**
     * The id is copied and flagged unconditionally, even when it is 0.
     */
    public void fromOriginal(ConnectionClosedEvent t) {
        connectionId_ = t.getConnectionId();
        connectionId_set_ = true;
    } 

    public static void codecWrite(MessageWriter writer, Message m) {
        ConnectionClosedEvent o = (ConnectionClosedEvent) m;
        EsConnectionClosedEvent o1 = new EsConnectionClosedEvent(o);
        writer.write(o1);
   }

    /**
     * Reads the next Thrift value as this event type and converts it back into a fresh message.
     */
    public static ConnectionClosedEvent codecRead(MessageReader reader) {
        ConnectionClosedEvent o = new ConnectionClosedEvent();
        EsConnectionClosedEvent o1 = new EsConnectionClosedEvent(reader.nextThrift(ThriftConnectionClosedEvent.class));
        o1.toOriginal(o);
        return o;
   }

    private int connectionId_;
    private boolean connectionId_set_;

    /**
     * <pre>
     * The unique identification number of the connection.
     * Type: int
     * </pre>
     */
    public int getConnectionId() {
        return connectionId_;
    }

    /**
     * <pre>
     * The unique identification number of the connection.
     * Type: int
     * </pre>
     */
    public void setConnectionId(int v) {
        connectionId_ = v;
        connectionId_set_ = true;
    }

}
