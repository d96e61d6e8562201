/*
 * Writes protocol primitives into a MINA ByteBuffer in the buffer's byte order, and supplies the
 * raw-bytes and charset hooks the abstract writer uses. Values are appended at the current
 * position, and getMessage flips the buffer so the written bytes can be read from the start.
 */
package com.galvitix.electroserver5.protocol.internal;

import com.galvitix.electroserver5.protocol.AbstractMessageWriter;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

/**
 * Message writer that writes values to a ByteBuffer.
 */
public class ByteBufferMessageWriter
        extends AbstractMessageWriter<ByteBuffer> {

    private final ByteBuffer buffer;
    private final Charset charset;

    /**
     * Constructor
     *
     * @param buffer  the buffer
     * @param charset the charset to use on Strings for the session
     */
    public ByteBufferMessageWriter(ByteBuffer buffer, Charset charset) {
        this.charset = charset;
        this.buffer = buffer;
    }

    @Override
    protected Charset charset() {
        return charset;
    }

    @Override
    protected void writeFromNioBuffer(java.nio.ByteBuffer buffer) {
        // The parameter shadows the field, so this.buffer is the target; the remaining bytes of
        // the source are consumed.
        this.buffer.put(buffer);
    }

    @Override
    protected void writeFromByteArray(byte[] bytes) {
        buffer.put(bytes);
    }

    public void writeBoolean(boolean bool) {
        // A boolean takes one byte, 1 or 0, which the reader's nonzero test maps back.
        buffer.put(bool ? (byte) 1 : (byte) 0);
    }

    public void writeInteger(int integer) {
        buffer.putInt(integer);
    }

    public void writeLong(long longIn) {
        buffer.putLong(longIn);
    }

    public void writeDouble(double doubleIn) {
        buffer.putDouble(doubleIn);
    }

    public void writeCharacter(char character) {
        buffer.putChar(character);
    }

    public void writeShort(short shortIn) {
        buffer.putShort(shortIn);
    }

    public void writeByte(byte byteIn) {
        buffer.put(byteIn);
    }

    public void writeFloat(float floatIn) {
        buffer.putFloat(floatIn);
    }

    public ByteBuffer getMessage() {
        // flip sets the limit to the position and the position to zero, so call it once after the
        // last write; a second flip would set the limit to zero.
        return buffer.flip();
    }

}
