/*
 * Adapts the leave-room event to MessageCodec by handing the writer or reader to
 * EsLeaveRoomEvent.codecWrite or codecRead, so the wire format is defined there.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLeaveRoomEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientLeaveRoomEventCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsLeaveRoomEvent.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        // Returns the result of codecRead with no checks or changes.
        return EsLeaveRoomEvent.codecRead(messageReader);
    }
    
}
