package com.galvitix.electroserver5.protocol.rtmp;

/**
 * Turns a SeekableIterator into a packet queue with a one-packet lookahead. peek pulls and caches
 * the next packet, poll returns it and clears the cache, and seek moves the iterator and drops the
 * cached packet. All methods share one lock, so the cache and the iterator stay consistent across
 * threads.
 */
public class IteratorPacketQueue implements PacketQueue {
    private final SeekableIterator iterator;
    private FLVPacket next;

    public IteratorPacketQueue(SeekableIterator iterator) {
        this.iterator = iterator;
    }

    public synchronized void seek(int timestamp) {
        iterator.seek(timestamp);
        next = null;
    }

    public synchronized FLVPacket poll() {
        FLVPacket packet = peek();
        next = null;
        return packet;
    }

    public synchronized FLVPacket peek() {
        if (null == next && iterator.hasNext()) {
            next = iterator.next();
        }
        return next;
    }

    public synchronized boolean isFinished() {
        // Finished only when no packet is cached and the iterator has none left.
        return null == next && !iterator.hasNext();
    }
}
