package com.galvitix.electroserver5.api.helper;

import com.galvitix.electroserver5.api.EsMessageType;

/**
 * Base of every api request, response and event. The wrappers set their message type in their
 * constructors and supply the Thrift conversion; the writers send only the Thrift struct, so the
 * message number here is informational.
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
