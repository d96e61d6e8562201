/*
 * Adapts the private-message event to MessageCodec by forwarding encode and decode to the static
 * codecWrite and codecRead on EsPrivateMessageEvent, which define the wire layout.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPrivateMessageEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientPrivateMessageEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // The value is a constant 1024 for every private-message event.
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPrivateMessageEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsPrivateMessageEvent.codecRead(messageReader);
    }
}
