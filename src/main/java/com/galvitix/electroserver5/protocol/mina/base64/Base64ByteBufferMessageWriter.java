/*
 * Writes an outbound message through the shared byte-buffer writer. It then replaces the finished
 * bytes with their Base64 text followed by a zero byte, which is one of the two terminators the
 * Base64 decoder splits on.
 */
package com.galvitix.electroserver5.protocol.mina.base64;

import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageWriter;
import com.galvitix.electroserver5.utils.Base64;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

public class Base64ByteBufferMessageWriter extends ByteBufferMessageWriter {

    public Base64ByteBufferMessageWriter(int defaultMessageSize, Charset charset) {
        super(ByteBuffer.allocate(defaultMessageSize).setAutoExpand(true), charset);
    }

    @Override
    public ByteBuffer getMessage() {
        ByteBuffer buffer = super.getMessage();
        byte[] b = buffer.array();
        // Encodes from array index 0 for remaining() bytes, so the base message is taken to start
        // at the array's beginning.
        String s = Base64.encodeBytes(b, 0, buffer.remaining(), 8);
        // The text reuses the same auto-expanding buffer, which grows when the encoded text is
        // longer than the raw bytes.
        buffer.clear(); //position will now be 0
        buffer.put(s.getBytes()).put((byte) 0);
        buffer = buffer.flip();

        return buffer;
    }
}
