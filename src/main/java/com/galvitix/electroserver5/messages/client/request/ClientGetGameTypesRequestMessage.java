/*
 * Sends no data beyond its message type: the constructor passes GetGameTypesRequest to the
 * superclass, and the class declares no fields.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.GetGameTypesRequest, name = "GetGameTypesRequest")
public class ClientGetGameTypesRequestMessage extends ClientRequestMessage {
    
    
    public ClientGetGameTypesRequestMessage() {
        super(MessageType.GetGameTypesRequest);
    }
   
}
