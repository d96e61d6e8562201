/*
 * Sits in the session's filter chain and turns raw AMFMessage objects into Event objects on
 * receive, and Event payloads back into AMFMessage objects on write. Converters are looked up by
 * message type byte for incoming data and by the payload's exact class for outgoing data. Messages
 * or payloads with no converter are logged and not passed on.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageConversionFilter extends IoFilterAdapter {
    private static final Logger logger = LoggerFactory.getLogger(MessageConversionFilter.class);

    private final Map<Byte, MessageConverter<?>> convertersByType = new HashMap<Byte, MessageConverter<?>>();
    private final Map<Class<?>, MessageConverter<?>> convertersByClass = new HashMap<Class<?>, MessageConverter<?>>();

    public MessageConversionFilter() {
        // Later registrations replace earlier ones for the same key. With both RPC converters
        // registered, TYPE_RPC input goes to InvocationConverter, while InvocationResponse
        // payloads still find their own converter by class.
        registerConverter(new InvocationResponseConverter());
        registerConverter(new InvocationConverter());
        registerConverter(new ServerBandwidthConverter());
        registerConverter(new PingConverter());
        registerConverter(new BytesReadConverter());
        registerConverter(new FLVPacketConverter());
        registerConverter(new NotificationConverter());
    }

    private void registerConverter(MessageConverter<?> converter) {
        for (byte type : converter.getAMFTypes()) {
            convertersByType.put(type, converter);
        }
        convertersByClass.put(converter.getPayloadClass(), converter);
    }

    @Override
    public void messageReceived(IoFilter.NextFilter nextFilter, IoSession session,
            Object incoming) throws Exception {
        AMFMessage message = (AMFMessage) incoming;
        byte type = message.getHeader().getType();
        MessageConverter<?> converter = convertersByType.get(type);
        if (null == converter) {
            logger.warn(
                    "No converter for message type {} - {}",  type, message.getData());
        } else {
            // The event keeps the incoming header, so the message type and the other header fields
            // reach later filters along with the payload.
            Event event = new Event(message.getHeader(), converter
                    .fromMessage(message));
            logger.info("Received {}", event);
            nextFilter.messageReceived(session, event);
        }
    }

    @Override
    public void filterWrite(IoFilter.NextFilter nextFilter, IoSession session, IoFilter.WriteRequest writeRequest) throws Exception {
        Event event = (Event) writeRequest.getMessage();
        // Lookup uses the exact runtime class, so a subclass of a registered payload type finds no
        // converter.
        MessageConverter<?> converter = convertersByClass.get(event.getPayload().getClass());
        if (null == converter) {
            logger.warn("No converter for payload class {} - {}", event.getPayload().getClass(), event.getPayload());
        } else {
            AMFMessage message = converter.toMessage(event);
            // Converters may build a new header, so the event's timer is copied on explicitly.
            message.getHeader().setTimer(event.getHeader().getTimer());
            logger.info("Sending {}", event);
            // The new request keeps the original future and destination, replacing only the
            // message.
            nextFilter.filterWrite(session, new IoFilter.WriteRequest(message, writeRequest.getFuture(), writeRequest.getDestination()));
        }
    }
}
