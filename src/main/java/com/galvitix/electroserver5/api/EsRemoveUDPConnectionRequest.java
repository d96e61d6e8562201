/*
 * Converts a remove-UDP-connection request, which holds only a port number, between the client
 * message, this object and its Thrift struct. codecWrite goes from the message through
 * fromOriginal to the writer. codecRead goes from the reader's struct through fromThrift and
 * toOriginal into a new message. The port carries a set flag that decides whether it is copied
 * onward.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveUDPConnectionRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftRemoveUDPConnectionRequest;

import org.apache.thrift.TBase;

public class EsRemoveUDPConnectionRequest extends EsRequest {

    private int port_;
    /**
     * False until a setter or conversion assigns the port, so a fresh request sends no port, even
     * though getPort returns 0.
     */
    private boolean port_set_;

    public EsRemoveUDPConnectionRequest() {
        setMessageType(EsMessageType.RemoveUDPConnectionRequest);
    }

    public EsRemoveUDPConnectionRequest(TBase t) {
        fromThrift(t);
    }

    public EsRemoveUDPConnectionRequest(ClientRemoveUDPConnectionRequestMessage t) {
        fromOriginal(t);
    }

    public ThriftRemoveUDPConnectionRequest toThrift() {
        ThriftRemoveUDPConnectionRequest t_ = new ThriftRemoveUDPConnectionRequest();
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }
        return t_;
    }

    public ThriftRemoveUDPConnectionRequest newThrift() {
        return new ThriftRemoveUDPConnectionRequest();
    }

    public void fromThrift(TBase t_) {
        ThriftRemoveUDPConnectionRequest t = (ThriftRemoveUDPConnectionRequest) t_;
        // An absent port leaves the current value and flag unchanged.
        if (t.isSetPort()) {
            port_ = t.getPort();
            port_set_ = true;
        }
    }

    public void toOriginal(ClientRemoveUDPConnectionRequestMessage t_) {
        // An unset port leaves the message's own port untouched.
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }
    }

    public void fromOriginal(ClientRemoveUDPConnectionRequestMessage t) {
        // The port is always marked set here, so codecWrite always sends one, even 0.
        port_ = t.getPort();
        port_set_ = true;
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRemoveUDPConnectionRequestMessage o = (ClientRemoveUDPConnectionRequestMessage) m;
        EsRemoveUDPConnectionRequest o1 = new EsRemoveUDPConnectionRequest(o);
        writer.write(o1);
    }

    /**
     * The struct is read first, then its fields are copied into a new message.
     */
    public static ClientRemoveUDPConnectionRequestMessage codecRead(MessageReader reader) {
        ClientRemoveUDPConnectionRequestMessage o = new ClientRemoveUDPConnectionRequestMessage();
        EsRemoveUDPConnectionRequest o1 = new EsRemoveUDPConnectionRequest(reader.nextThrift(ThriftRemoveUDPConnectionRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int v) {
        port_ = v;
        port_set_ = true;
    }
}
