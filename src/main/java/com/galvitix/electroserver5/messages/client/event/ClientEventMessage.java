/*
 * Abstract base for client events; it only passes the message type up to ClientMessage.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public abstract class ClientEventMessage extends ClientMessage {

    public ClientEventMessage(MessageType messageType) {
        super(messageType);
    }
}
