/*
 * Has no fields: the request consists only of the GetServerLocalTimeRequest message type, which
 * the constructor hands to the superclass, under the same API name.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.GetServerLocalTimeRequest, name = "GetServerLocalTimeRequest")
public class ClientGetServerLocalTimeRequestMessage extends ClientRequestMessage {
    
    public ClientGetServerLocalTimeRequestMessage() {
        super(MessageType.GetServerLocalTimeRequest);
    }
   

}
