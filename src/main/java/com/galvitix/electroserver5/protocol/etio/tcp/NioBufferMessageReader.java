/*
 * Reads primitive values in sequence from a ByteBuffer, each call consuming bytes at the buffer's
 * current position. It also supplies the raw-byte and charset hooks that AbstractMessageReader
 * builds on. Reading past the limit raises BufferUnderflowException, which goes through
 * handleUnderflow so a subclass can change what is thrown.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.protocol.AbstractMessageReader;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class NioBufferMessageReader extends AbstractMessageReader {

    /**
     * Shared read cursor. Every next method and both byte hooks advance this buffer's position, so
     * calls must follow the order in which the message was written.
     */
    private final ByteBuffer buffer;
    private final Charset charset;

    public NioBufferMessageReader(ByteBuffer buffer, Charset chars) {
        this.buffer = buffer;
        this.charset = chars;
    }

    @Override
    protected BufferUnderflowException handleUnderflow(BufferUnderflowException e) {
        throw e;
    }

    @Override
    public boolean nextBoolean() {
        try {
            // Any non-zero byte reads as true; only 0 reads as false.
            return buffer.get() == 0 ? false : true;
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public int nextInteger() {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public long nextLong() {
        try {
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public double nextDouble() {
        try {
            return buffer.getDouble();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public short nextShort() {
        try {
            return buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public char nextCharacter() {
        try {
            return buffer.getChar();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public byte nextByte() {
        try {
            return buffer.get();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    public float nextFloat() {
        try {
            return buffer.getFloat();
        } catch (BufferUnderflowException e) {
            throw handleUnderflow(e);
        }
    }

    @Override
    protected void readIntoArray(byte[] arry) {
        this.buffer.get(arry);
    }

    @Override
    protected byte[] readRemaining() {
        // Drains the buffer from its current position to its limit. An exhausted buffer yields an
        // empty array.
        byte[] b = new byte[this.buffer.remaining()];
        this.buffer.get(b);
        return b;
    }

    @Override
    protected Charset charset() {
        return this.charset;
    }
}
