/*
 * Encodes strings, arrays, primitive overloads and Thrift messages into a byte stream whose sink
 * subclasses supply. Strings and arrays are written as a variable-width count from writeLength
 * followed by their elements, the same layout AbstractMessageReader reads back. Sized overloads
 * ignore their width and call the plain writer. write(EsMessage) emits a Thrift encoding with no
 * length prefix, so it has to be the last thing written.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.api.helper.EsMessage;
import com.galvitix.electroserver5.api.helper.ThriftUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.apache.thrift.TException;

/**
 * Concrete implementations should note the following:
 *   - prefixed strings/arrays map to the vanilla equivalents
 */
public abstract class AbstractMessageWriter<T> implements MessageWriter<T> {

    protected abstract Charset charset();

    protected abstract void writeFromNioBuffer(ByteBuffer byteBuffer);

    protected abstract void writeFromByteArray(byte[] byteArray);

    /**
     * The length argument is not used; this and the other sized overloads delegate to the unsized
     * write.
     */
    public void writePrefixedString(String string, int length) {
        writeString(string);
    }

    /**
     * Encodes the string with charset() and writes it as a byte array, so the prefix counts bytes,
     * not characters. A null string is written as an empty one and reads back as empty, not null.
     */
    public void writeString(String string) {
        if (string == null) {
            string = "";
        }
        try {
            writeByteArray(string.getBytes(charset().name()));
        }
        catch (UnsupportedEncodingException exception) {
            // Only reachable if the name reported by charset() is not recognised by
            // String.getBytes.
            throw new RuntimeException("Can't find encoding for: " + charset());
        }
    }

    public void writeInteger(int integer, int length) {
        writeInteger(integer);
    }

    public void writeLong(long longIn, int length) {
        writeLong(longIn);
    }

    public void writeDouble(double doubleIn, int length) {
        writeDouble(doubleIn);
    }

    public void writeShort(short number, int length) {
        writeShort(number);
    }

    /**
     * Writes the element count first, then each element in order, matching nextIntegerArray on the
     * reading side.
     */
    public void writeIntegerArray(int[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeInteger(array[i]);
        }
    }

    public void writeBooleanArray(boolean[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeBoolean(array[i]);
        }
    }

    /**
     * Each byte goes through writeByte separately; this method also writes the bytes of every
     * string.
     */
    public void writeByteArray(byte[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeByte(array[i]);
        }
    }

    public void writeCharacterArray(char[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeCharacter(array[i]);
        }
    }

    public void writeDoubleArray(double[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeDouble(array[i]);
        }
    }

    public void writeFloatArray(float[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeFloat(array[i]);
        }
    }

    public void writeLongArray(long[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeLong(array[i]);
        }
    }

    public void writeShortArray(short[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeShort(array[i]);
        }
    }

    /**
     * Each element becomes a length-prefixed string, so null elements are written as empty
     * strings.
     */
    public void writeStringArray(String[] array) {
        int cnt = array.length;
        writeLength(cnt);
        for (int i = 0; i < cnt; i++) {
            writeString(array[i]);
        }
    }

    public void writeLength(int length) {
        /*
        * 7           6|5|4|3|2|1|0                7
        * +-----------+-------------+ +-----------+
        * | # bytes-1 |   data      | |   data    |
        * +-----------+-------------+ +-----------+
        * ^ first byte                   ^ last byte
        * if # bytes-1 is 0, then the length is all contained in the
        * first byte; if # bytes-1 = 1, then the length exists in this
        * first byte and the next byte; a length of 3 bytes requires
        * 2 (# bytes-1), etc.
        */

        if ((length & 0x4000_0000) != 0) {
            // Four bytes hold at most 6 + 24 = 30 data bits, so a length with bit 30 set cannot be
            // encoded.
            throw new Error("writeLength(): length too large (" + length + ").");
        }

        int byteCount;
        // The thresholds are the largest values that fit in 6, 14, 22 and 30 data bits. For 300:
        // it exceeds 0x3f, so two bytes are used.
        if (length > 0x3f_ffff) {
            byteCount = 4;
        } else if (length > 0x3fff) {
            byteCount = 3;
        } else if (length > 0x3f) {
            byteCount = 2;
        } else {
            byteCount = 1;
        }

        // Puts byteCount - 1 in the top two bits of the first byte. For 300 the first byte is 0x40
        // | (300 >> 8) = 0x41 and the second is 300 & 0xff = 0x2C.
        byte b = (byte) ((byteCount - 1) << 6);
        for (int i = byteCount - 1; i >= 0; i--) {
            b |= (length >> (i * 8)) & 0xff;
            writeByte(b);
            // Clearing b keeps the count bits only in the first byte; later bytes carry data
            // alone.
            b = 0;
        }
    }

    /**
     * For thrift messages.
     */
    public void write(EsMessage m) {
        // Writes the Thrift bytes raw, so a reader has to take everything left, as nextThrift
        // does. An encoding failure is rethrown as an Error.
        try {
            byte[] b = ThriftUtil.encode(m.toThrift());
            writeFromByteArray(b);
        }
        catch (TException te) {
            throw new Error(te);
        }
    }
}
