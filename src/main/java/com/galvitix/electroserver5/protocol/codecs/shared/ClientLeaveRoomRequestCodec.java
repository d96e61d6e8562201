/*
 * Adapts the leave-room request to MessageCodec. Both encode and decode forward directly to the
 * static codecWrite and codecRead on EsLeaveRoomRequest, and this class holds no state.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLeaveRoomRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientLeaveRoomRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // The value is a constant 1024, independent of the request's contents.
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsLeaveRoomRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsLeaveRoomRequest.codecRead(messageReader);
    }
}
