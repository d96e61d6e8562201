/*
 * A source of FLVPacket values that can be sought, peeked at and polled.
 */
package com.galvitix.electroserver5.protocol.rtmp;

public interface PacketQueue {

    void seek(int timestamp);

    boolean isFinished();

    FLVPacket peek();

    FLVPacket poll();
}
