/*
 * Adapts the join-zone event to MessageCodec. Encode and decode are single calls to
 * EsJoinZoneEvent.codecWrite and codecRead, and this class keeps no fields.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsJoinZoneEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientJoinZoneEventCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsJoinZoneEvent.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        // Returns the decoded event as it is, typed as Message.
        return EsJoinZoneEvent.codecRead(messageReader);
    }
    
}
