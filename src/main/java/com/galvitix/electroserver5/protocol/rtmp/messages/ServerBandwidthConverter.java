/*
 * Converts server-bandwidth messages to and from ServerBandwidth objects, whose only content is a
 * 4-byte int. Outbound, the int is written into a new buffer and sent under a fresh header that
 * carries the event's header number and this message type.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

import org.apache.mina.common.ByteBuffer;

public class ServerBandwidthConverter
        implements MessageConverter<ServerBandwidth> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_SERVER_BW };
    }

    public Class<ServerBandwidth> getPayloadClass() {
        return ServerBandwidth.class;
    }

    /**
     * Payload is one big-endian 4-byte int; any extra bytes are ignored.
     */
    public ServerBandwidth fromMessage(AMFMessage message) {
        return new ServerBandwidth(message.getData().getInt());
    }

    public AMFMessage toMessage(Event event) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        ServerBandwidth serverBandwidth = (ServerBandwidth) event
                .getPayload();
        buffer.putInt(serverBandwidth.getBandwidth());

        // Only the header number is kept; the filter copies the timer afterwards.
        AMFHeader header = new AMFHeader(event.getHeader().getNumber());
        header.setType(AMFHeader.TYPE_SERVER_BW);
        // flip sets the limit to the 4 written bytes and the position back to 0, so the message is
        // read from its start.
        return new AMFMessage(header, buffer.flip());
    }
}
