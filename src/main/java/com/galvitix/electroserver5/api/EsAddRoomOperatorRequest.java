/*
 * Converts a request that adds a room operator between three forms: the client message object,
 * this class with a "set" flag per field, and the Thrift struct that is read and written on the
 * wire. codecWrite goes from message to this class (fromOriginal) and hands it to the writer,
 * while codecRead goes from the reader's Thrift struct to this class (fromThrift) and then into a
 * new message (toOriginal). Every conversion copies a field only when its flag is true, so an id
 * that was never assigned is left unset in the target rather than sent as 0.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientAddRoomOperatorRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftAddRoomOperatorRequest;

import org.apache.thrift.TBase;

public class EsAddRoomOperatorRequest extends EsRequest {
    

    /**
     * Only this constructor sets the message type; the other two constructors just load fields
     * from their source.
     */
    public EsAddRoomOperatorRequest() {
        setMessageType(EsMessageType.AddRoomOperatorRequest);
    }

    public EsAddRoomOperatorRequest(TBase t) {
        fromThrift(t);
    }

    public EsAddRoomOperatorRequest(ClientAddRoomOperatorRequestMessage t) {
        fromOriginal(t);
    }

    @Override
    public ThriftAddRoomOperatorRequest toThrift() {
        ThriftAddRoomOperatorRequest t_ = new ThriftAddRoomOperatorRequest();
        if (zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        if (userName_set_ && this.userName_ != null) {
            String userName_ = this.getUserName();
            t_.setUserName(userName_);
        }
        return t_;
    }

    @Override
    public ThriftAddRoomOperatorRequest newThrift() {
        ThriftAddRoomOperatorRequest t_ = new ThriftAddRoomOperatorRequest();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        // The cast throws ClassCastException for any other Thrift type, so callers must pass the
        // matching struct.
        ThriftAddRoomOperatorRequest t = (ThriftAddRoomOperatorRequest) t_;
        if (t.isSetZoneId()) {
            this.zoneId_ = t.getZoneId();
            this.zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            this.roomId_ = t.getRoomId();
            this.roomId_set_ = true;
        }
        if (t.isSetUserName() && t.getUserName() != null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
    }

    /**
     * Fills an existing message in place; fields that are not flagged here keep whatever value the
     * message already held.
     */
    public void toOriginal(ClientAddRoomOperatorRequestMessage t_) {
        if (zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        if (userName_set_ && this.userName_ != null) {
            String userName_ = this.getUserName();
            t_.setUserName(userName_);
        }
    }

    /**
     * Zone and room ids are primitives with no null state, so they are always flagged, even when
     * 0; only the user name can stay unset, when the message returns null for it.
     */
    public void fromOriginal(ClientAddRoomOperatorRequestMessage t) {
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        if (t.getUserName() !=null) {
        userName_ = t.getUserName();
        userName_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientAddRoomOperatorRequestMessage message = (ClientAddRoomOperatorRequestMessage) m;
        EsAddRoomOperatorRequest esRequest = new EsAddRoomOperatorRequest(message);
        writer.write(esRequest);
    }

    /**
     * The reader must be positioned at this request's struct, since nextThrift is asked for
     * exactly that class.
     */
    public static ClientAddRoomOperatorRequestMessage codecRead(MessageReader reader) {
        ClientAddRoomOperatorRequestMessage message = new ClientAddRoomOperatorRequestMessage();
        EsAddRoomOperatorRequest esRequest = new EsAddRoomOperatorRequest(reader.nextThrift(ThriftAddRoomOperatorRequest.class));
        esRequest.toOriginal(message);
        return message;
    } 
    
    /**
     * Each value is paired with a flag that records whether it was assigned, because a primitive 0
     * cannot show absence by itself.
     */
    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private java.lang.String userName_;
    private boolean userName_set_;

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

    public java.lang.String getUserName() {
        return userName_;
    }

    /**
     * Passing null still raises the flag, but every conversion also checks for null, so the name
     * is still left out.
     */
    public void setUserName(java.lang.String v) {
            userName_ = v;
            userName_set_ = true;
    }

}
