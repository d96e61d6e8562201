/*
 * Holds the stream name for an append-video request and tags the message with the RtmpAppendVideo
 * type for codec lookup.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class AppendVideoRequest extends RTMPVideoRequest {

    private final String name;

    public AppendVideoRequest(String name) {
        super(MessageType.RtmpAppendVideo);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
