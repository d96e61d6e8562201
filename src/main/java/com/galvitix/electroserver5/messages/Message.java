package com.galvitix.electroserver5.messages;

import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Extends Cloneable so that implementations can rely on Object.clone without it throwing.
 */
public interface Message extends Cloneable {
    
    /*
     * Validates the instance of this message type
     */
    void validate();

    /**
     * Internal use - the message number between the client and server. 
     * @return
     */
    int getMessageNumber();

    /**
     * Internal use - the message number between the client and server. 
     * @param messageNumber
     */
    void setMessageNumber(int messageNumber);
    
    /**
     * Return the message type.
     * @return 
     */
    MessageType getMessageType();
    
    /**
     * Return the request id of the message if it is a request.
     * @return
     */
    int getRequestId();
    
    /**
     * Set the request id of a request message.
     * @param requestId
     */
    void setRequestId(int requestId);
    
    /**
     * Clone the message.
     * @return
     */
    Message clone();
    
    /**
     * Internal use.
     * @return 
     */
    public Reliability getReliability();
    
    /**
     * Internal use.
     * @param r 
     */
    public void setReliability(Reliability r) ;

    /**
     * Delivery mode of a message. AbstractMessage defaults to ReliableOrdered.
     */
    public enum Reliability {
        ReliableOrdered,
        Unreliable
    }
    
    /**
     * Per-message encryption flag. AbstractMessage starts it as false.
     */
    public boolean isEncryptionEnabled();
    public void setEncryptionEnabled(boolean value);
}
