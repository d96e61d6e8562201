/*
 * Adapts the remove-buddies response to MessageCodec. Both directions forward unchanged to
 * EsRemoveBuddiesResponse.codecWrite and codecRead, so the encoded fields are defined there, not
 * here.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsRemoveBuddiesResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientRemoveBuddiesResponseCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        // The value is a constant 1024, whatever the response contains.
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsRemoveBuddiesResponse.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        return EsRemoveBuddiesResponse.codecRead(messageReader);
    }
    
}
