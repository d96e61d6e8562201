/*
 * Abstract base for the video request messages; subclasses pick the MessageType passed to
 * AbstractMessage and add their own fields.
 */
package com.galvitix.electroserver5.messages.rtmp;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public abstract class RTMPVideoRequest extends AbstractMessage {

    public RTMPVideoRequest(MessageType messageType) {
        super(messageType);
    }
}
