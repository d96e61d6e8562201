/*
 * Adapts the idle-timeout warning event to MessageCodec by forwarding the writer or reader to
 * EsIdleTimeoutWarningEvent.codecWrite and codecRead. The class adds no state or checks of its
 * own.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsIdleTimeoutWarningEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientIdleTimeoutWarningEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsIdleTimeoutWarningEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns the result of codecRead as it is, typed only as Message.
        return EsIdleTimeoutWarningEvent.codecRead(messageReader);
    }
}
