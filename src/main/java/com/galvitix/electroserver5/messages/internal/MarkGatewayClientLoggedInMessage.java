/*
 * Internal message that carries one long client id under the MarkGatewayClientLoggedInMessage
 * type; the id stays 0 until set.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public class MarkGatewayClientLoggedInMessage extends AbstractMessage {

    private long clientId;

    public MarkGatewayClientLoggedInMessage() {
        super(MessageType.MarkGatewayClientLoggedInMessage);
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
