/*
 * Builds outbound messages with a four-byte int length written in front of the payload, the same
 * framing that PrefixedByteBufferDecoder reads.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageWriter;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

/**
 * Writes ByteBuffer-based Protocol messages, with payload size prepended as
 * an int.
 */
public class PrefixingByteBufferMessageWriter extends ByteBufferMessageWriter {
    public PrefixingByteBufferMessageWriter(int defaultMessageSize, Charset charset) {
        // The buffer starts with four bytes skipped as a placeholder for the length, and it
        // auto-expands, so defaultMessageSize is only the initial payload capacity.
        super(ByteBuffer.allocate(defaultMessageSize + 4).setAutoExpand(true).skip(4), charset);
    }

    @Override
    public ByteBuffer getMessage() {
        ByteBuffer buffer = super.getMessage();
        // With the buffer at position 0, remaining counts the four placeholder bytes, so 20
        // readable bytes write a length of 16; position(0) then rewinds past the putInt so that
        // the header is sent.
        return buffer.putInt(buffer.remaining() - 4).position(0);
    }
}
