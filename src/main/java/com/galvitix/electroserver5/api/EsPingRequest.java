/*
 * Converts a ping request between the client message, this wrapper and the Thrift struct, in the
 * same way as the login response. codecWrite wraps an outgoing message with fromOriginal and
 * passes it to the writer, and codecRead reads a ThriftPingRequest and copies it onto a new client
 * message. Each of the three primitive fields carries a set flag that decides whether toThrift and
 * toOriginal copy it.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftPingRequest;

import org.apache.thrift.TBase;

public class EsPingRequest extends EsRequest {

    /**
     * Primitive fields default to false and 0; the flags, not those defaults, decide whether a
     * value is sent, so an explicitly set session key of 0 is still emitted.
     */
    private boolean globalResponseRequested_;
    private boolean globalResponseRequested_set_;
    private int sessionKey_;
    private boolean sessionKey_set_;
    private int pingRequestId_;
    private boolean pingRequestId_set_;

    public EsPingRequest() {
        setMessageType(com.galvitix.electroserver5.api.EsMessageType.PingRequest);
    }

    public EsPingRequest(TBase t) {
        fromThrift(t);
    }

    /**
     * fromOriginal marks all three fields as set, so a wrapper built from a client message writes
     * every field, zeros included.
     */
    public EsPingRequest(com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * Copies only flagged fields; for example, after setPingRequestId(7) alone, the struct carries
     * pingRequestId 7 and leaves the other two unset.
     */
    public ThriftPingRequest toThrift() {
        ThriftPingRequest t_ = new ThriftPingRequest();
        if (globalResponseRequested_set_) {
            boolean globalResponseRequested = isGlobalResponseRequested();
            t_.setGlobalResponseRequested(globalResponseRequested);
        }
        if (sessionKey_set_) {
            int sessionKey = getSessionKey();
            t_.setSessionKey(sessionKey);
        }
        if (pingRequestId_set_) {
            int pingRequestId = getPingRequestId();
            t_.setPingRequestId(pingRequestId);
        }
        return t_;
    }

    public ThriftPingRequest newThrift() {
        ThriftPingRequest t_ = new ThriftPingRequest();
        return t_;
    }

    /**
     * Fields unset in the struct leave this object's current values and flags unchanged; an
     * argument that is not a ThriftPingRequest fails the cast.
     */
    public void fromThrift(TBase t_) {
        ThriftPingRequest t = (ThriftPingRequest) t_;
        if (t.isSetGlobalResponseRequested()) {
            globalResponseRequested_ = t.isGlobalResponseRequested();
            globalResponseRequested_set_ = true;
        }
        if (t.isSetSessionKey()) {
            sessionKey_ = t.getSessionKey();
            sessionKey_set_ = true;
        }
        if (t.isSetPingRequestId()) {
            pingRequestId_ = t.getPingRequestId();
            pingRequestId_set_ = true;
        }
    }

    /**
     * Target fields whose flag is false keep the values the client message already had.
     */
    public void toOriginal(com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage t_) {
        if (globalResponseRequested_set_) {
            boolean globalResponseRequested = isGlobalResponseRequested();
            t_.setGlobalResponseRequested(globalResponseRequested);
        }
        if (sessionKey_set_) {
            int sessionKey = getSessionKey();
            t_.setSessionKey(sessionKey);
        }
        if (pingRequestId_set_) {
            int pingRequestId = getPingRequestId();
            t_.setPingRequestId(pingRequestId);
        }
    }

    public void fromOriginal(com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage t) {
        globalResponseRequested_ = t.isGlobalResponseRequested();
        globalResponseRequested_set_ = true;
        sessionKey_ = t.getSessionKey();
        sessionKey_set_ = true;
        pingRequestId_ = t.getPingRequestId();
        pingRequestId_set_ = true;
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientPingRequestMessage clientMessage = (ClientPingRequestMessage) m;
        EsPingRequest response = new EsPingRequest(clientMessage);
        writer.write(response);
    }

    /**
     * The reader must supply a ThriftPingRequest; it is loaded through fromThrift, then copied
     * onto the new client message.
     */
    public static ClientPingRequestMessage codecRead(MessageReader reader) {
        ClientPingRequestMessage clientMessage = new ClientPingRequestMessage();
        EsPingRequest response = new EsPingRequest(reader.nextThrift(ThriftPingRequest.class));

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

    public int getSessionKey() {
        return sessionKey_;
    }

    public void setSessionKey(int v) {
        sessionKey_ = v;
        sessionKey_set_ = true;
    }

    public int getPingRequestId() {
        return pingRequestId_;
    }

    public void setPingRequestId(int v) {
        pingRequestId_ = v;
        pingRequestId_set_ = true;
    }
}
