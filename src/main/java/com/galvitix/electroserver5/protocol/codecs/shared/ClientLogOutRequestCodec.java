/*
 * Adapts the log-out request to MessageCodec. Encode and decode delegate to the static codecWrite
 * and codecRead on EsLogOutRequest, and this class keeps no fields.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLogOutRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientLogOutRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // The value is a constant 1024 for every log-out request.
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsLogOutRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsLogOutRequest.codecRead(messageReader);
    }
}
