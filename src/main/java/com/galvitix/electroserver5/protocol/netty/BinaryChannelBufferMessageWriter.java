/*
 * Appends values to a growable ChannelBuffer in the layout BinaryChannelBufferMessageReader reads
 * back: fixed-width primitives, and strings and arrays led by a count in the one-to-four-byte form
 * of writeLength. Callers write fields in order and then take the buffer from getMessage. The
 * NullAppending subclass changes only prefixed strings, adding a zero byte after each.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.api.helper.EsMessage;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.thrift.TException;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class BinaryChannelBufferMessageWriter
        implements MessageWriter<ChannelBuffer> {

    private final Charset charset;
    /**
     * Grows past its initial capacity as needed, so the message size need not be known in advance.
     */
    private final ChannelBuffer buffer;//dynamic buffer

    public BinaryChannelBufferMessageWriter(Charset charset, int defaultMessageSize) {
        this.charset = charset;
        buffer = ChannelBuffers.dynamicBuffer(defaultMessageSize);
    }

    @Override
    public void writeCharacter(char character) {
        buffer.writeChar(character);
    }

    /**
     * Writes only the encoded bytes, with no count before them; lengthPrefixSize does not change
     * the output, and a null string writes nothing.
     */
    @Override
    public void writePrefixedString(String string, int lengthPrefixSize) {
        if (string == null) {
            string = "";
        }

        try {
            buffer.writeBytes(string.getBytes(charset.name()));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Can't find encoding for: " + charset);
        }
    }

    /**
     * A null string is written as an empty one, with its length first, as nextString reads it.
     */
    @Override
    public void writeString(String string) {
        try {
            writeByteArray((string == null ? "" : string).getBytes(charset.name()));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Can't find encoding for: " + charset);
        }
    }

    /**
     * The length argument of these overloads is not used; each writes its type's fixed width, 4,
     * 8, 8 and 2 bytes.
     */
    @Override
    public void writeInteger(int integer, int length) {
        buffer.writeInt(integer);
    }

    @Override
    public void writeLong(long longIn, int length) {
        buffer.writeLong(longIn);
    }

    @Override
    public void writeDouble(double doubleIn, int length) {
        buffer.writeDouble(doubleIn);
    }

    @Override
    public void writeBoolean(boolean bool) {
        buffer.writeByte(bool ? 1 : 0);
    }

    @Override
    public void writeShort(short number, int length) {
        buffer.writeShort(number);
    }

    @Override
    public void writeInteger(int integer) {
        buffer.writeInt(integer);
    }

    @Override
    public void writeLong(long longIn) {
        buffer.writeLong(longIn);
    }

    @Override
    public void writeFloat(float floatIn) {
        buffer.writeFloat(floatIn);
    }

    @Override
    public void writeDouble(double doubleIn) {
        buffer.writeDouble(doubleIn);
    }

    @Override
    public void writeShort(short shortIn) {
        buffer.writeShort(shortIn);
    }

    @Override
    public void writeByte(byte byteIn) {
        buffer.writeByte(byteIn);
    }

    @Override
    public void writeIntegerArray(int[] array) {
        int cnt = array.length;
        // Every array starts with its element count, which the reader checks against the remaining
        // bytes before allocating.
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeInteger(array[i]);
        }
    }

    @Override
    public void writeBooleanArray(boolean[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeBoolean(array[i]);
        }
    }

    @Override
    public void writeByteArray(byte[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeByte(array[i]);
        }
    }

    @Override
    public void writeCharacterArray(char[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeCharacter(array[i]);
        }
    }

    @Override
    public void writeDoubleArray(double[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeDouble(array[i]);
        }
    }

    @Override
    public void writeFloatArray(float[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeFloat(array[i]);
        }
    }

    @Override
    public void writeLongArray(long[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeLong(array[i]);
        }
    }

    @Override
    public void writeShortArray(short[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeShort(array[i]);
        }
    }

    @Override
    public void writeStringArray(String[] array) {
        // After the array count, each element carries its own count, and null elements are written
        // as empty strings.
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeString(array[i]);
        }
    }

    /**
     * Returns the writer's own buffer, not a copy, so any later write still lands in it.
     */
    @Override
    public ChannelBuffer getMessage() {
        return buffer;
    }

    public void writeLength(int length) {
        // Rejects lengths with bit 30 set, since four bytes leave only 30 bits for the length
        // after the two count bits; the largest accepted is 0x3FFFFFFF.
        if ((length & 0x40000000) != 0) {
            throw new Error("writeLength(): length too large (" + length + ").");
        }

        // Picks the fewest bytes whose free bits (6, 14, 22 or 30) fit the length; e.g. 100
        // exceeds 63 but not 16383, so it takes 2 bytes.
        int byteCount = 1;
        if (length > 0x3FFFFF) {//4194303
            byteCount = 4;
        } else if (length > 0x3FFF) {//16383
            byteCount = 3;
        } else if (length > 0x3F) {//63
            byteCount = 2;
        }

        // The first byte carries byteCount - 1 in its top two bits and the highest length bits
        // below them; clearing b after it keeps the later bytes plain. For 100 this writes 0x40
        // then 0x64.
        byte b = (byte) ((byteCount - 1) << 6);
        for (int i = byteCount - 1; i >= 0; i--) {
            b |= (length >> (i * 8)) & 0xff;
            writeByte(b);
            b = 0;
        }
    }

    /**
     * The Thrift bytes carry no count, and the reader's nextThrift takes the rest of the buffer,
     * so this has to be the last value written. Encoding failures are rethrown as an Error.
     */
    @Override
    public void write(EsMessage m) {
        try {
            byte[] b = ThriftUtil.encode(m.toThrift());
            buffer.writeBytes(b);
        } catch (TException te) {
            throw new Error(te);
        }
    }

    /**
     * Used by BinaryProtocolHandler for cross-domain responses, where each prefixed string must
     * end with a zero byte.
     */
    public static class NullAppending extends BinaryChannelBufferMessageWriter {

        public NullAppending(Charset charset, int defaultMessageSize) {
            super(charset, defaultMessageSize);
        }

        @Override
        public void writePrefixedString(String string, int lengthPrefixSize) {
            super.writePrefixedString(string, lengthPrefixSize);
            //add null character
            writeByte((byte) 0);
        }
    }
}
