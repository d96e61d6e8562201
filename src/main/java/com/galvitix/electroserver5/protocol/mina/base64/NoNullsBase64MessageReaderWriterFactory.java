/*
 * Supplies message readers and writers for the period-terminated Base64 transport. The character
 * set comes from the gateway configuration on each call. Readers are plain byte-buffer readers
 * over an already decoded message. Writers Base64-encode their output and end it with a period
 * instead of a zero byte.
 */
package com.galvitix.electroserver5.protocol.mina.base64;

import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageReader;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

public class NoNullsBase64MessageReaderWriterFactory implements MessageReaderWriterFactory<ByteBuffer, ByteBuffer> {

    private final GatewayConfiguration configuration;

    public NoNullsBase64MessageReaderWriterFactory(GatewayConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Charset getCharacterSet() {
        return configuration.getCharacterSet();
    }

    @Override
    public MessageReader newReader(ByteBuffer messageIn) {
        return new ByteBufferMessageReader(messageIn, configuration.getCharacterSet());
    }

    @Override
    public MessageWriter<ByteBuffer> newWriter(int defaultMessageSize) {
        // This writer is the only difference from the zero-terminated factory; defaultMessageSize
        // is just the starting capacity of an auto-expanding buffer.
        return new NoNullsBase64ByteBufferMessageWriter(defaultMessageSize, configuration.getCharacterSet());
    }

}
