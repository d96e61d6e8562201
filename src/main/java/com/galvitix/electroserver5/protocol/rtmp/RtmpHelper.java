package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.ByteBuffer;

public class RtmpHelper {

    /**
     * Read a 3 byte int from the ByteBuffer, assumes big-endianess
     */
    public static int readThreeByteInt(org.apache.mina.common.ByteBuffer in) {
        return readThreeByteInt(in.buf());
    }

    /**
     * Read a 3 byte int, assumes big-endianess
     */
    public static int readThreeByteInt(java.nio.ByteBuffer in) {
        // Big-endian: the first byte read is the most significant.
        int val = in.get() & 0xff;
        val <<= 8;
        val |= in.get() & 0xff;
        val <<= 8;
        val |= in.get() & 0xff;
        return val;
    }

    /**
     * Write a three byte int to the ByteBuffer, assumes big-endianess
     */
    public static void writeThreeByteInt(java.nio.ByteBuffer buffer, int theInt) {
        // Only the low 24 bits are written; higher bits are dropped.
        buffer.put((byte) ((theInt & 0xFF0000) >> 16));
        buffer.put((byte) ((theInt & 0xFF00) >> 8));
        buffer.put((byte) ((theInt & 0xFF)));
    }

    /**
     * Write a three byte int to the ByteBuffer, assumes big-endianess
     */
    public static void writeThreeByteInt(ByteBuffer buffer, int theInt) {
        buffer.put((byte) ((theInt & 0xFF0000) >> 16));
        buffer.put((byte) ((theInt & 0xFF00) >> 8));
        buffer.put((byte) ((theInt & 0xFF)));
    }

    /**
     * Read an int thats in reversed end order
     */
    public static int readReversedInt(ByteBuffer in) {
        // Little-endian: bytes 01 00 00 00 read as 1. The top byte needs no mask because shifting
        // it by 24 discards any sign-extension bits.
        int val = in.get() & 0xff;
        val += (in.get() & 0xff) << 8;
        val += (in.get() & 0xff) << 16;
        val += in.get() << 24;
        return val;
    }

    /**
     * Writes a reversed int
     */
    public static void writeReversedInt(ByteBuffer buffer, int theInt) {
        buffer.put((byte) ((theInt) & 0xFF));
        buffer.put((byte) ((theInt >> 8) & 0xFF));
        buffer.put((byte) ((theInt >> 16) & 0xFF));
        buffer.put((byte) ((theInt >> 24) & 0xFF));
    }
}
