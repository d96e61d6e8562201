/*
 * Converts a byte range into compressed bytes and back again.
 */
package com.galvitix.electroserver5.protocol.compression;

public interface Compressor {
    public byte[] compress(byte[] input, int offset, int length);
    public byte[] decompress(byte[] input, int offset, int length);
}
