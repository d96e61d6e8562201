/*
 * Wraps a request for the zone list, which carries no fields. Its conversions therefore move no
 * data. codecWrite still builds a wrapper from the client message and writes it, and codecRead
 * still decodes a struct before returning a new, empty client message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetZonesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetZonesRequest;

import org.apache.thrift.TBase;

public class EsGetZonesRequest extends EsRequest {

    public EsGetZonesRequest() {
        setMessageType(EsMessageType.GetZonesRequest);
    }

    public EsGetZonesRequest(TBase t) {
        fromThrift(t);
    }

    public EsGetZonesRequest(ClientGetZonesRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * Returns an empty struct, the same as newThrift, because there are no fields to copy.
     */
    public ThriftGetZonesRequest toThrift() {
        ThriftGetZonesRequest t_ = new ThriftGetZonesRequest();

        return t_;
    }

    public ThriftGetZonesRequest newThrift() {
        ThriftGetZonesRequest t_ = new ThriftGetZonesRequest();
        return t_;
    }

    /**
     * The cast still runs, so passing any other TBase type throws ClassCastException even though
     * nothing is read.
     */
    public void fromThrift(TBase t_) {
        ThriftGetZonesRequest t = (ThriftGetZonesRequest) t_;

    }

    /**
     * Leaves the client message untouched, since there is nothing to copy.
     */
    public void toOriginal(ClientGetZonesRequestMessage t_) {

    }

    public void fromOriginal(ClientGetZonesRequestMessage t) {

    }

    /**
     * m must be a ClientGetZonesRequestMessage, or the cast throws.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientGetZonesRequestMessage message;
        message = (ClientGetZonesRequestMessage) m;
        EsGetZonesRequest request = new EsGetZonesRequest(message);
        writer.write(request);
    }

    /**
     * The struct is still read from the MessageReader, which advances it past this message even
     * though nothing from the struct is kept.
     */
    public static ClientGetZonesRequestMessage codecRead(MessageReader reader) {
        ClientGetZonesRequestMessage message = new ClientGetZonesRequestMessage();
        EsGetZonesRequest request = new EsGetZonesRequest(reader.nextThrift(ThriftGetZonesRequest.class));
        request.toOriginal(message);
        return message;
    }

}
