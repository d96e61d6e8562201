/*
 * A log-out request with two flags, both starting true: drop this connection, and drop all
 * connections. Each flag has two readers, a plain-named one and an is-prefixed one, and both
 * return the same field. validate checks only the inherited header, and toString shows just the
 * message number.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.LogOutRequest}, name = "LogOutRequest")
public class ClientLogOutRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private boolean dropConnection = true;
    @ApiField(fieldId = 2, def = "true")
    private boolean dropAllConnections = true;

    public ClientLogOutRequestMessage() {
        super(MessageType.LogOutRequest);
    }

    @Override
    public void validate() {
        validateHeader();
    }

    @Override
    public String toString() {
        // For message number 4 this yields "LogOutMessage -id:4".
        return "LogOutMessage -id:" + getMessageNumber();
    }


    // Returns the same value as isDropConnection, since both read one field.
    public boolean dropConnection() {
        return this.dropConnection;
    }

    public void setDropConnection(boolean dropConnection) {
        this.dropConnection = dropConnection;
    }

    // Returns the same value as isDropAllConnections.
    public boolean dropAllConnections() {
        return this.dropAllConnections;
    }

    public void setDropAllConnections(boolean dropAllConnections) {
        this.dropAllConnections = dropAllConnections;
    }

    public boolean isDropConnection() {
        return this.dropConnection;
    }


    public boolean isDropAllConnections() {
        return this.dropAllConnections;
    }
}
