/*
 * Handles the get-zones request, which carries no body. encode writes nothing to the writer, and
 * decode never reads from the reader but returns a new ClientGetZonesRequestMessage.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetZonesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientGetZonesRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
    }

    public Message decode(MessageReader messageReader) {
        // Each call builds a fresh instance, so decoded requests share no state.
        return new ClientGetZonesRequestMessage();
    }

}
