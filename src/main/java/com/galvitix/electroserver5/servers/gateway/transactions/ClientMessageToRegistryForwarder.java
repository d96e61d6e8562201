/*
 * Forwards one client message from a gateway to the registry through a RegistrySender. The message
 * is validated first, and a login request flags the client so the registry is told when it
 * disconnects. The message is then written with a delivery detail that pairs the client id with
 * the message's number.
 */
package com.galvitix.electroserver5.servers.gateway.transactions;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientMessageToRegistryForwarder {
    
    private static final Logger logger = LoggerFactory.getLogger(ClientMessageToRegistryForwarder.class);
    
    private final RegistrySender sender;

    public ClientMessageToRegistryForwarder(RegistrySender sender) {
        this.sender = sender;
    }
    
    public void forward(GatewayClient client, ClientMessage message) {
        message.validate();
        if(message.getMessageType()==MessageType.LoginRequest) {
            client.setNotifyRegistryOnDisconnect(true);
        }
        if(logger.isInfoEnabled()) {
            logger.info("Forwarding client message to registry: "+message.getMessageNumber());
        }
        // The detail carries this client's id and number, the same pair that
        // ForwardToClientTransaction reads to route messages back to clients and number them.
        sender.write(new DeliveryDetail(client.getClientId(),message.getMessageNumber()), message);
    }
    
}
