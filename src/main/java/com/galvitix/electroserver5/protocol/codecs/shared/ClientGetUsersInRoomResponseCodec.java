/*
 * Adapts the get-users-in-room response to MessageCodec. Both encode and decode only forward to
 * EsGetUsersInRoomResponse.codecWrite and codecRead, and the class keeps no fields of its own.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUsersInRoomResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientGetUsersInRoomResponseCodec implements MessageCodec{

    /**
     * The value is a constant 1024, whatever the response holds.
     */
    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter writer, Message message) {
        EsGetUsersInRoomResponse.codecWrite(writer, message);
    }

    public Message decode(MessageReader reader) {
        return EsGetUsersInRoomResponse.codecRead(reader);
    }
}
