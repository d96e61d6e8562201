package com.galvitix.electroserver5.client.api.helper;

import com.galvitix.electroserver5.client.api.EsMessageType;

/**
 * Base of every request, response and event. The generated subclasses set their message type in
 * their constructors; the message number is read from the wire for incoming messages and stays 0
 * for messages built locally.
 */
public abstract class EsMessage implements ThriftSerializable {

    private EsMessageType messageType;
    private int messageNumber;

    public EsMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(EsMessageType messageType) {
        this.messageType = messageType;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }
}
