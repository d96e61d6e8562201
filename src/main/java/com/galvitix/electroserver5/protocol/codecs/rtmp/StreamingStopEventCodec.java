/*
 * Codec for a streaming stop event that has no payload. Encode writes no bytes, and decode returns
 * a new StreamingStopEvent without reading.
 */
package com.galvitix.electroserver5.protocol.codecs.rtmp;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.rtmp.StreamingStopEvent;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class StreamingStopEventCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 10;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
    }

    @Override
    public Message decode(MessageReader reader) {
        // The reader is left untouched because the event has no fields.
        return new StreamingStopEvent();
    }

}
