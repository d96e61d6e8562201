/*
 * Adapts the get-zones response to MessageCodec. Encoding and decoding pass unchanged to
 * EsGetZonesResponse.codecWrite and codecRead, which define the wire format.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetZonesResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientGetZonesResponseCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        // The value is a constant 1024 for every response, whatever the message contains.
        return 1024;
    }
    
    public void encode(MessageWriter writer, Message message) {
        EsGetZonesResponse.codecWrite(writer, message);
    }

    public Message decode(MessageReader reader) {
        return EsGetZonesResponse.codecRead(reader);
    }
    
}
