/*
 * Holds the stream name for a record-video request and tags the message with the RtmpRecordVideo
 * type for codec lookup.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.protocol.MessageType;

public class RecordVideoRequest extends RTMPVideoRequest {

    private final String name;

    public RecordVideoRequest(String name) {
        super(MessageType.RtmpRecordVideo);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
