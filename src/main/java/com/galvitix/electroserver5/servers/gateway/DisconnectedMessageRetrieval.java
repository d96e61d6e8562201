/*
 * Message implementation whose every method throws UnsupportedOperationException, so it is usable
 * only by its type or identity, never through its accessors.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageType;

public class DisconnectedMessageRetrieval implements Message {

    /**
     * Copying also throws, so code that clones messages must never be handed this object.
     */
    @Override
    public Message clone() {
        throw new UnsupportedOperationException();
    }

    public int getMessageNumber() {
        throw new UnsupportedOperationException();
    }

    public MessageType getMessageType() {
        throw new UnsupportedOperationException();
    }

    public int getRequestId() {
        throw new UnsupportedOperationException();
    }

    public void setMessageNumber(int messageNumber) {
        throw new UnsupportedOperationException();
    }

    public void setRequestId(int requestId) {
        throw new UnsupportedOperationException();
    }

    public void validate() {
        throw new UnsupportedOperationException();
    }

    public Reliability getReliability() {
        throw new UnsupportedOperationException();
    }

    public void setReliability(Reliability reliability) {
        throw new UnsupportedOperationException();
    }

    public boolean isEncryptionEnabled() {
        throw new UnsupportedOperationException();
    }

    public void setEncryptionEnabled(boolean value) {
        throw new UnsupportedOperationException();
    }
}
