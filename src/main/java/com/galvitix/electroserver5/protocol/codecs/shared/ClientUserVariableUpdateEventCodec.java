/*
 * Plugs the user-variable-update event into MessageCodec, passing each write to
 * EsUserVariableUpdateEvent.codecWrite and each read to EsUserVariableUpdateEvent.codecRead, so
 * the serialized form is defined only in that class.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsUserVariableUpdateEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

@SuppressWarnings({"unchecked", "unused"})
public class ClientUserVariableUpdateEventCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        EsUserVariableUpdateEvent.codecWrite(writer, message);
    }

    // Returns whatever codecRead builds from the reader's current position.
    @Override
    public Message decode(MessageReader reader) {
        return EsUserVariableUpdateEvent.codecRead(reader);
    }
}
