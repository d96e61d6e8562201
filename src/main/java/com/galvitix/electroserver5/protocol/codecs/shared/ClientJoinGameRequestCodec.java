/*
 * Adapts the join-game request to MessageCodec by delegating encode to
 * EsJoinGameRequest.codecWrite and decode to EsJoinGameRequest.codecRead. The codec itself holds
 * no fields.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsJoinGameRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientJoinGameRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        // Writes nothing itself, so all output comes from codecWrite.
        EsJoinGameRequest.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        return EsJoinGameRequest.codecRead(messageReader);
    }
    
}
