/*
 * Holds the stream name for a publish-video request and tags the message with the RtmpPublishVideo
 * type for codec lookup.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class PublishVideoRequest extends RTMPVideoRequest {

    private final String name;

    public PublishVideoRequest(String name) {
        super(MessageType.RtmpPublishVideo);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
