package com.galvitix.electroserver5.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding). Encoded output breaks lines after every 76
 * characters with a single newline unless DONT_BREAK_LINES is given. Decoding skips line breaks
 * and any other character outside the alphabet.
 */
public class Base64 {

    /**
     * Option flag: write the whole encoding on one line.
     */
    public static final int DONT_BREAK_LINES = 8;

    private static final int MAX_LINE_LENGTH = 76;

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return encodeBytes(source, 0, source.length, 0);
    }

    public static String encodeBytes(byte[] source, int options) {
        return encodeBytes(source, 0, source.length, options);
    }

    public static String encodeBytes(byte[] source, int off, int len, int options) {
        byte[] part = (off == 0 && len == source.length) ? source : Arrays.copyOfRange(source, off, off + len);
        java.util.Base64.Encoder encoder = (options & DONT_BREAK_LINES) != 0
                ? java.util.Base64.getEncoder()
                : java.util.Base64.getMimeEncoder(MAX_LINE_LENGTH, new byte[]{'\n'});
        return encoder.encodeToString(part);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] decode(byte[] source, int off, int len) {
        return java.util.Base64.getMimeDecoder().decode(Arrays.copyOfRange(source, off, off + len));
    }
}
