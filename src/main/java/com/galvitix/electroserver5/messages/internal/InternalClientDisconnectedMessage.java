/*
 * Internal notice that a client with the given long id disconnected, using the DisconnectedEvent
 * message type; the id is fixed at construction.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public class InternalClientDisconnectedMessage extends AbstractMessage {

    private final long clientId;

    public InternalClientDisconnectedMessage(long clientId) {
        super(MessageType.DisconnectedEvent);
        this.clientId = clientId;
    }

    public long getClientId() {
        return clientId;
    }
}
