/*
 * Builds the binary message with NioBufferMessageWriter and skips its 4-byte length prefix. It
 * Base64-encodes the rest, adds a zero byte as terminator, and repacks the result into pooled
 * buffers. The binary buffers go back to the BufferSource once their bytes have been copied.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.protocol.etio.SessionBufferHelper;
import com.galvitix.electroserver5.utils.Base64;
import com.galvitix.io.BufferSource;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class Base64NioBufferMessageWriter extends NioBufferMessageWriter {

    public Base64NioBufferMessageWriter(Charset charset, BufferSource bufferSource) {
        super(charset, bufferSource);
    }

    @Override
    public List<ByteBuffer> getMessage() {
        List<ByteBuffer> binaryResult = super.getMessage();
        // getInt advances the first buffer's position by four. extractPayload copies from each
        // buffer's position to its limit, so the copy starts just after the prefix.
        binaryResult.get(0).getInt(); // skip the 4-byte length prefix
        byte[] newBytes = extractPayload(binaryResult);
        ByteBuffer encoded = encodeAndNullTerminate(newBytes);
        return SessionBufferHelper.allocate(bufferSource, encoded.array());
    }

    private ByteBuffer encodeAndNullTerminate(byte[] newBytes) {
        String s = Base64.encodeBytes(newBytes, 0, newBytes.length, 8);
        // getBytes uses the platform default charset, not the charset passed to the constructor.
        byte[] stringBytes = s.getBytes();
        // Sized exactly to the text plus one terminator byte, so array() below holds only the
        // encoded message.
        ByteBuffer copy = ByteBuffer.allocate(stringBytes.length + 1);
        copy.put(stringBytes).put((byte) 0);
        return copy;
    }

    private byte[] extractPayload(List<ByteBuffer> binaryResult) {
        int length = 0;
        for (ByteBuffer b : binaryResult) {
            length += b.remaining();
        }

        byte[] newBytes = new byte[length];

        int offset = 0;
        for (ByteBuffer b : binaryResult) {
            int arrayLen = b.remaining();
            b.get(newBytes, offset, arrayLen);

            offset += arrayLen;
        }

        // Released only after every byte has been copied into newBytes, since the pool may hand
        // these buffers out again.
        bufferSource.release(binaryResult);

        return newBytes;
    }
}
