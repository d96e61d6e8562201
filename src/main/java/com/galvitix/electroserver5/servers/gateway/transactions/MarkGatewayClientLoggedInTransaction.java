/*
 * Marks a gateway client as logged in when the registry says so. The registry message is cast to
 * MarkGatewayClientLoggedInMessage, and the client found by its id has its logged-in flag set.
 */
package com.galvitix.electroserver5.servers.gateway.transactions;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.messages.internal.MarkGatewayClientLoggedInMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarkGatewayClientLoggedInTransaction implements Transaction<RegistrySender> {
    
    private static final Logger logger = LoggerFactory.getLogger(MarkGatewayClientLoggedInTransaction.class);
    private final Clients clients;
    
    public MarkGatewayClientLoggedInTransaction(Clients clients) {
        this.clients = clients;
    }

    public void execute(InternalMessage internalMessage, RegistrySender source) {
        // The cast relies on TransactionHandler routing only MarkGatewayClientLoggedInMessage
        // here; any other inner type would throw ClassCastException.
        MarkGatewayClientLoggedInMessage message = (MarkGatewayClientLoggedInMessage) internalMessage.getMessage();
        GatewayClient client = clients.getClientById(message.getClientId());
        // An id with no matching client is ignored silently, unlike the kick transaction, which
        // logs that case.
        if(null!=client) {
            if (logger.isDebugEnabled()) logger.debug("MarkGatewayClientLoggedIn: {}", client.getClientId());
            client.setLoggedIn(true);
        }
    }
    
}
