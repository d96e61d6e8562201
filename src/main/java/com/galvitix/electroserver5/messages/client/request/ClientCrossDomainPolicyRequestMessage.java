/*
 * Carries no fields of its own: the request's only content is the CrossDomainRequest message type
 * set by its constructor, under the API name CrossDomainPolicyRequest.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.CrossDomainRequest, name = "CrossDomainPolicyRequest")
public class ClientCrossDomainPolicyRequestMessage extends ClientRequestMessage {
    
    
    
    public ClientCrossDomainPolicyRequestMessage() {
        super(MessageType.CrossDomainRequest);
    }
    
}
