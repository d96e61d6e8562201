package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

/**
 * Protocol settings a client learns in the connection response.
 */
@ApiEntity
public class ProtocolConfiguration {
    /**
     * Messages at or above this size in bytes are compressed.
     */
    @ApiField(fieldId = 1)
    private int messageCompressionThreshold;

    public int getMessageCompressionThreshold() {
        return messageCompressionThreshold;
    }

    public void setMessageCompressionThreshold(int messageCompressionThreshold) {
        this.messageCompressionThreshold = messageCompressionThreshold;
    }
}
