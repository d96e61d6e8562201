package com.galvitix.electroserver5.protocol.rtmp;

import java.util.Iterator;

/**
 * Iterator over FLV packets that can jump to a timestamp.
 */
public interface SeekableIterator extends Iterator<FLVPacket> {

    /**
     * send the iterator to the given timestamp.
     * calls to next will use this new timestamp.
     */
    void seek(int timestamp);
}
