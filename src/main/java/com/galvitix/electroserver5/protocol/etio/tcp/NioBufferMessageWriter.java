package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.protocol.etio.AbstractByteBufferMessageWriter;
import com.galvitix.io.BufferSource;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class NioBufferMessageWriter extends AbstractByteBufferMessageWriter {

    public NioBufferMessageWriter(Charset charset, BufferSource bufferSource) {
        super(charset, bufferSource);

        // Placeholder for the 4-byte size prefix; it is filled in by
        // getMessage() once the message is complete.
        writeInteger(0);
        // The next byte may be the message number or the message id
        // depending on the type of message.
        writeByte((byte) 0);
    }

    @Override
    public List<ByteBuffer> getMessage() {
        int size = 0;
        for (ByteBuffer buffer : buffers) {
            size += buffer.flip().remaining();
        }
        // Subtract 4 from size because the size indicated in the initial
        // 4 bytes of the message should not include the bytes that the size
        // is indicated with.
        buffers.get(0).putInt(0, size - 4);
        return buffers;
    }
}
