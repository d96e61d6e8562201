/*
 * Converts a remove-room-operator request, made of a zone id, a room id and a user name, between
 * the client message, this object and its Thrift struct. codecWrite and codecRead chain the
 * conversions in the same order as the other request codecs. The two ints cannot be null, so each
 * field has its own set flag. All flags start false, so a request built with the no-argument
 * constructor produces an empty struct until setters are called.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveRoomOperatorRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftRemoveRoomOperatorRequest;

import org.apache.thrift.TBase;

public class EsRemoveRoomOperatorRequest extends EsRequest {

    private int zoneId_;
    /**
     * The flag separates an explicit value from an absent one. After setZoneId(0), a zone id of 0
     * is sent. If it is never called, no zone id is sent, though getZoneId returns 0 in both
     * cases.
     */
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private String userName_;
    private boolean userName_set_;

    public EsRemoveRoomOperatorRequest() {
        setMessageType(EsMessageType.RemoveRoomOperatorRequest);
    }

    public EsRemoveRoomOperatorRequest(TBase t) {
        fromThrift(t);
    }

    public EsRemoveRoomOperatorRequest(ClientRemoveRoomOperatorRequestMessage t) {
        fromOriginal(t);
    }

    public ThriftRemoveRoomOperatorRequest toThrift() {
        ThriftRemoveRoomOperatorRequest t_ = new ThriftRemoveRoomOperatorRequest();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        // A name needs both the flag and a non-null value. setUserName(null) sets the flag, but
        // nothing is written.
        if (userName_set_) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }
        return t_;
    }

    public ThriftRemoveRoomOperatorRequest newThrift() {
        return new ThriftRemoveRoomOperatorRequest();
    }

    /**
     * Fields absent from the struct keep their current values and flags. For an object built from
     * a TBase, those are 0 or null and unset.
     */
    public void fromThrift(TBase t_) {
        ThriftRemoveRoomOperatorRequest t = (ThriftRemoveRoomOperatorRequest) t_;
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        if (t.isSetUserName()) {
            if (t.getUserName() != null) {
                userName_ = t.getUserName();
                userName_set_ = true;
            }
        }
    }

    /**
     * Copies only the set fields. Fields left unset keep whatever the message already holds.
     */
    public void toOriginal(ClientRemoveRoomOperatorRequestMessage t_) {
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        if (userName_set_) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }
    }

    /**
     * Both ids are always taken and marked set, even if the message never had them assigned. The
     * name is taken only when it is non-null.
     */
    public void fromOriginal(ClientRemoveRoomOperatorRequestMessage t) {
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
    }

    /**
     * The cast throws ClassCastException if m is another message type.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRemoveRoomOperatorRequestMessage o = (ClientRemoveRoomOperatorRequestMessage) m;
        EsRemoveRoomOperatorRequest o1 = new EsRemoveRoomOperatorRequest(o);
        writer.write(o1);
    }

    /**
     * Builds this object from the next Thrift struct, then writes its set fields into a new
     * message.
     */
    public static ClientRemoveRoomOperatorRequestMessage codecRead(MessageReader reader) {
        ClientRemoveRoomOperatorRequestMessage o = new ClientRemoveRoomOperatorRequestMessage();
        EsRemoveRoomOperatorRequest o1 = new EsRemoveRoomOperatorRequest(reader.nextThrift(ThriftRemoveRoomOperatorRequest.class));
        o1.toOriginal(o);
        return o;
    }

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

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }
}
