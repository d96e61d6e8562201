/*
 * Reads one binary frame from a session's channel. The frame is a big-endian 4-byte length, whose
 * first byte the caller has already read, followed by exactly that many payload bytes, returned as
 * a flipped buffer. The length goes to stopIfPolicyFile before any payload buffer is allocated.
 * The payload buffer starts small and grows only as data arrives.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.io.DataEvent;
import com.galvitix.io.Session;
import com.galvitix.io.util.ByteBufferHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;

import org.jetlang.channels.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryTCPDecoder extends TCPDecoder {

    private static final Logger logger = LoggerFactory.getLogger(BinaryTCPDecoder.class);
    private static final int INITIAL_READ_BUFFER_SIZE = 8192;

    public BinaryTCPDecoder(Codec codec,
            Publisher<DataEvent<ClientMessage>> messages,
            MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> factory) {
        super(codec, messages, factory);
    }

    @Override
    protected ByteBuffer readPayload(Session session, byte initialByte) throws IOException {
        SocketChannel channel = session.channel();

        // Read the 4 byte length portion
        ByteBuffer len = ByteBuffer.allocate(4);
        // After initialByte, the buffer has three bytes of room left, which readFully is given.
        len.put(initialByte);
        readFully(channel, len);

        len.flip();
        if (logger.isDebugEnabled()) {
            logger.debug("length buffer {}", ByteBufferHelper.getHexdump(len));
        }

        // An absolute read at index 0, independent of position, in the buffer's default big-endian
        // order.
        int length = len.getInt(0);
        stopIfPolicyFile(channel, length, true);

        // Read the full payload portion
        logger.debug("allocating {} byte read buffer", length);
        // Capped at 8192, so a large declared length takes memory only as its bytes actually
        // arrive.
        ByteBuffer messageBuffer = ByteBuffer.allocate(Math.min(length, INITIAL_READ_BUFFER_SIZE));

        // Read the rest from the socket, growing the buffer as data arrives.
        while (messageBuffer.position() < length) {
            if (!messageBuffer.hasRemaining()) {
                messageBuffer = grow(messageBuffer, length);
            }
            int d = channel.read(messageBuffer);
            if (d == -1) {
                throw new IOException("Reached end of stream while reading from socket.");
            }
        }
        messageBuffer.flip();

        return messageBuffer;
    }

    private static ByteBuffer grow(ByteBuffer buffer, int length) {
        // Doubles the capacity, capped at length. The long arithmetic keeps the doubling from
        // overflowing int before the cap applies. The old contents are copied, and the new
        // buffer's position sits just after them.
        int newCapacity = (int) Math.min((long) length, (long) buffer.capacity() * 2);
        ByteBuffer larger = ByteBuffer.allocate(newCapacity);
        buffer.flip();
        larger.put(buffer);
        return larger;
    }
}
