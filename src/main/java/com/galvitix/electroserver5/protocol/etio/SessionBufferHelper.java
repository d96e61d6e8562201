/*
 * Copies a byte array into as many pooled buffers from a BufferSource as it needs, flips each one
 * so it is ready to be read, and returns them in order.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.io.BufferSource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionBufferHelper {

    private static final Logger logger = LoggerFactory.getLogger(SessionBufferHelper.class);

    public static List<ByteBuffer> allocate(BufferSource bufferSource, byte[] rawResult) {
        List<ByteBuffer> result = new ArrayList<ByteBuffer>();

        int offset = 0;
        int written = 0;

        logger.debug("Allocating buffers for raw byte[].length={}", rawResult.length);
        // offset and written always move together. For 10000 bytes and buffers with 4096 bytes
        // free, the loop fills 4096, 4096 and then 1808 bytes, giving three buffers. An empty
        // array acquires no buffer and returns an empty list.
        while (written < rawResult.length) {
            ByteBuffer aBuffer = bufferSource.acquire();
            final int writable = Math.min(rawResult.length - written, aBuffer.remaining());

            logger.debug("Number of writable bytes on buffer is {}. Need to write: {}",
                    aBuffer.remaining(),
                    rawResult.length - written);
            aBuffer.put(rawResult, offset, writable);

            offset += writable;
            written += writable;

            aBuffer.flip();
            result.add(aBuffer);
        }

        return result;
    }
}
