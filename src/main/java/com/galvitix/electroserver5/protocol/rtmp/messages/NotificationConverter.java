/*
 * Decodes inbound notify messages into Notification objects by reading a name followed by an ECMA
 * array from the message data; encoding in the other direction throws.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

public class NotificationConverter implements MessageConverter<Notification> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_NOTIFY };
    }

    public Class<Notification> getPayloadClass() {
        return Notification.class;
    }

    /**
     * Payload is a name string followed by an ECMA array. Inbound only; toMessage is unsupported.
     */
    public Notification fromMessage(AMFMessage message) {
        DataInput input = new DataInput(message.getData());
        // The name must be read first because both reads advance the same buffer position.
        return new Notification(input.readAsciiString(), input.readEcmaArray());
    }

    public AMFMessage toMessage(Event event) {
        throw new UnsupportedOperationException();
    }
}
