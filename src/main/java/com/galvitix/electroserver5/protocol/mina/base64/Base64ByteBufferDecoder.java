/*
 * Splits the accumulated inbound bytes into messages that end with a zero byte or a period. It
 * Base64-decodes each message body and passes the decoded bytes on as a flipped buffer. Returning
 * false tells the cumulative base class to wait for more bytes; returning true lets it call again
 * while bytes remain.
 */
package com.galvitix.electroserver5.protocol.mina.base64;

import com.galvitix.electroserver5.utils.Base64;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Base64ByteBufferDecoder extends CumulativeProtocolDecoder {

    private static final Logger logger = LoggerFactory.getLogger(Base64ByteBufferDecoder.class);

    @Override
    protected boolean doDecode(IoSession session, ByteBuffer in, ProtocolDecoderOutput out) throws Exception {
        // earlier messages in the same buffer may already have been consumed
        int start = in.position();
        int payloadSize = -1;
        // Scans from the current position. payloadSize becomes the offset of the first terminator,
        // so four body bytes followed by '.' give 4; with no terminator it stays -1.
        for (int i = 0; i < in.remaining(); i++) {
            if (in.get(start + i) == (byte) 0 || in.get(start + i) == (byte) 0x2E) { // '0x2E is a period'
                payloadSize = i;
                break;
            }
        }

        if (payloadSize == -1) {
            return false;
        }

        // Only the body is decoded, not the terminator.
        byte[] b = Base64.decode(in.array(), start, payloadSize);
        // Decoded Base64 is shorter than its encoded text, so payloadSize bytes leave room for the
        // result.
        ByteBuffer message = ByteBuffer.allocate(payloadSize).put(b).flip();
        // Moving the position is how the cumulative base sees progress before calling doDecode
        // again.
        in.skip(payloadSize + 1); // consume our message and its terminator
        out.write(message);

        return true;
    }
}
