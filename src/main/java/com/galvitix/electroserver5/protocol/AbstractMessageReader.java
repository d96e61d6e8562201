/*
 * Decodes primitive values, strings, arrays and Thrift payloads from a byte source that subclasses
 * supply through readIntoArray, readRemaining and charset. Strings and arrays are read as a
 * variable-width count from nextLength followed by that many bytes or elements. Their buffers
 * start at most 1024 entries long and double toward the declared count, so a large count costs
 * memory only as data actually arrives. A Thrift payload takes every remaining byte and so must be
 * the last read from a message.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.api.helper.ThriftUtil;

import java.nio.BufferUnderflowException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.thrift.TBase;
import org.slf4j.LoggerFactory;

/**
 * Concrete implementations should note the following:
 *   - prefixed strings/arrays map to the vanilla equivalents
 */
public abstract class AbstractMessageReader implements MessageReader {

    /**
     * Upper bound on the first allocation for any string or array, whatever count the input
     * declares.
     */
    private static final int INITIAL_ARRAY_CAPACITY = 1024;

    /**
     * A count of 10 allocates 10; a count of 1,000,000 allocates 1024 and grows later.
     */
    private static int initialCapacity(int count) {
        return Math.min(count, INITIAL_ARRAY_CAPACITY);
    }

    /**
     * Doubles the current size but never past count; the long arithmetic stops overflow for sizes
     * near Integer.MAX_VALUE, and the floor of 1 keeps growth going from an empty buffer. For
     * count 3000: 1024 becomes 2048, then 3000.
     */
    private static int grownCapacity(int current, int count) {
        return (int) Math.min((long) count, Math.max(1L, (long) current * 2));
    }

    /**
     * Subclasses turn a buffer underflow into the exception they want callers to see; nextString
     * throws whatever this returns.
     */
    protected abstract RuntimeException handleUnderflow(BufferUnderflowException exception);

    protected abstract Charset charset();

    /**
     * Must fill the whole array passed in, since callers advance their offset by the full array
     * length.
     */
    protected abstract void readIntoArray(byte[] array);

    /**
     * Supplies every unread byte of the message; nextThrift decodes it as one Thrift payload.
     */
    protected abstract byte[] readRemaining();

    /**
     * The length argument is not used; this and the other sized overloads below delegate to the
     * unsized read.
     */
    public String nextPrefixedString(int length) {
        return nextString();
    }

    public int nextInteger(int length) {
        return nextInteger();
    }

    public long nextLong(int length) {
        return nextLong();
    }

    public double nextDouble(int length) {
        return nextDouble();
    }

    public short nextShort(int length) {
        return nextShort();
    }

    /**
     * Reads a nextLength byte count, then the bytes in chunks, and decodes them with charset(). A
     * count of 0 yields an empty string.
     */
    public String nextString() {

        try {
            int length = nextLength();

            byte[] buf = new byte[initialCapacity(length)];
            int offset = 0;
            // Each pass fills the buffer from offset to its end, then grows it if bytes remain.
            // For length 3000: read 1024, grow to 2048 and read 1024, grow to 3000 and read 952.
            while (offset < length) {
                if (offset == buf.length) {
                    buf = Arrays.copyOf(buf, grownCapacity(buf.length, length));
                }
                byte[] chunk = new byte[buf.length - offset];
                readIntoArray(chunk);
                System.arraycopy(chunk, 0, buf, offset, chunk.length);
                offset += chunk.length;
            }

            // The count is in bytes, not characters, so multi-byte characters shorten the
            // resulting string.
            return new String(buf, charset());
        }
        catch (BufferUnderflowException exception) {
            throw handleUnderflow(exception);
        }
    }

    /**
     * Both width arguments are ignored; the count prefix is always read with nextLength.
     */
    public int[] nextIntegerArray(int prefixLength, int elementLength) {
        return nextIntegerArray();
    }

    /**
     * Reads a count, then that many ints. With a count of 1500 the array starts at 1024 and grows
     * once to exactly 1500, so the returned array length equals the count.
     */
    public int[] nextIntegerArray() {
        int cnt = nextLength();
        int[] array = new int[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextInteger();
        }
        return array;
    }

    public boolean[] nextBooleanArray() {
        int cnt = nextLength();
        boolean[] array = new boolean[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextBoolean();
        }
        return array;
    }

    /**
     * Reads one byte per element through nextByte, mirroring writeByteArray.
     */
    public byte[] nextByteArray() {
        int cnt = nextLength();
        byte[] array = new byte[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextByte();
        }
        return array;
    }

    public char[] nextCharacterArray() {
        int cnt = nextLength();
        char[] array = new char[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextCharacter();
        }
        return array;
    }

    public double[] nextDoubleArray() {
        int cnt = nextLength();
        double[] array = new double[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextDouble();
        }
        return array;
    }

    public float[] nextFloatArray() {
        int cnt = nextLength();
        float[] array = new float[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextFloat();
        }
        return array;
    }

    public long[] nextLongArray() {
        int cnt = nextLength();
        long[] array = new long[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextLong();
        }
        return array;
    }

    public short[] nextShortArray() {
        int cnt = nextLength();
        short[] array = new short[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextShort();
        }
        return array;
    }

    /**
     * Each element is itself a length-prefixed string read by nextString.
     */
    public String[] nextStringArray() {
        int cnt = nextLength();
        String[] array = new String[initialCapacity(cnt)];
        for (int i = 0; i < cnt; i++) {
            if (i == array.length) {
                array = Arrays.copyOf(array, grownCapacity(array.length, cnt));
            }
            array[i] = nextString();
        }
        return array;
    }

    /**
     * Reverses writeLength: the top two bits of the first byte give how many more bytes follow (0
     * to 3), and the low six bits are the most significant data bits. Bytes 0x41 0x2C give one
     * extra byte and (1 << 8) | 0x2C = 300.
     */
    public int nextLength() {
        byte firstByte = nextByte();

        // Masking with 0x3 discards the sign bits that the shift copies down from a negative byte.
        int byteCount = ((firstByte >> 6) & 0x3);
        int length = (firstByte & 0x3f);

        byte[] remaining = new byte[byteCount];
        readIntoArray(remaining);

        for (int i = 0; i < byteCount; i++) {
            length <<= 8;
            // The & 0xFF stops sign extension from setting high bits when a byte is 0x80 or above.
            length |= remaining[i] & 0xFF;
        }
        return length;
    }

    /**
     * Builds the target through its no-argument constructor and decodes all remaining bytes into
     * it. On any failure it logs a warning and returns null, so callers must handle null.
     */
    public <T extends TBase> T nextThrift(Class<T> clazz) {
        try {
            T t = clazz.newInstance();
            byte[] b = readRemaining();
            ThriftUtil.decode(b, t);
            return t;
        }
        catch (Exception e) {
            LoggerFactory.getLogger(AbstractMessageReader.class).warn("Could not read thrift payload of type " + clazz.getName(), e);
        }
        return null;
    }
}
