/*
 * Guards both compressors against input they cannot shrink: a one-byte zip must still inflate back
 * whole, and RLE must return a lone byte unchanged.
 */
package com.galvitix.electroserver5.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.zip.Inflater;

import org.junit.Test;

/**
 * The two compressors, on input they do not shrink.
 */
public class ByteUtilsTest {

    @Test
    public void zipCompressKeepsAllOfAnOutputLongerThanItsInput() throws Exception {
        byte[] input = {7};
        byte[] zipped = ByteUtils.zipCompress(input);
        Inflater inflater = new Inflater();
        inflater.setInput(zipped);
        byte[] back = new byte[8];
        // Exactly one byte must come back from the 8-byte buffer, so any part of the deflate
        // stream cut off by zipCompress shows up here.
        assertEquals(1, inflater.inflate(back));
        assertEquals(7, back[0]);
        inflater.end();
    }

    @Test
    public void rleCompressKeepsASingleByte() {
        assertArrayEquals(new byte[] {5}, ByteUtils.rleCompress(new byte[] {5}));
    }
}
