/*
 * Accumulates binary output as an ordered chain of ByteBuffers taken from the BufferSource, so a
 * message of any size can be written without one large array. Each write goes into the current
 * `buffer`, and an overflow makes the writer acquire another buffer, append it to `buffers`, and
 * continue there. Primitive values are written whole into a single buffer. Byte arrays and NIO
 * buffers are instead split across as many buffers as needed by writeBigBuffer.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.protocol.AbstractMessageWriter;
import com.galvitix.io.BufferSource;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractByteBufferMessageWriter extends AbstractMessageWriter<List<ByteBuffer>> {
    private static final Logger logger = LoggerFactory.getLogger(AbstractByteBufferMessageWriter.class);
    /**
     * Holds every buffer acquired, in acquisition order, and forms the writer's output; in this
     * class `buffer` is always its last element because allocateBuffer is the only place that
     * assigns it.
     */
    protected final List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
    protected final Charset charset;
    protected final BufferSource bufferSource;
    protected ByteBuffer buffer;

    public AbstractByteBufferMessageWriter(Charset charset, BufferSource bufferSource) {
        this.charset = charset;
        this.bufferSource = bufferSource;
        // Acquiring the first buffer here means `buffer` is non-null from the end of construction
        // on.
        allocateBuffer();
    }

    protected Charset charset() {
        return charset;
    }

    protected void writeFromByteArray(byte[] bytes) {
        try {
            buffer.put(bytes);
        } catch (BufferOverflowException ignore) {
            writeBigBuffer(ByteBuffer.wrap(bytes));
        }
    }

    protected void writeFromNioBuffer(ByteBuffer newBuff) {
        try {
            buffer.put(newBuff);
        } catch (BufferOverflowException e) {
            writeBigBuffer(newBuff);
        }
    }

    /**
     * Fills the current buffer, moves on to new buffers and puts the rest at the end. For example,
     * 10 pending bytes with 4 free and fresh buffers of 8: the first pass copies 4, the next pass
     * allocates, 6 no longer exceeds 8, and the last put copies 6.
     */
    private void writeBigBuffer(ByteBuffer newBuff) {
        while (newBuff.remaining() > buffer.remaining()) {
            if (buffer.remaining() > 0) {
                int oldLimit = newBuff.limit();
                // Lowering the source limit for this put makes it copy exactly the space left, so
                // it cannot overflow; the old limit is restored at once so that the loop still
                // sees the true remaining count.
                newBuff.limit(newBuff.position() + buffer.remaining());
                buffer.put(newBuff);
                newBuff.limit(oldLimit);
            } else {
                allocateBuffer();
            }
        }
        if (newBuff.remaining() > 0) {
            buffer.put(newBuff);
        }
    }

    protected void allocateBuffer() {
        buffer = bufferSource.acquire();
        logger.debug("allocated {} byte output buffer", buffer.remaining());
        buffers.add(buffer);
    }

    public void writeBoolean(boolean bool) {
        // Retries until the single byte lands, acquiring a new buffer on each overflow.
        while (true) {
            try {
                buffer.put(bool ? (byte) 1 : (byte) 0);
                break;
            } catch (BufferOverflowException ignored) {
                allocateBuffer();
            }
        }
    }

    public void writeInteger(int integer) {
        try {
            // putInt writes nothing when fewer than four bytes remain, so the value is never split
            // across buffers and the leftover tail goes unused. The same try, acquire and retry
            // pattern repeats for each primitive below, and a second overflow in the fresh buffer
            // propagates to the caller.
            buffer.putInt(integer);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putInt(integer);
        }
    }

    public void writeLong(long longIn) {
        try {
            buffer.putLong(longIn);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putLong(longIn);
        }
    }

    public void writeDouble(double doubleIn) {
        try {
            buffer.putDouble(doubleIn);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putDouble(doubleIn);
        }
    }

    public void writeCharacter(char character) {
        try {
            buffer.putChar(character);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putChar(character);
        }
    }

    public void writeShort(short shortIn) {
        try {
            buffer.putShort(shortIn);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putShort(shortIn);
        }
    }

    public void writeByte(byte byteIn) {
        try {
            buffer.put(byteIn);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.put(byteIn);
        }
    }

    public void writeFloat(float floatIn) {
        try {
            buffer.putFloat(floatIn);
        } catch (BufferOverflowException ignored) {
            allocateBuffer();
            buffer.putFloat(floatIn);
        }
    }
}
