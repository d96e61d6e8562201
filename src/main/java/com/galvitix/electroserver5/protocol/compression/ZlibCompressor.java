/*
 * Compresses and expands byte ranges with the JDK zlib Deflater and Inflater, creating a fresh one
 * on each call so that calls share no state. Each method drains output through a 512-byte scratch
 * array into a growable stream, then returns a new array sized to the result.
 */
package com.galvitix.electroserver5.protocol.compression;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZlibCompressor implements Compressor {
    private static final Logger logger = LoggerFactory.getLogger(ZlibCompressor.class);

    public byte[] compress(byte[] input, int offset, int length) {
        Deflater deflater = new Deflater();
        deflater.setInput(input, offset, length);
        // Without finish() the deflater would hold back the final block and trailer, waiting for
        // more input.
        deflater.finish();
        //todo look for a pool of these or use a thread local variable
        byte[] buffer = new byte[512];
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int l;
        while ((l = deflater.deflate(buffer)) > 0) {
            bo.write(buffer, 0, l);
        }
        // Frees the native zlib memory; the deflater cannot be used after this.
        deflater.end();
        // todo stop the copy
        byte[] output = bo.toByteArray();
        logger.debug("compressed {} to {}", length, output.length);
        return output;
    }

    public byte[] decompress(byte[] input, int offset, int length) {
        Inflater inflater = new Inflater();
        inflater.setInput(input, offset, length);
        //todo look for a pool of these or use a thread local variable
        byte[] buffer = new byte[512];
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int l;
        try {
            // inflate returns 0 when the stream ends or needs more input, so truncated input
            // yields only the bytes decoded so far.
            while ((l = inflater.inflate(buffer)) > 0) {
                bo.write(buffer, 0, l);
            }
        } catch (DataFormatException e) {
            // Corrupt data surfaces as an unchecked Error rather than a checked exception.
            throw new Error(e);
        } finally {
            // In finally so native memory is freed even when the data is corrupt.
            inflater.end();
        }
        byte[] output = bo.toByteArray();
        logger.debug("compressed {} to {}", length, output.length);
        return output;
    }
}
