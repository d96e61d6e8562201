/*
 * Converts a ping response between the client message, this wrapper and the Thrift struct, with
 * two flagged primitive fields. codecWrite wraps an outgoing message through fromOriginal for the
 * writer, and codecRead reads a ThriftPingResponse, loads it with fromThrift and copies it onto a
 * new client message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftPingResponse;

import org.apache.thrift.TBase;

public class EsPingResponse extends EsRequest {

    /**
     * As in the ping request, each flag rather than the default false or 0 decides whether its
     * value is copied out.
     */
    private boolean globalResponseRequested_;
    private boolean globalResponseRequested_set_;
    private int pingRequestId_;
    private boolean pingRequestId_set_;

    public EsPingResponse() {
        setMessageType(com.galvitix.electroserver5.api.EsMessageType.PingResponse);
    }

    public EsPingResponse(TBase t) {
        fromThrift(t);
    }

    /**
     * fromOriginal marks both fields as set, so a wrapper built from a client message sends both,
     * even when they hold false or 0.
     */
    public EsPingResponse(com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage t) {
        fromOriginal(t);
    }

    /**
     * Copies only flagged fields; after setGlobalResponseRequested(true) alone, the struct has
     * that flag true and pingRequestId left unset.
     */
    public ThriftPingResponse toThrift() {
        ThriftPingResponse t_ = new ThriftPingResponse();
        if (globalResponseRequested_set_) {
            boolean globalResponseRequested = isGlobalResponseRequested();
            t_.setGlobalResponseRequested(globalResponseRequested);
        }
        if (pingRequestId_set_) {
            int pingRequestId = getPingRequestId();
            t_.setPingRequestId(pingRequestId);
        }
        return t_;
    }

    public ThriftPingResponse newThrift() {
        ThriftPingResponse t_ = new ThriftPingResponse();
        return t_;
    }

    /**
     * The cast fails for any struct other than ThriftPingResponse; unset struct fields leave this
     * object's values and flags unchanged.
     */
    public void fromThrift(TBase t_) {
        ThriftPingResponse t = (ThriftPingResponse) t_;
        if (t.isSetGlobalResponseRequested()) {
            globalResponseRequested_ = t.isGlobalResponseRequested();
            globalResponseRequested_set_ = true;
        }
        if (t.isSetPingRequestId()) {
            pingRequestId_ = t.getPingRequestId();
            pingRequestId_set_ = true;
        }
    }

    /**
     * Target fields whose flag is false keep whatever the client message already held.
     */
    public void toOriginal(com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage t_) {
        if (globalResponseRequested_set_) {
            boolean globalResponseRequested = isGlobalResponseRequested();
            t_.setGlobalResponseRequested(globalResponseRequested);
        }
        if (pingRequestId_set_) {
            int pingRequestId = getPingRequestId();
            t_.setPingRequestId(pingRequestId);
        }
    }

    public void fromOriginal(com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage t) {
        globalResponseRequested_ = t.isGlobalResponseRequested();
        globalResponseRequested_set_ = true;
        pingRequestId_ = t.getPingRequestId();
        pingRequestId_set_ = true;
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientPingResponseMessage clientMessage = (ClientPingResponseMessage) m;
        EsPingResponse response = new EsPingResponse(clientMessage);
        writer.write(response);
    }

    /**
     * The reader must be positioned at a ThriftPingResponse, which fills the wrapper before its
     * fields are copied onto the new client message.
     */
    public static ClientPingResponseMessage codecRead(MessageReader reader) {
        ClientPingResponseMessage clientMessage = new ClientPingResponseMessage();
        EsPingResponse response = new EsPingResponse(reader.nextThrift(ThriftPingResponse.class));

        response.toOriginal(clientMessage);
        return clientMessage;
    }

    public boolean isGlobalResponseRequested() {
        return globalResponseRequested_;
    }

    public void setGlobalResponseRequested(boolean v) {
        globalResponseRequested_ = v;
        globalResponseRequested_set_ = true;
    }

    public int getPingRequestId() {
        return pingRequestId_;
    }

    public void setPingRequestId(int v) {
        pingRequestId_ = v;
        pingRequestId_set_ = true;
    }
}
