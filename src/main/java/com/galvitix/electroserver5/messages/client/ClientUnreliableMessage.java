package com.galvitix.electroserver5.messages.client;

/**
 * A message that carries an integer session key.
 */
public interface ClientUnreliableMessage {
    
    /**
     * The key is a plain int, and this interface enforces no range on it.
     */
    public void setSessionKey(int sessionKey);
    public int getSessionKey();
    
}
