/*
 * Carries a zone name and a room name for a find-by-name request and converts them between the
 * client message, this wrapper and the Thrift struct. The two strings are independent: each has
 * its own set flag and is copied separately, so either can be present without the other.
 * codecWrite fills the wrapper from a message and writes it. codecRead reads the Thrift struct,
 * fills the wrapper, then copies the values onto a new message. The strings are passed along by
 * reference, with no trimming or validation at any step.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientFindZoneAndRoomByNameRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFindZoneAndRoomByNameRequest;

public class EsFindZoneAndRoomByNameRequest extends EsRequest {

    private java.lang.String zoneName_;
    /**
     * Each flag becomes true once its name is given by a setter or by a from* method. The outgoing
     * conversions check the flag before copying.
     */
    private boolean zoneName_set_;

    private java.lang.String roomName_;
    private boolean roomName_set_;

    /**
     * Only this constructor assigns the message type; the other two only copy fields.
     */
    public EsFindZoneAndRoomByNameRequest() {
        setMessageType(EsMessageType.FindZoneAndRoomByNameRequest);
    }

    public EsFindZoneAndRoomByNameRequest(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    public EsFindZoneAndRoomByNameRequest(ClientFindZoneAndRoomByNameRequestMessage message) {
        fromOriginal(message);
    }

    @Override
    public ThriftFindZoneAndRoomByNameRequest toThrift() {
        ThriftFindZoneAndRoomByNameRequest thrift = new ThriftFindZoneAndRoomByNameRequest();
        // Each name is written only when it is flagged and non-null. A request that holds just a
        // zone name therefore produces a struct whose room name stays unset.
        if(zoneName_set_ && zoneName_ != null) {
            java.lang.String zoneName = getZoneName();
            thrift.setZoneName(zoneName);
        }
        if(roomName_set_ && roomName_ != null) {
            java.lang.String roomName = getRoomName();
            thrift.setRoomName(roomName);
        }
        return thrift;
    }

    @Override
    public ThriftFindZoneAndRoomByNameRequest newThrift() {
        ThriftFindZoneAndRoomByNameRequest thrift = new ThriftFindZoneAndRoomByNameRequest();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        ThriftFindZoneAndRoomByNameRequest thrift = (ThriftFindZoneAndRoomByNameRequest) tBase;
        // A name counts as present here only when the Thrift isSet flag is true and the value is
        // also non-null.
        if(thrift.isSetZoneName() && thrift.getZoneName() != null) {
            zoneName_ = thrift.getZoneName();
            zoneName_set_ = true;
        }
        if(thrift.isSetRoomName() && thrift.getRoomName() != null) {
            roomName_ = thrift.getRoomName();
            roomName_set_ = true;
        }
    }

    /**
     * Fields that are not copied stay untouched in the message, so anything it held before remains
     * for unset names.
     */
    public void toOriginal(ClientFindZoneAndRoomByNameRequestMessage message) {
        if(zoneName_set_ && zoneName_ != null) {
            java.lang.String zoneName = getZoneName();
            message.setZoneName(zoneName);
        }
        if(roomName_set_ && roomName_ != null) {
            java.lang.String roomName = getRoomName();
            message.setRoomName(roomName);
        }
    }

    public void fromOriginal(ClientFindZoneAndRoomByNameRequestMessage message) {
        // An empty string is non-null, so it is copied and flagged like any other name.
        if(message.getZoneName() != null) {
            zoneName_ = message.getZoneName();
            zoneName_set_ = true;
        }
        if(message.getRoomName() != null) {
            roomName_ = message.getRoomName();
            roomName_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientFindZoneAndRoomByNameRequestMessage o = (ClientFindZoneAndRoomByNameRequestMessage) m;
        EsFindZoneAndRoomByNameRequest o1 = new EsFindZoneAndRoomByNameRequest(o);
        writer.write(o1);
    }

    public static ClientFindZoneAndRoomByNameRequestMessage codecRead(MessageReader reader) {
        ClientFindZoneAndRoomByNameRequestMessage o = new ClientFindZoneAndRoomByNameRequestMessage();
        // The Thrift struct is read first and turned into the wrapper, and only then copied onto
        // the fresh message.
        EsFindZoneAndRoomByNameRequest o1 = new EsFindZoneAndRoomByNameRequest(reader.nextThrift(ThriftFindZoneAndRoomByNameRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public java.lang.String getZoneName() {
        return zoneName_;
    }

    /**
     * Setting null still flags the field, but the null checks keep it out of both outgoing
     * conversions; the same holds for setRoomName.
     */
    public void setZoneName(java.lang.String v) {
        zoneName_ = v;
        zoneName_set_ = true;
    }

    public java.lang.String getRoomName() {
        return roomName_;
    }

    public void setRoomName(java.lang.String v) {
        roomName_ = v;
        roomName_set_ = true;
    }

}
