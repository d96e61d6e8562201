/*
 * Adapts the remove-buddies request to MessageCodec by passing the writer or reader to the static
 * codecWrite and codecRead on EsRemoveBuddiesRequest. The class adds no logic of its own.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsRemoveBuddiesRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientRemoveBuddiesRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsRemoveBuddiesRequest.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        // Returns the result of codecRead as it is, typed only as Message.
        return EsRemoveBuddiesRequest.codecRead(messageReader);
    }
}
