/*
 * Adapts the server kick-user event to MessageCodec by handing the writer or reader to
 * EsServerKickUserEvent.codecWrite or codecRead, so the byte layout lives there.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsServerKickUserEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientServerKickUserEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsServerKickUserEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns the result of codecRead with no checks or changes.
        return EsServerKickUserEvent.codecRead(messageReader);
    }
}
