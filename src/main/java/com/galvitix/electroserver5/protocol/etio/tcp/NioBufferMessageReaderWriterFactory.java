/*
 * Creates UTF-8 NioBufferMessageReaders over incoming ByteBuffers and reports that charset. It
 * creates no writers: newWriter throws UnsupportedOperationException.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class NioBufferMessageReaderWriterFactory implements MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> {

    /**
     * One charset instance is shared by every reader this factory creates and by getCharacterSet.
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Charset getCharacterSet() {
        return this.charset;
    }

    @Override
    public MessageReader newReader(ByteBuffer messageIn) {
        return new NioBufferMessageReader(messageIn, charset);
    }

    @Override
    public MessageWriter<List<ByteBuffer>> newWriter(int defaultMessageSize) {
        throw new UnsupportedOperationException();
    }
}
