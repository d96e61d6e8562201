/*
 * Answers a request to remove a UDP connection with a success response. It changes no stored port
 * or other user state in this method.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveUDPConnectionRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveUDPConnectionResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoveUDPConnectionTransaction extends SinglePersonTransaction {

    private final static Logger logger = LoggerFactory.getLogger(RemoveUDPConnectionTransaction.class);
    private final GatewaySender gateways;

    public RemoveUDPConnectionTransaction(People thePeople, final GatewaySender theGateways) {
        super(thePeople);
        gateways = theGateways;
    }

    @Override
    public void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        ClientRemoveUDPConnectionRequestMessage request = (ClientRemoveUDPConnectionRequestMessage) registryMessage.getMessage();
        // The port is read from the request, but neither the reply nor the user depends on its
        // value.
        request.getPort();
        ClientRemoveUDPConnectionResponseMessage response = new ClientRemoveUDPConnectionResponseMessage();
        // Success is reported for every request, whatever the port.
        response.setSuccessful(true);
        gateways.sendMessageToUser(response, user);
    }
}
