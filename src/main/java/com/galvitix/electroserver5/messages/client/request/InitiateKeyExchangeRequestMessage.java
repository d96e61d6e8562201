package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * I'm initializing key exchange protocol pleas send me a shared modulus.
 *
 */
@ApiRequest(messageTypes = MessageType.DHInitiate, name = "DHInitiateKeyExchangeRequest")
public class InitiateKeyExchangeRequestMessage extends ClientRequestMessage {

    /**
     * This message has no fields, so its message type alone starts the exchange.
     */
    public InitiateKeyExchangeRequestMessage() {
        super(MessageType.DHInitiate);
    }
    
}
