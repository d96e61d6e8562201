/*
 * Holds the stream name for a play-video request and tags the message with the RtmpPlayVideo type
 * for codec lookup.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class PlayVideoRequest extends RTMPVideoRequest {

    private final String name;

    public PlayVideoRequest(String name) {
        super(MessageType.RtmpPlayVideo);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
