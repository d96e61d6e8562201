/*
 * A request carrying one port as API field 1. The layout is the same as
 * ClientRegisterUDPConnectionRequestMessage, but it is sent under the RemoveUDPConnectionRequest
 * type. The port is an unchecked int that reads 0 until set.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.RemoveUDPConnectionRequest}, name = "RemoveUDPConnectionRequest")
public class ClientRemoveUDPConnectionRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    int port;

    public ClientRemoveUDPConnectionRequestMessage() {
        super(MessageType.RemoveUDPConnectionRequest);
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
