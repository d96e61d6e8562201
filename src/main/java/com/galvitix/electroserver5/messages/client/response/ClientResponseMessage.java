/*
 * Abstract base for client response messages that adds no state and only passes the message type
 * up to ClientMessage.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public abstract class ClientResponseMessage extends ClientMessage {

    public ClientResponseMessage(MessageType messageType) {
        super(messageType);
    }
}
