/*
 * Adapts the leave-zone event to MessageCodec by forwarding the writer or reader to
 * EsLeaveZoneEvent.codecWrite and codecRead. The codec itself adds no checks.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLeaveZoneEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientLeaveZoneEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsLeaveZoneEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns whatever codecRead produces, typed only as Message.
        return EsLeaveZoneEvent.codecRead(messageReader);
    }
}
