/*
 * Adapts the get-users-in-room request to MessageCodec by passing the writer or reader straight to
 * the static codecWrite and codecRead on EsGetUsersInRoomRequest, so the byte layout is defined
 * there and not here.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUsersInRoomRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientGetUsersInRoomRequestCodec implements MessageCodec{

    /**
     * The value is a constant 1024 and does not depend on the message being encoded.
     */
    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsGetUsersInRoomRequest.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        return EsGetUsersInRoomRequest.codecRead(messageReader);
    }
    
}
