/*
 * Adapts the public-message event to MessageCodec. Encode and decode are delegated to
 * EsPublicMessageEvent.codecWrite and codecRead, and this class keeps no fields.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPublicMessageEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientPublicMessageEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // Reports 2048 rather than the 1024 used by the other event codecs here.
        return 2048;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPublicMessageEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsPublicMessageEvent.codecRead(messageReader);
    }
}
