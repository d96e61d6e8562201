/*
 * Adapts the remove-room-operator request to MessageCodec by delegating encode and decode to the
 * static codecWrite and codecRead on EsRemoveRoomOperatorRequest. The codec holds no fields and
 * performs no checks.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsRemoveRoomOperatorRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientRemoveRoomOperatorRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // The value is a constant 1024 for every remove-room-operator request.
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsRemoveRoomOperatorRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsRemoveRoomOperatorRequest.codecRead(messageReader);
    }
}
