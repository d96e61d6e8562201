/*
 * Holds a stream name under the RtmpUnpublishVideo type; although named an event, it extends
 * RTMPVideoRequest rather than RTMPVideoEvent.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class UnpublishVideoEvent extends RTMPVideoRequest {

    private final String name;

    public UnpublishVideoEvent(String name) {
        super(MessageType.RtmpUnpublishVideo);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
