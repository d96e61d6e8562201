package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

import org.apache.mina.common.ByteBuffer;

public class PingConverter implements MessageConverter<Ping> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_PING };
    }

    public Class<Ping> getPayloadClass() {
        return Ping.class;
    }

    /**
     * Payload is a short and an int, then up to two optional ints. value3 is read only when value2
     * was present.
     */
    public Ping fromMessage(AMFMessage message) {
        ByteBuffer buffer = message.getData();
        Ping ping = new Ping(buffer.getShort(), buffer.getInt());
        if (buffer.hasRemaining()) {
            ping.setValue2(buffer.getInt());
            if (buffer.hasRemaining()) {
                ping.setValue3(buffer.getInt());
            }
        }
        return ping;
    }

    public AMFMessage toMessage(Event event) {
        // At most 2 + 4 + 4 + 4 = 14 bytes are written. -1 marks an absent int, and value3 is
        // written only together with value2.
        ByteBuffer buffer = ByteBuffer.allocate(15);
        Ping ping = (Ping) event.getPayload();
        buffer.putShort(ping.getEventType());
        buffer.putInt(ping.getValue1());
        if (ping.getValue2() != -1) {
            buffer.putInt(ping.getValue2());
            if (ping.getValue3() != -1) {
                buffer.putInt(ping.getValue3());
            }
        }
        // Unlike most converters, this modifies and reuses the event's own header.
        AMFHeader header = event.getHeader();
        header.setType(AMFHeader.TYPE_PING);
        return new AMFMessage(header, buffer.flip());
    }
}
