/*
 * Contract for one payload type: its class, the message type bytes it claims, and its decoding and
 * encoding.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

public interface MessageConverter<T> {
    Class<T> getPayloadClass();

    byte[] getAMFTypes();

    T fromMessage(AMFMessage message);

    AMFMessage toMessage(Event event);
}
