/*
 * Holds the delivery options for a request: reliability and whether it is encrypted. Values start
 * as reliable-ordered and unencrypted, are given directly, or are copied from an AbstractMessage.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.messages.Message;

public class RequestContext {

    private Message.Reliability reliability;
    private boolean encrypted;
    
    public RequestContext() {
        reliability = Message.Reliability.ReliableOrdered;
        encrypted = false;
    }
    
    public RequestContext(Message.Reliability reliability, boolean encrypted) {
        this.reliability=reliability;
        this.encrypted=encrypted;
    }
    
    public RequestContext(AbstractMessage message) {
        reliability = message.getReliability();
        encrypted = message.isEncryptionEnabled();
    }

    public Message.Reliability getReliability() {
        return reliability;
    }
    
    /**
     * One-way: no method here returns reliability to a reliable mode.
     */
    public void setUnReliable() {
        reliability = Message.Reliability.Unreliable;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Also one-way; no method clears the flag once set.
     */
    public void setEncrypted() {
        encrypted=true;
    }

}
