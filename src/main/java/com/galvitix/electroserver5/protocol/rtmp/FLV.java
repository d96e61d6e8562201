package com.galvitix.electroserver5.protocol.rtmp;

/**
 * Sizes of FLV tag parts: a 4-byte field, and an 11-byte tag header of 1 + 3 + 3 + 4 bytes.
 */
interface FLV {
    byte[] PADDING = new byte[4];
    int HEADER_SIZE = 1 + 3 + 3 + 4;
}
