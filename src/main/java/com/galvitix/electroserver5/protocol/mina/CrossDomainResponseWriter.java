/*
 * Collects a cross-domain policy reply as raw text in a growing MINA buffer. Only
 * writePrefixedString is supported, and only with a zero length prefix; it encodes the string with
 * the given character set and can append a zero byte. Every other MessageWriter method throws
 * UnsupportedOperationException. getMessage flips the buffer so the written bytes can be sent.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.api.helper.EsMessage;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;

class CrossDomainResponseWriter
        implements MessageWriter {
    private final ByteBuffer buffer;
    private final Charset characterSet;
    private final boolean nullTerminated;

    CrossDomainResponseWriter(
            int defaultMessageSize, Charset characterSet, boolean nullTerminated) {

        this.characterSet = characterSet;
        this.nullTerminated = nullTerminated;
        // Auto-expand lets a policy longer than defaultMessageSize grow the buffer instead of
        // overflowing it.
        buffer = ByteBuffer.allocate(defaultMessageSize).setAutoExpand(true);
    }

    public void writeCharacter(char character) {
        throw new UnsupportedOperationException();
    }

    public void writePrefixedString(String string, int lengthPrefixSize) {
        // Any non-zero prefix size is refused, because the text is written with no length field at
        // all.
        if (0 != lengthPrefixSize) {
            throw new IllegalArgumentException("must be 0");
        }
        try {
            // A new encoder is made for each call. Characters the charset cannot encode raise
            // CharacterCodingException, which is rethrown unchecked below.
            buffer.putString(string, characterSet.newEncoder());
            if (nullTerminated) {
                // With nullTerminated set, each string ends in a single zero byte. For example,
                // writing "abc" in a one-byte charset adds 4 bytes.
                buffer.put((byte) 0);
            }
        } catch (CharacterCodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeInteger(int integer, int length) {
        throw new UnsupportedOperationException();
    }

    public void writeLong(long longIn, int length) {
        throw new UnsupportedOperationException();
    }

    public void writeDouble(double doubleIn, int length) {
        throw new UnsupportedOperationException();
    }

    public void writeBoolean(boolean bool) {
        throw new UnsupportedOperationException();
    }

    public void writeShort(short number, int length) {
        throw new UnsupportedOperationException();
    }

    public void writeInteger(int integer) {
        throw new UnsupportedOperationException();
    }

    public void writeString(String string) {
        throw new UnsupportedOperationException();
    }

    public void writeLong(long longIn) {
        throw new UnsupportedOperationException();
    }

    public void writeFloat(float floatIn) {
        throw new UnsupportedOperationException();
    }

    public void writeDouble(double doubleIn) {
        throw new UnsupportedOperationException();
    }

    public void writeShort(short shortIn) {
        throw new UnsupportedOperationException();
    }

    public void writeByte(byte byteIn) {
        throw new UnsupportedOperationException();
    }

    public void writeIntegerArray(int[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeStringArray(String[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeLongArray(long[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeFloatArray(float[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeDoubleArray(double[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeShortArray(short[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeByteArray(byte[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeCharacterArray(char[] array) {
        throw new UnsupportedOperationException();
    }

    public void writeBooleanArray(boolean[] array) {
        throw new UnsupportedOperationException();
    }


    public void writeLength(int length) {
        throw new UnsupportedOperationException();
    }

    public void write(EsMessage m) {
        throw new UnsupportedOperationException();
    }

    public Object getMessage() {
        // Flip sets the limit to the number of bytes written and the position to zero, so call it
        // once after all writes. For example, 40 bytes written gives a buffer that reads bytes 0
        // to 39.
        return buffer.flip();
    }
}
