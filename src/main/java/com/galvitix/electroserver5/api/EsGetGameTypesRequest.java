/*
 * Wraps a request that carries no fields. codecWrite builds this wrapper from a
 * ClientGetGameTypesRequestMessage and passes it to the MessageWriter, and codecRead reads a
 * ThriftGetGameTypesRequest and returns a new message. None of the conversion methods moves any
 * data.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetGameTypesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetGameTypesRequest;

import org.apache.thrift.TBase;

/**
 * Request to get a list of all the Game Types that are registered with the ES Server.
 */
public class EsGetGameTypesRequest extends EsRequest {
    

    /**
     * Only this constructor sets the message type; the two converting constructors do not set it.
     */
    public EsGetGameTypesRequest() {
        setMessageType(EsMessageType.GetGameTypesRequest);
    }
    
    public EsGetGameTypesRequest(TBase base) {
        this.fromThrift(base);
    }

    public EsGetGameTypesRequest(ClientGetGameTypesRequestMessage message) {
        this.fromOriginal(message);
    }
    
    public ThriftGetGameTypesRequest toThrift() {
        ThriftGetGameTypesRequest thrift = new ThriftGetGameTypesRequest();
        
        return thrift;
    }
    
    public ThriftGetGameTypesRequest newThrift() {
        ThriftGetGameTypesRequest thrift = new ThriftGetGameTypesRequest();
        return thrift;
    }
    
    /**
     * The cast stays even though nothing is read, so passing any other TBase type still throws
     * ClassCastException.
     */
    public void fromThrift(TBase base) {
        ThriftGetGameTypesRequest thrift = (ThriftGetGameTypesRequest)base;
        
    }
    
    public void toOriginal(ClientGetGameTypesRequestMessage original) {

    }
    
    public void fromOriginal(ClientGetGameTypesRequestMessage message) {

    }

    public static void codecWrite(MessageWriter w, Message m) {
        ClientGetGameTypesRequestMessage message = (ClientGetGameTypesRequestMessage) m;
        EsGetGameTypesRequest thrift = new EsGetGameTypesRequest(message);
        w.write(thrift);
    }

    /**
     * The Thrift struct is still read from the reader, although toOriginal copies nothing from it
     * onto the returned message.
     */
    public static ClientGetGameTypesRequestMessage codecRead(MessageReader r) {
        ClientGetGameTypesRequestMessage message = new ClientGetGameTypesRequestMessage();
        EsGetGameTypesRequest thrift = new EsGetGameTypesRequest(r.nextThrift(ThriftGetGameTypesRequest.class));
        thrift.toOriginal(message);
        return message;
    }
    
}
