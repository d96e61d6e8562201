package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLeaveRoomRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftLeaveRoomRequest;

import org.apache.thrift.TBase;

/**
 * An {@link EsRequest} to leave the room with the provided zone and room ids.
 */
public class EsLeaveRoomRequest extends EsRequest {

    /**
     * Each value travels with a _set_ flag. toThrift and toOriginal copy a value only while its
     * flag is true, so a field that was never assigned is left out of the outgoing object instead
     * of being sent as 0.
     */
    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;

    /**
     * Constructor that sets the message type. Used by the client.
     */
    public EsLeaveRoomRequest() {
        // Only this constructor sets the message type here. The thrift and message constructors
        // fill the fields and do nothing else.
        setMessageType(EsMessageType.LeaveRoomRequest);
    }

    /**
     * Constructor to wrap a Thrift object.
     * @param t_ the thrift object to use.
     */
    public EsLeaveRoomRequest(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Constructor to wrap an original message.
     * @param t_ the original message to use.
     */
    public EsLeaveRoomRequest(ClientLeaveRoomRequestMessage t_) {
        fromOriginal(t_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Converts this object to a Thrift object.
     * @return a thrift object
     */
    @Override
    public ThriftLeaveRoomRequest toThrift() {
        ThriftLeaveRoomRequest t_ = new ThriftLeaveRoomRequest();
        // The flag decides, not the value. A zone id explicitly set to 0 is written, and an
        // untouched one is not.
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Creates a new instance of this class's thrift object.
     * @return a thrift object.
     */
    @Override
    public ThriftLeaveRoomRequest newThrift() {
        ThriftLeaveRoomRequest t_ = new ThriftLeaveRoomRequest();
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided thrift object's members.
     * @param t_ the thrift object to use.
     */
    @Override
    public void fromThrift(TBase t_) {
        ThriftLeaveRoomRequest t = (ThriftLeaveRoomRequest) t_;
        // Fields missing from the thrift object keep their current value and flag. Nothing is
        // cleared, so calling this on a filled instance merges into it.
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Copies the set members of this object into the original message class.
     * @param t_ the original message to fill.
     */
    public void toOriginal(ClientLeaveRoomRequestMessage t_) {
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided original message's members.
     * @param t_ the original message to use.
     */
    public void fromOriginal(ClientLeaveRoomRequestMessage t_) {
        // Ints cannot be null, so both fields are always marked set. A wrapped message therefore
        // writes both ids, even when they are 0.
        zoneId_ = t_.getZoneId();
        zoneId_set_ = true;
        roomId_ = t_.getRoomId();
        roomId_set_ = true;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Internal system use ONLY.
     * @param writer_ the message writer.
     * @param m_ the message to write.
     */
    public static void codecWrite(MessageWriter writer_, Message m_) {
        // The message must be a ClientLeaveRoomRequestMessage or the cast throws
        // ClassCastException.
        ClientLeaveRoomRequestMessage o_ = (ClientLeaveRoomRequestMessage) m_;
        EsLeaveRoomRequest o1_ = new EsLeaveRoomRequest(o_);
        writer_.write(o1_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Reads a client message.
     * @param reader_ the message reader.
     * @return a {@link ClientLeaveRoomRequestMessage} message.
     */
    public static ClientLeaveRoomRequestMessage codecRead(MessageReader reader_) {
        ClientLeaveRoomRequestMessage o_ = new ClientLeaveRoomRequestMessage();
        // The wire form is read into this wrapper first and then copied across. Ids absent from
        // the wire leave the new message's own defaults in place.
        EsLeaveRoomRequest o1_ = new EsLeaveRoomRequest(reader_.nextThrift(ThriftLeaveRoomRequest.class));
        o1_.toOriginal(o_);
        return o_;
    }

    /**
     * The id of the zone that the room with the provided id is in.
     * @return the zoneId
     */
    public int getZoneId() {
        return zoneId_;
    }

    /**
     * Sets the id of the zone that the room with the provided id is in.
     * @param v - the zoneId to set
     */
    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    /**
     * The id of the room that is being left.
     * @return the roomId
     */
    public int getRoomId() {
        return roomId_;
    }

    /**
     * Sets the id of the room that is being left.
     * @param v - the roomId to set
     */
    public void setRoomId(int v) {
        roomId_ = v;
        roomId_set_ = true;
    }
}
