/*
 * Renders bytes for debugging, either as Java array-literal source or as a hex dump with an ASCII
 * column, 16 bytes per row. Also compresses bytes with zlib or with a run-length code. In the
 * run-length code the array method walks the runs, and the four-argument method writes each run
 * into their shared output buffer and returns the next free offset.
 */
package com.galvitix.electroserver5.utils;

import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;

import java.util.Arrays;

import org.apache.mina.common.ByteBuffer;
import org.jboss.netty.buffer.ChannelBuffer;

public class ByteUtils {

    public static String dumpBytesAsJavaByteArray(byte[] b) {
        String s = "byte[] b = new byte[] { ";
        for (int i = 0; i < b.length; i++) {
            s += "(byte) " + b[i] + ", ";
        }
        s += "};";
        return s;
    }

    /**
     * Only the bytes from position to limit are dumped; adding arrayOffset maps a sliced buffer
     * onto the correct indexes of its backing array.
     */
    public static String hexDumpForBytes(ByteBuffer buffer) {
        return hexDumpForBytes(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
    }

    public static String hexDumpForBytes(byte[] bytes) {
        return hexDumpForBytes(bytes, 0, bytes.length);
    }

    /**
     * Marking and resetting the reader index lets the readable bytes be copied without consuming
     * them.
     */
    public static String hexDumpForBytes(ChannelBuffer buffer) {
        buffer.markReaderIndex();
        byte[] b = new byte[buffer.readableBytes()];
        buffer.readBytes(b);
        buffer.resetReaderIndex();
        return hexDumpForBytes(b);
    }

    public static String hexDumpForBytes(byte[] bytes, int offset, int length) {
        StringBuffer str = new StringBuffer("\n");
        StringBuffer tmp = new StringBuffer();
        for (int i = offset; i < offset + length; i++) {
            // Formatting a Byte with %x adds 256 to negative values, so -1 prints as "ff".
            str.append(String.format("%02x ", bytes[i]));
            // Only codes 32 to 126 print as themselves; a negative byte cast to char becomes a
            // large value and shows as a dot.
            tmp.append(
                    String.format("%c",
                    (char) bytes[i] >= 32 && (char) bytes[i] <= 126 ? (char) bytes[i] : '.'));
            // After every sixteenth byte, the row's ASCII column is appended and a new row begins.
            if ((i - offset) % 16 == 15) {
                str.append(tmp);
                str.append("\n");
                tmp = new StringBuffer();
            }

        }
        // The last partial row is padded with three spaces per missing byte so its ASCII column
        // lines up; length 20 leaves 4 bytes, so 12 pads are added.
        if (length % 16 != 0) {
            for (int i = 0; i < 16 - length % 16; i++) {
                str.append("   ");
            }
            str.append(tmp);
        }

        return str.toString();
    }

    public static byte[] zipCompress(byte[] b) {
        // Deflated data can be longer than its input; the compressor drains it all.
        return new ZlibCompressor().compress(b, 0, b.length);
    }

    /**
     * High bit marking a count byte in the run-length code.
     */
    private static final byte RLE = (byte) 0x80;

    /**
     * The output is sized at twice the input, since each run writes at most two bytes. Runs are
     * capped at 63 to fit the six-bit count, and an empty input fails on reading b[0].
     */
    public static byte[] rleCompress(byte[] b) {

        byte[] rle = new byte[b.length * 2];
        int runLength = -1;
        int rleOffset = 0;
        byte run = b[0];
        runLength = 1;

        for (int i = 1; i < b.length; i++) {
            if (b[i] == run && i != b.length - 1 && runLength != 63) {
                runLength++;
            } else {
                rleOffset = rleCompress(rle, rleOffset, run, runLength);
                run = b[i];
                runLength = 1;

                // At the final index the pending run is written and the last byte is written too,
                // so nothing is left pending after the loop.
                if (i == b.length - 1) {
                    rleOffset = rleCompress(rle, rleOffset, run, runLength);
                }
            }
        }
        // A single byte is a run of one that the loop never reaches.
        if (b.length == 1) {
            rleOffset = rleCompress(rle, rleOffset, run, runLength);
        }

        return Arrays.copyOf(rle, rleOffset);
    }

    /**
     * Zero runs take one byte, 0xC0 plus the count, so four zeros become 0xC4. Runs longer than
     * one, and a lone byte with the high bit and another bit set, take 0x80 plus the count
     * followed by the byte, so a lone 0x90 becomes 0x81, 0x90. Any other byte is stored as is. The
     * count is masked to six bits.
     */
    public static int rleCompress(byte[] rle, int rleOffset, byte run, int runLength) {
        /*
         * The encoding format is as follows: |76543210|
         *
         * |-----1 1 : remaining 6 bits = count of zero bytes [0-63]
         * |-----1 0 : remaining 6 bits = count, the repeated byte follows
         * |-----otherwise the byte itself is stored
         */
        if (run == 0x00) {
            // store a run of zero bytes
            rle[rleOffset++] = (byte) (0xC0 | (runLength & 0x3F));
        } else if ((runLength == 1 && ((run & RLE) != 0) && (run & ~RLE) != 0) || (runLength > 1)) {
            // store runlength count bits and the byte
            rle[rleOffset++] = (byte) (RLE | (runLength & 0x3F));
            rle[rleOffset++] = run;
        } else {
            // store the byte
            rle[rleOffset++] = run;
        }

        return rleOffset;
    }
}
