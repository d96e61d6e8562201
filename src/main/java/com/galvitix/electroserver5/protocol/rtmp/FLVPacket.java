/*
 * Immutable record of one FLV tag: its type, its timestamp and a buffer holding its body.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.nio.ByteBuffer;

public final class FLVPacket implements Cloneable {
    private final Type type;
    private final int timestamp;
    private final ByteBuffer buffer;

    public FLVPacket(Type type, int timestamp, ByteBuffer buffer) {
        this.type = type;
        this.timestamp = timestamp;
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    @Override
    public FLVPacket clone() {
        // The copy shares the body bytes but has its own position and limit and cannot write, so
        // consumers can read the same packet without disturbing one another.
        return new FLVPacket(type, timestamp, buffer.asReadOnlyBuffer());
    }

    @Override
    public String toString() {
        return "FLVPacket{" +
                "type=" + type +
                ", timestamp=" + timestamp +
                ", size=" + buffer.remaining() +
                '}';
    }

    public enum Type {AUDIO, VIDEO, META}
}
