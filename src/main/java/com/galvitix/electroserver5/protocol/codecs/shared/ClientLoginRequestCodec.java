/*
 * Encodes login requests through EsLoginRequest.codecWrite but decodes them by hand. decode reads
 * a ThriftLoginRequest from the reader, wraps it in an EsLoginRequest, and lets that wrapper fill
 * a new ClientLoginRequestMessage, which is what the caller receives.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLoginRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftLoginRequest;

public class ClientLoginRequestCodec implements MessageCodec{
    
    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsLoginRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        ClientLoginRequestMessage aMessage = new ClientLoginRequestMessage();
        // nextThrift reads one ThriftLoginRequest, and the wrapper built from it is used only to
        // fill aMessage.
        EsLoginRequest request = new EsLoginRequest(messageReader.nextThrift(ThriftLoginRequest.class));
        request.toOriginal(aMessage);
        // The caller gets the ClientLoginRequestMessage that toOriginal filled, not the
        // EsLoginRequest wrapper.
        return aMessage;
    }
}
