/*
 * Maps each MessageType to the encoder and decoder that subclasses register, and looks them up for
 * callers. One codec object serves both directions of a type. A lookup for a type that was never
 * registered throws a RuntimeException instead of returning null.
 */
package com.galvitix.electroserver5.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProtocolHandler implements ProtocolHandler {

    private final Map<MessageType, MessageEncoder> encoderMap = new HashMap<MessageType, MessageEncoder>();
    private final Map<MessageType, MessageDecoder> decoderMap = new HashMap<MessageType, MessageDecoder>();

    /**
     * Puts the same codec in both maps; registering a type again replaces its earlier codec in
     * both.
     */
    protected final void registerCodec(MessageType type, MessageCodec codec) {
        encoderMap.put(type, codec);
        decoderMap.put(type, codec);
    }

    /**
     * Throws rather than returning null, so callers never receive a missing decoder.
     */
    public final MessageDecoder getMessageDecoder(MessageType messageType) {
        MessageDecoder decoder = decoderMap.get(messageType);
        if (decoder == null) {
            throw new RuntimeException("Unable to determine decoder for message type: " + messageType.toString());
        }
        return decoder;
    }

    public final MessageEncoder getMessageEncoder(MessageType messageType) {
        MessageEncoder encoder = encoderMap.get(messageType);
        if (encoder == null) {
            throw new RuntimeException("Unable to determine encoder for message type: " + messageType.toString());
        }
        return encoder;
    }
}
