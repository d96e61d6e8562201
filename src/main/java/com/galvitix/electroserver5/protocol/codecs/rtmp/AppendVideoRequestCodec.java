/*
 * Encodes an append-video request as one string, its name. Decoding reads one string into a new
 * AppendVideoRequest, and the default message size is 10.
 */
package com.galvitix.electroserver5.protocol.codecs.rtmp;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.rtmp.AppendVideoRequest;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class AppendVideoRequestCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 10;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        // The cast fails with ClassCastException for any other message, so this codec suits
        // AppendVideoRequest only.
        AppendVideoRequest request = (AppendVideoRequest) message;
        writer.writeString(request.getName());
    }

    @Override
    public Message decode(MessageReader reader) {
        return new AppendVideoRequest(reader.nextString());
    }

}
