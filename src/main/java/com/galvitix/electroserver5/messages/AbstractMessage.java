/*
 * Base for messages, holding the header state every subclass shares: the message type fixed at
 * construction, a message number and request id that use -1 for unassigned, and reliability and
 * encryption flags. Subclasses call validateHeader from their own checks. clone gives a shallow
 * copy of all fields.
 */
package com.galvitix.electroserver5.messages;

import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Provides basic message features such as setting/getting the message number.
 */
public abstract class AbstractMessage implements Message {

    private final MessageType messageType;
    /**
     * -1 means no number has been assigned yet, and validateHeader rejects it.
     */
    private int messageNumber = -1;
    private Reliability reliability = Reliability.ReliableOrdered;
    private boolean encryptionEnabled = false;
    
    public AbstractMessage(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * The default accepts every message; subclasses override it to add their own checks.
     */
    public void validate() {
        //no op
    }

    protected void validateHeader() {

        // A message whose number was never set still holds -1 and fails here.
        if (messageNumber == -1) {
            throw new RuntimeException("The message number must be provided");
        }

        if (messageType == MessageType.Unknown) {
            throw new RuntimeException("The message type must be provided");
        }   
    }

    public int getMessageNumber() {
        return messageNumber;
    }
    
    public synchronized void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }
    
    public MessageType getMessageType() {
        return messageType;
    }
    
    private int requestId = -1;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    
    public Reliability getReliability() {
        return reliability;
    }

    public void setReliability(Reliability r) {
        reliability = r;
    }
    
    
    @Override
    public Message clone() {
        try {
            // Object.clone copies every field, so reference fields are shared between the original
            // and the copy. Message extends Cloneable, so the CloneNotSupportedException branch is
            // not reached.
            return AbstractMessage.class.cast(super.clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean value) {
        this.encryptionEnabled = value;
    }
        
}
