/*
 * Payload-free event message whose whole content is its RtmpStreamingStop message type.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class StreamingStopEvent extends RTMPVideoEvent {

    public StreamingStopEvent() {
        super(MessageType.RtmpStreamingStop);
    }
}
