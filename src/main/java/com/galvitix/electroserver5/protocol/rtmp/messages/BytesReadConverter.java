/*
 * Maps between BytesRead payloads and messages of the TYPE_BYTES_READ type, whose body is a single
 * 4-byte int.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

import org.apache.mina.common.ByteBuffer;

public class BytesReadConverter implements MessageConverter<BytesRead> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_BYTES_READ };
    }

    public Class<BytesRead> getPayloadClass() {
        return BytesRead.class;
    }

    /**
     * Reads only the first four bytes of the body; any bytes after them are ignored.
     */
    public BytesRead fromMessage(AMFMessage message) {
        ByteBuffer data = message.getData();
        return new BytesRead(data.getInt());
    }

    public AMFMessage toMessage(Event event) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        BytesRead bytesRead = (BytesRead) event.getPayload();
        buffer.putInt(bytesRead.getBytes());

        // The reply header takes only the event header's number and the type set below;
        // MessageConversionFilter copies the timer on afterwards.
        AMFHeader header = new AMFHeader(event.getHeader().getNumber());
        header.setType(AMFHeader.TYPE_BYTES_READ);
        return new AMFMessage(header, buffer.flip());
    }
}
