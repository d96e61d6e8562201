/*
 * Adapts the send-public-message request to MessageCodec. Both directions delegate to
 * EsPublicMessageRequest.codecWrite and codecRead, and this class adds no fields or checks.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPublicMessageRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientSendPublicMessageCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // Reports 4096, the largest default among the codecs here, where most return 1024.
        return 4096;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPublicMessageRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsPublicMessageRequest.codecRead(messageReader);
    }
}
