/*
 * Reply message of type RtmpEventResponse that carries a single immutable allowed flag, set once
 * in the constructor and read back through isAllowed.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public class RTMPVideoEventResponse extends AbstractMessage {

    private final boolean allowed;

    public RTMPVideoEventResponse(boolean allowed) {
        super(MessageType.RtmpEventResponse);
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
