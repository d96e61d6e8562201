/*
 * Holds one immutable byte count int; toString renders 4096 as BytesRead{4096}.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

public class BytesRead {
    private final int bytes;

    public BytesRead(int bytes) {
        this.bytes = bytes;
    }

    public int getBytes() {
        return bytes;
    }
    
    @Override
    public String toString() {
        return "BytesRead{" + bytes + '}';
    }
}
