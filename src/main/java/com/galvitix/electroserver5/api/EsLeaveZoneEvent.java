package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientLeaveZoneEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftLeaveZoneEvent;

import org.apache.thrift.TBase;

/**
 * &lt;p&gt;
 * This is dispatched to a client after that client leaves a zone.
 * &lt;p&gt;
 */
public class EsLeaveZoneEvent extends EsEvent {

    /**
     * The flag records whether zoneId_ was ever assigned. toThrift and toOriginal write the id
     * only when it is true, so an unassigned id is omitted rather than sent as 0.
     */
    private int zoneId_;
    private boolean zoneId_set_;

    /**
     * Constructor that sets the message type. Used by the client.
     */
    public EsLeaveZoneEvent() {
        // Only this constructor sets the message type here. The other two constructors only fill
        // the field.
        setMessageType(EsMessageType.LeaveZoneEvent);
    }

    /**
     * Constructor to wrap a Thrift object.
     * @param t_ the thrift object to use.
     */
    public EsLeaveZoneEvent(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Constructor to wrap an original message.
     * @param t_ the original message to use.
     */
    public EsLeaveZoneEvent(ClientLeaveZoneEvent t_) {
        fromOriginal(t_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Converts this object to a Thrift object.
     * @return a thrift object
     */
    @Override
    public ThriftLeaveZoneEvent toThrift() {
        ThriftLeaveZoneEvent t_ = new ThriftLeaveZoneEvent();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Creates a new instance of this class's thrift object.
     * @return a thrift object.
     */
    @Override
    public ThriftLeaveZoneEvent newThrift() {
        ThriftLeaveZoneEvent t_ = new ThriftLeaveZoneEvent();
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided thrift object's members.
     * @param t_ the thrift object to use.
     */
    @Override
    public void fromThrift(TBase t_) {
        ThriftLeaveZoneEvent t = (ThriftLeaveZoneEvent) t_;
        // When the thrift object lacks the id, the current value and flag are kept.
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Copies the set members of this object into the original message class.
     * @param t_ the original message to fill.
     */
    public void toOriginal(ClientLeaveZoneEvent t_) {
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided original message's members.
     * @param t_ the original message to use.
     */
    public void fromOriginal(ClientLeaveZoneEvent t_) {
        // The int is always present, so it is always marked set. A wrapped event therefore writes
        // its id even when it is 0.
        zoneId_ = t_.getZoneId();
        zoneId_set_ = true;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Internal system use ONLY.
     * @param writer_ the message writer.
     * @param m_ the message to write.
     */
    public static void codecWrite(MessageWriter writer_, Message m_) {
        // The message must be a ClientLeaveZoneEvent or the cast throws ClassCastException.
        ClientLeaveZoneEvent o_ = (ClientLeaveZoneEvent) m_;
        EsLeaveZoneEvent o1_ = new EsLeaveZoneEvent(o_);
        writer_.write(o1_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Reads a client message.
     * @param reader_ the message reader.
     * @return a {@link ClientLeaveZoneEvent} message.
     */
    public static ClientLeaveZoneEvent codecRead(MessageReader reader_) {
        ClientLeaveZoneEvent o_ = new ClientLeaveZoneEvent();
        // The wire form is built first and then copied into a fresh event. An absent id leaves the
        // event's default untouched.
        EsLeaveZoneEvent o1_ = new EsLeaveZoneEvent(reader_.nextThrift(ThriftLeaveZoneEvent.class));
        o1_.toOriginal(o_);
        return o_;
    }

    /**
     * The id of the zone that is being left.
     * @return the zoneId
     */
    public int getZoneId() {
        return zoneId_;
    }

    /**
     * Sets the id of the zone that is being left.
     * @param v - the zoneId to set
     */
    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }
}
