/*
 * Abstract base for the video event messages; subclasses only choose which MessageType is handed
 * to AbstractMessage.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public abstract class RTMPVideoEvent extends AbstractMessage {

    public RTMPVideoEvent(MessageType messageType) {
        super(messageType);
    }
}
