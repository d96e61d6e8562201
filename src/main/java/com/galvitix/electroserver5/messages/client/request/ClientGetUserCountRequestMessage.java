/*
 * A request with no payload. The constructor fixes the message type to GetUserCountRequest through
 * the base class, and the @ApiRequest annotation names that same type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.GetUserCountRequest}, name = "GetUserCountRequest")
public class ClientGetUserCountRequestMessage extends ClientRequestMessage {

    public ClientGetUserCountRequestMessage() {
        super(MessageType.GetUserCountRequest);
    }

}
