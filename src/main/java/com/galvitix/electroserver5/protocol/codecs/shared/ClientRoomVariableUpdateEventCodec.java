/*
 * Adapts the room-variable update event to MessageCodec. Encode and decode are single calls to
 * EsRoomVariableUpdateEvent.codecWrite and codecRead, and this class keeps no state.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsRoomVariableUpdateEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientRoomVariableUpdateEventCodec implements MessageCodec{
    
    public int getDefaultMessageSize() {
        // The value is a constant 1024, independent of how many variables the event carries.
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsRoomVariableUpdateEvent.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        return EsRoomVariableUpdateEvent.codecRead(messageReader);
    }
}
