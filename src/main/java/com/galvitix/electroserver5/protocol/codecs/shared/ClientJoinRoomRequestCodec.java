/*
 * Adapts the join-room request to MessageCodec by forwarding encode and decode to the static
 * codecWrite and codecRead on EsJoinRoomRequest, which own the field layout.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsJoinRoomRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientJoinRoomRequestCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        // The value is a constant 1024 for every join-room request.
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsJoinRoomRequest.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        return EsJoinRoomRequest.codecRead(messageReader);
    }
}
