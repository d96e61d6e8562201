/*
 * Adapts the join-room event to MessageCodec. The writer or reader goes straight to
 * EsJoinRoomEvent.codecWrite or codecRead, and this class adds no state.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientJoinRoomEventCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsJoinRoomEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns what codecRead builds without checking or altering it.
        return EsJoinRoomEvent.codecRead(messageReader);
    }
}
