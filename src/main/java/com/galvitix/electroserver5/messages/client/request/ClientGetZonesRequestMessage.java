/*
 * A request with no payload. The constructor fixes the message type to GetZonesRequest through the
 * base class, matching the @ApiRequest annotation.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.GetZonesRequest}, name = "GetZonesRequest")
public class ClientGetZonesRequestMessage extends ClientRequestMessage {

    public ClientGetZonesRequestMessage() {
        super(MessageType.GetZonesRequest);
    }
}
