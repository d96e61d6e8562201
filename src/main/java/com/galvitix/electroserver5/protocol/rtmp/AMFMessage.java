package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.ByteBuffer;

/**
 * One AMF message body with its header. The decoder appends chunks until the header counts the
 * body complete; outgoing messages are built whole from a flipped buffer.
 */
public class AMFMessage {
    private final AMFHeader header;
    private final ByteBuffer data;
    private boolean complete;

    /**
     * An empty message to be filled by append.
     */
    public AMFMessage(AMFHeader header) {
        this.header = header;
        this.data = ByteBuffer.allocate(Math.max(header.getBodySize(), 16));
        this.data.setAutoExpand(true);
    }

    /**
     * A complete message whose data is ready to be read.
     */
    public AMFMessage(AMFHeader header, ByteBuffer data) {
        this.header = header;
        this.data = data;
        this.complete = true;
    }

    /**
     * Copies the remaining bytes of the chunk, consuming them, and counts them off the header.
     */
    public void append(ByteBuffer chunk) {
        int size = chunk.remaining();
        data.put(chunk);
        header.consumed(size);
    }

    /**
     * Flips the collected data so it can be read.
     */
    public void setComplete() {
        if (!complete) {
            data.flip();
            complete = true;
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public AMFHeader getHeader() {
        return header;
    }

    public ByteBuffer getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AMFMessage{" + header + ", " + data + '}';
    }
}
