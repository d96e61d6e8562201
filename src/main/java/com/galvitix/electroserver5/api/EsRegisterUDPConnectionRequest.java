/*
 * Converts a register-UDP-connection request, whose only field is an int port, between the client
 * message, this object and its Thrift struct. codecWrite fills the port through fromOriginal and
 * hands this object to the writer. codecRead reads the Thrift struct, loads it with fromThrift and
 * copies it into a new message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionRequest;

import org.apache.thrift.TBase;

public class EsRegisterUDPConnectionRequest extends EsRequest {

    /**
     * port_set_ records whether a port was given, since the int alone cannot show whether 0 was
     * assigned or never set.
     */
    private int port_;
    private boolean port_set_;

    public EsRegisterUDPConnectionRequest() {
        setMessageType(EsMessageType.RegisterUDPConnectionRequest);
    }

    public EsRegisterUDPConnectionRequest(TBase t) {
        fromThrift(t);
    }

    public EsRegisterUDPConnectionRequest(ClientRegisterUDPConnectionRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * The port is copied only when its flag is set; otherwise the Thrift struct leaves it unset.
     */
    public ThriftRegisterUDPConnectionRequest toThrift() {
        ThriftRegisterUDPConnectionRequest t_ = new ThriftRegisterUDPConnectionRequest();
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }


        return t_;
    }

    public ThriftRegisterUDPConnectionRequest newThrift() {
        return new ThriftRegisterUDPConnectionRequest();
    }

    /**
     * Casts to ThriftRegisterUDPConnectionRequest, so another TBase type throws
     * ClassCastException.
     */
    public void fromThrift(TBase t_) {
        ThriftRegisterUDPConnectionRequest t = (ThriftRegisterUDPConnectionRequest) t_;
        if (t.isSetPort()) {
            port_ = t.getPort();
            port_set_ = true;
        }

    }

    public void toOriginal(ClientRegisterUDPConnectionRequestMessage t_) {
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }
    }


    /**
     * Always copies and flags the port, because an int read from the message cannot be missing;
     * toThrift will then always include it.
     */
    public void fromOriginal(ClientRegisterUDPConnectionRequestMessage t) {
        port_ = t.getPort();
        port_set_ = true;
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRegisterUDPConnectionRequestMessage o = (ClientRegisterUDPConnectionRequestMessage) m;
        EsRegisterUDPConnectionRequest o1 = new EsRegisterUDPConnectionRequest(o);
        writer.write(o1);
    }

    /**
     * If the incoming struct has no port, the flag stays false and toOriginal leaves the message's
     * port untouched.
     */
    public static ClientRegisterUDPConnectionRequestMessage codecRead(MessageReader reader) {
        ClientRegisterUDPConnectionRequestMessage o = new ClientRegisterUDPConnectionRequestMessage();
        EsRegisterUDPConnectionRequest o1 = new EsRegisterUDPConnectionRequest(reader.nextThrift(ThriftRegisterUDPConnectionRequest.class));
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
