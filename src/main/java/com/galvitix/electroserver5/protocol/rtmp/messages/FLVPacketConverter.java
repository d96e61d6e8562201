/*
 * Converts RTMP audio and video messages to and from FLVPacket objects, and registers for both
 * media types. Inbound, the message type selects the packet kind and the message data becomes the
 * packet's buffer. Outbound, the packet's bytes are wrapped and sent under the event's own header,
 * so no header is built here.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;
import com.galvitix.electroserver5.protocol.rtmp.FLVPacket;

import org.apache.mina.common.ByteBuffer;

public class FLVPacketConverter implements MessageConverter<FLVPacket> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_AUDIO, AMFHeader.TYPE_VIDEO };
    }

    public Class<FLVPacket> getPayloadClass() {
        return FLVPacket.class;
    }

    /**
     * Type 8 becomes AUDIO and 9 becomes VIDEO; the header timer becomes the packet timestamp.
     */
    public FLVPacket fromMessage(AMFMessage message) {
        byte type = message.getHeader().getType();
        switch (type) {
            case AMFHeader.TYPE_AUDIO:
                // Both branches pass the message's underlying NIO buffer rather than a copy, so
                // the packet shares its contents and position with the message data.
                return new FLVPacket(FLVPacket.Type.AUDIO, message.getHeader()
                        .getTimer(), message.getData().buf());
            case AMFHeader.TYPE_VIDEO:
                return new FLVPacket(FLVPacket.Type.VIDEO, message.getHeader()
                        .getTimer(), message.getData().buf());
            default:
                // Reached only if this converter is called for a type it did not register; the
                // message data is added to the text to help diagnosis.
                throw new IllegalStateException("No converter for message type "
                        + type + " - " + message.getData());
        }
    }

    /**
     * The event's header is reused unchanged, so its type must already be 8 or 9; no type is set
     * here.
     */
    public AMFMessage toMessage(Event event) {
        FLVPacket packet = (FLVPacket) event.getPayload();
        return new AMFMessage(event.getHeader(), ByteBuffer.wrap(packet
                .getBuffer()));
    }
}
