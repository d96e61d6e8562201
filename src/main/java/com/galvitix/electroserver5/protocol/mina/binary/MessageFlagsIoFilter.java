/*
 * Adds and strips a one-byte flags field in binary messages. On write, it reads the four-byte
 * length prefix and writes length plus one. It then writes the flags stored on the session under
 * the outbound key, using 0 when unset, followed by the rest of the payload. On read, the first
 * byte is the flags byte. The filter stores it on the session under "messageFlags" and passes on a
 * fresh buffer holding only the remaining bytes.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.utils.ByteUtils;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageFlagsIoFilter extends IoFilterAdapter {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        ByteBuffer input = (ByteBuffer) writeRequest.getMessage();

        if (logger.isDebugEnabled()) {
            logger.debug("filterWrite input {}", ByteUtils.hexDumpForBytes(input));
        }

        // One byte larger than the input. An input of 14 bytes with length 10 becomes 15 bytes:
        // length 11, the flags byte, then the 10 payload bytes.
        ByteBuffer output = ByteBuffer.allocate(input.remaining() + 1);

        //pulling out the size the buffer
        int length = input.getInt();
        //get the message flag and add it to output
        byte messageFlags = getMessageFlags(session, Constants.OUTBOUND_MESSAGE_FLAGS_SESSION_KEY);
        // The length counts the new flags byte as well, hence plus one.
        output.putInt(length + 1);
        output.put(messageFlags);

        //then we can put the rest of the payload
        output.put(input);

        // Flipped so the next filter reads from the start.
        output.flip();

        if (logger.isDebugEnabled()) {
            logger.debug("filterWrite output {}", ByteUtils.hexDumpForBytes(output));
        }

        nextFilter.filterWrite(session, new WriteRequest(output, writeRequest.getFuture()));
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        ByteBuffer input = (ByteBuffer) message;

        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived input {} {}", ByteUtils.hexDumpForBytes(input), input.remaining());
        }

        //pull off the first byte for the flag
        byte flags = input.get();

        // Replaced on every inbound message, so the session holds the flags of the latest one.
        session.setAttribute("messageFlags", flags);

        // Copies the remaining bytes into a new buffer that starts at position 0 and holds only
        // the payload.
        ByteBuffer output = ByteBuffer.allocate(input.remaining());
        //the rest will be passed down
        output.put(input);
        output.flip();

        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived output {} {}", ByteUtils.hexDumpForBytes(output), output.remaining());
        }

        nextFilter.messageReceived(session, output);
    }

    /**
     * Returns 0 when the session has no flags yet; a non-Byte attribute fails the cast with
     * ClassCastException.
     */
    public byte getMessageFlags(IoSession session, String key) {
        Byte messageFlags = (Byte) session.getAttribute(key);

        if (messageFlags == null) {
            messageFlags = (byte) 0;
        }

        return messageFlags;
    }
}
