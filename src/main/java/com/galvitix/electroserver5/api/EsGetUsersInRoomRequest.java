/*
 * Wraps a request for the users in one room, identified by a zone id and a room id, and converts
 * it between the client message class and its Thrift struct. codecWrite loads a client message
 * through fromOriginal and writes the wrapper. codecRead decodes a Thrift struct through
 * fromThrift and copies it into a new client message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetUsersInRoomRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetUsersInRoomRequest;

import org.apache.thrift.TBase;

public class EsGetUsersInRoomRequest extends EsRequest {

    /**
     * Ints default to 0, so the paired flag is what tells an unset id apart from an explicit 0.
     */
    private int zoneId_;

    private boolean zoneId_set_;

    private int roomId_;

    private boolean roomId_set_;

    public EsGetUsersInRoomRequest() {
        setMessageType(EsMessageType.GetUsersInRoomRequest);
    }

    public EsGetUsersInRoomRequest(TBase t) {
        fromThrift(t);
    }

    public EsGetUsersInRoomRequest(ClientGetUsersInRoomRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * Ints cannot be null, so the flag alone decides whether each id is written.
     */
    public ThriftGetUsersInRoomRequest toThrift() {
        ThriftGetUsersInRoomRequest t_ = new ThriftGetUsersInRoomRequest();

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

    public ThriftGetUsersInRoomRequest newThrift() {
        ThriftGetUsersInRoomRequest t_ = new ThriftGetUsersInRoomRequest();
        return t_;
    }

    /**
     * Ids the struct does not mark as set keep their current values and flags.
     */
    public void fromThrift(TBase t_) {
        ThriftGetUsersInRoomRequest t = (ThriftGetUsersInRoomRequest) t_;

        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }

        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }

    }

    public void toOriginal(ClientGetUsersInRoomRequestMessage t_) {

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
     * The client message offers plain ints with no set-test, so both flags become true even for
     * zero. A message with zone 0 and room 0 is therefore written as two explicitly set zeros.
     */
    public void fromOriginal(ClientGetUsersInRoomRequestMessage t) {

        zoneId_ = t.getZoneId();
        zoneId_set_ = true;

        roomId_ = t.getRoomId();
        roomId_set_ = true;

    }

    /**
     * m must be a ClientGetUsersInRoomRequestMessage, or the cast throws.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientGetUsersInRoomRequestMessage message;
        message = (ClientGetUsersInRoomRequestMessage) m;
        EsGetUsersInRoomRequest request = new EsGetUsersInRoomRequest(message);
        writer.write(request);
    }

    public static ClientGetUsersInRoomRequestMessage codecRead(MessageReader reader) {
        ClientGetUsersInRoomRequestMessage message = new ClientGetUsersInRoomRequestMessage();
        EsGetUsersInRoomRequest request = new EsGetUsersInRoomRequest(reader.nextThrift(ThriftGetUsersInRoomRequest.class));
        request.toOriginal(message);
        return message;
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        zoneId_set_ = true;
    }

    public int getRoomId() {
        return roomId_;
    }

    public void setRoomId(int v) {
        this.roomId_ = v;
        roomId_set_ = true;
    }

}
