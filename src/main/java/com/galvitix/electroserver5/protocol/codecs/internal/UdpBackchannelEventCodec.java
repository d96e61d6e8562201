/*
 * Encodes a UDP backchannel event as one integer holding its port. Decoding reads that integer
 * into a new UdpBackchannelEvent.
 */
package com.galvitix.electroserver5.protocol.codecs.internal;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.UdpBackchannelEvent;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class UdpBackchannelEventCodec implements MessageCodec {
    
    @Override
    public void encode(MessageWriter writer, Message message) {
        // The cast throws ClassCastException if another message type is passed in.
        UdpBackchannelEvent event = (UdpBackchannelEvent) message;
        writer.writeInteger(event.getPort());
    }

    @Override
    public int getDefaultMessageSize() {
        // This codec reports 0, where the other codecs shown use 1024 or 10.
        return 0;
    }

    @Override
    public Message decode(MessageReader reader) {
        UdpBackchannelEvent event = new UdpBackchannelEvent();
        event.setPort(reader.nextInteger());
        return event;
    }
    
}
