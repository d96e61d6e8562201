/*
 * Abstract base for the request classes here. It only forwards the given MessageType to
 * ClientMessage, adding no fields or behaviour.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public abstract class ClientRequestMessage extends ClientMessage {
    public ClientRequestMessage(MessageType messageType) {
        super(messageType);
    }
}
