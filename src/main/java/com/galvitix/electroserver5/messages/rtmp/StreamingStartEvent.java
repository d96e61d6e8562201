/*
 * Payload-free event message whose whole content is its RtmpStreamingStart message type.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class StreamingStartEvent extends RTMPVideoEvent {

    public StreamingStartEvent() {
        super(MessageType.RtmpStreamingStart);
    }
}
