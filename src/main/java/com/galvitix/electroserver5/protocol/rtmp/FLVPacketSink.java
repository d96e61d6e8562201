/*
 * Receiver of FLV packets, handed over one at a time.
 */
package com.galvitix.electroserver5.protocol.rtmp;

public interface FLVPacketSink {
    void enqueue(FLVPacket packet);
}
