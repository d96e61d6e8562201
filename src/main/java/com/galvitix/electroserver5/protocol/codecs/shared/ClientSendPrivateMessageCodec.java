/*
 * Adapts the send-private-message request to MessageCodec by forwarding the writer or reader to
 * the static codecWrite and codecRead on EsPrivateMessageRequest, which own the wire format.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPrivateMessageRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientSendPrivateMessageCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPrivateMessageRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns the decoded request as it is, typed as Message.
        return EsPrivateMessageRequest.codecRead(messageReader);
    }
}
