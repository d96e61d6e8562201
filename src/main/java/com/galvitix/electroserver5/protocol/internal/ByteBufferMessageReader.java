/*
 * Reads protocol primitives in sequence from a MINA ByteBuffer, with multi-byte values in the
 * buffer's byte order, and supplies the byte and charset hooks the abstract reader uses for
 * strings and arrays. The position at construction is marked, so a typed read that runs past the
 * limit rewinds the buffer to that mark and throws this package's BufferUnderflowException,
 * leaving the whole message unread for a later attempt.
 */
package com.galvitix.electroserver5.protocol.internal;

import com.galvitix.electroserver5.protocol.AbstractMessageReader;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

/**
 * Message reader that reads values from a ByteBuffer.
 */
public class ByteBufferMessageReader extends AbstractMessageReader {

    private final ByteBuffer buffer;
    private final Charset charset;

    /**
     * Constructor
     *
     * @param buffer  the buffer to be read
     * @param charset the charset to use when reading Strings
     */
    public ByteBufferMessageReader(ByteBuffer buffer, Charset charset) {
        this.buffer = buffer;
        this.charset = charset;
        // Marks the start of the message for handleUnderflow to return to, so nothing else may
        // move the mark while this reader is in use.
        buffer.mark();
    }

    @Override
    protected BufferUnderflowException handleUnderflow(java.nio.BufferUnderflowException e) {
        // Rewinds every byte read from this message, not just the value that failed.
        buffer.reset();
        return new BufferUnderflowException(buffer, e);
    }

    @Override
    protected Charset charset() {
        return charset;
    }

    public boolean nextBoolean() {
        try {
            // Any nonzero byte counts as true.
            return buffer.get() != 0;
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public int nextInteger() {
        try {
            return buffer.getInt();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public long nextLong() {
        try {
            return buffer.getLong();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public double nextDouble() {
        try {
            return buffer.getDouble();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public short nextShort() {
        try {
            return buffer.getShort();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public char nextCharacter() {
        try {
            return buffer.getChar();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public byte nextByte() {
        try {
            return buffer.get();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    public float nextFloat() {
        try {
            return buffer.getFloat();
        }
        catch (java.nio.BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    protected void readIntoArray(byte[] remaining) {
        // Nothing is caught here, so an underflow does not pass through handleUnderflow and the
        // buffer is not reset.
        buffer.get(remaining);
    }

    @Override
    protected byte[] readRemaining() {
        // Consumes everything up to the limit; an empty buffer yields a zero-length array.
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        return b;
    }

}
