/*
 * Creates the binary readers and writers for ChannelBuffer messages, handing both the same UTF-8
 * charset so strings read back as they were written. Each writer starts with a growable buffer of
 * the requested initial size.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;

public class BinaryChannelBufferMessageReaderWriterFactory
        implements MessageReaderWriterFactory<ChannelBuffer, ChannelBuffer> {

    /**
     * Also reported by getCharacterSet, which BinaryProtocolHandler uses to build its
     * null-appending writer.
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Charset getCharacterSet() {
        return charset;
    }

    @Override
    public MessageReader newReader(ChannelBuffer messageIn) {
        return new BinaryChannelBufferMessageReader(messageIn, charset);
    }

    @Override
    public MessageWriter<ChannelBuffer> newWriter(int defaultMessageSize) {
        return new BinaryChannelBufferMessageWriter(charset, defaultMessageSize);
    }
}
