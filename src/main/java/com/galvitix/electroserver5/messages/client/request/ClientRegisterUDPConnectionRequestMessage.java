/*
 * A request carrying a single port number as API field 1. The port is a plain int with no range
 * check, so it reads 0 until setPort is called, and any int value is accepted.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.RegisterUDPConnectionRequest}, name = "RegisterUDPConnectionRequest")
public class ClientRegisterUDPConnectionRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    int port;

    public ClientRegisterUDPConnectionRequestMessage() {
        super(MessageType.RegisterUDPConnectionRequest);
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
