/*
 * Reads values back from a ChannelBuffer in the layout BinaryChannelBufferMessageWriter produces:
 * fixed-width primitives, and strings and arrays led by a variable-length count from nextLength.
 * Every call consumes bytes from the one buffer, so values must be read in the order they were
 * written. Counts are checked against the remaining bytes before any array is allocated, and a
 * Thrift payload takes everything left.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.protocol.MessageReader;

import java.nio.charset.Charset;

import org.apache.thrift.TBase;
import org.jboss.netty.buffer.ChannelBuffer;
import org.slf4j.LoggerFactory;

public class BinaryChannelBufferMessageReader
        implements MessageReader {

    private final ChannelBuffer buffer;
    private final Charset charset;

    public BinaryChannelBufferMessageReader(ChannelBuffer buffer, Charset charset) {
        this.buffer = buffer;
        this.charset = charset;
    }

    /**
     * The overloads that take sizes ignore them and read the same fixed widths as the plain
     * methods; a prefixed string is read with a nextLength count like any other string.
     */
    @Override
    public String nextPrefixedString(int lengthPrefixSize) {
        return nextString();
    }

    @Override
    public int nextInteger(int length) {
        return nextInteger();
    }

    @Override
    public long nextLong(int length) {
        return nextLong();
    }

    @Override
    public double nextDouble(int length) {
        return nextDouble();
    }

    @Override
    public int[] nextIntegerArray(int count, int length) {
        return nextIntegerArray();
    }

    @Override
    public short nextShort(int length) {
        return nextShort();
    }

    @Override
    public char nextCharacter() {
        return buffer.readChar();
    }

    @Override
    public boolean nextBoolean() {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeBoolean stores.
        return buffer.readByte() != 0;
    }

    @Override
    public String nextString() {
        // The count is the encoded byte length, not the character count, so an element size of 1
        // bounds it against the remaining bytes.
        int length = nextCount(1);
        byte[] buf = new byte[length];
        buffer.readBytes(buf);
        return new String(buf, charset);
    }

    @Override
    public short nextShort() {
        return buffer.readShort();
    }

    @Override
    public int nextInteger() {
        return buffer.readInt();
    }

    @Override
    public long nextLong() {
        return buffer.readLong();
    }

    @Override
    public double nextDouble() {
        return buffer.readDouble();
    }

    @Override
    public float nextFloat() {
        return buffer.readFloat();
    }

    @Override
    public byte nextByte() {
        return buffer.readByte();
    }

    @Override
    public int[] nextIntegerArray() {
        int cnt = nextCount(4);
        int[] array = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextInteger();
        }
        return array;
    }

    @Override
    public boolean[] nextBooleanArray() {
        int cnt = nextCount(1);
        boolean[] array = new boolean[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextBoolean();
        }
        return array;
    }

    @Override
    public byte[] nextByteArray() {
        int cnt = nextCount(1);
        byte[] array = new byte[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextByte();
        }
        return array;
    }

    @Override
    public char[] nextCharacterArray() {
        int cnt = nextCount(2);
        char[] array = new char[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextCharacter();
        }
        return array;
    }

    @Override
    public double[] nextDoubleArray() {
        int cnt = nextCount(8);
        double[] array = new double[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextDouble();
        }
        return array;
    }

    @Override
    public float[] nextFloatArray() {
        int cnt = nextCount(4);
        float[] array = new float[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextFloat();
        }
        return array;
    }

    @Override
    public long[] nextLongArray() {
        int cnt = nextCount(8);
        long[] array = new long[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextLong();
        }
        return array;
    }

    @Override
    public short[] nextShortArray() {
        int cnt = nextCount(2);
        short[] array = new short[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextShort();
        }
        return array;
    }

    @Override
    public String[] nextStringArray() {
        // Each string needs at least one byte for its own count, so 1 is the smallest per-element
        // size that can be checked up front.
        int cnt = nextCount(1);
        String[] array = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            array[i] = nextString();
        }
        return array;
    }

    /**
     * The top two bits of the first byte give how many more bytes follow (0 to 3), and its low six
     * bits are the highest bits of the length. For example, bytes 0x40 0x64 give byteCount 1 and
     * length 0, then (0 << 8) | 0x64 = 100.
     */
    @Override
    public int nextLength() {
        byte firstByte = nextByte();
        // The mask after the shift drops the sign extension a negative byte would bring.
        int byteCount = (firstByte >> 6) & 0x03;
        int length = firstByte & 0x3f;
        byte[] remaining = new byte[byteCount];
        buffer.readBytes(remaining);
        for (int i = 0; i < byteCount; i++) {
            length <<= 8;
            // The & 0xff keeps a negative byte from setting the upper bits of the length.
            length |= remaining[i] & 0xff;
        }
        return length;
    }

    private int nextCount(int elementSize) {
        int cnt = nextLength();
        // Dividing the readable bytes instead of multiplying the count cannot overflow; e.g. 10
        // ints with 30 readable bytes fail, since 30 / 4 = 7.
        if (cnt > buffer.readableBytes() / elementSize) {
            throw new IndexOutOfBoundsException("length " + cnt + " exceeds readable bytes " + buffer.readableBytes());
        }
        return cnt;
    }

    @Override
    public <T extends TBase> T nextThrift(Class<T> t) {
        try {
            T thriftObject = t.newInstance();
            // Takes every remaining readable byte as the Thrift payload, so it has to be the last
            // value in the message.
            byte[] b = new byte[buffer.readableBytes()];
            buffer.readBytes(b);
            ThriftUtil.decode(b, thriftObject);
            return thriftObject;
        } catch (Exception e) {
            // Any failure, including a class without an accessible no-argument constructor, is
            // logged as a warning and gives null instead of an exception.
            LoggerFactory.getLogger(BinaryChannelBufferMessageReader.class).warn("Could not read thrift payload of type " + t.getName(), e);
            return null;
        }
    }
}
