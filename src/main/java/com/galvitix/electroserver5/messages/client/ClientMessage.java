package com.galvitix.electroserver5.messages.client;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Base for messages bound for a client. It adds the option to close the connection once the
 * message has been sent.
 */
public abstract class ClientMessage extends AbstractMessage implements Cloneable {

    private boolean disconnectClientAfterSending = false;
    
    public ClientMessage(MessageType messageType) {
        super(messageType);
    }

    @Override
    public ClientMessage clone() {
        // The cast cannot fail because Object.clone keeps the runtime class. The copy keeps the
        // disconnect flag.
        return ClientMessage.class.cast(super.clone());
    }
    
    
    /**
     * Only available for client messages.  When true, the client is disconnected after this message is sent.
     * @return 
     */
    public boolean isDisconnectClientAfterSending() {
        return disconnectClientAfterSending;
    }

    /**
     * Only available for client messages.  When true, the client is disconnected after this message is sent.
     */
    public void setDisconnectClientAfterSending(boolean disconnectClientAfterSending) {
        this.disconnectClientAfterSending = disconnectClientAfterSending;
    }

    
}
