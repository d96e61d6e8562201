/*
 * Dispatches messages arriving from the registry to gateway transactions. start maps the kick and
 * mark-logged-in message types to their transaction classes. processMessage finds the transaction
 * for each message's inner message and runs it with the sender. A ForwardToClientTransaction built
 * over the client list is passed to the base class together with the container.
 */
package com.galvitix.electroserver5.servers.gateway.transactions;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.transactions.Transaction;
import com.galvitix.electroserver5.servers.transactions.TransactionHandlerBase;

import org.picocontainer.PicoContainer;

public class TransactionHandler extends TransactionHandlerBase<Transaction<RegistrySender>> {

    public TransactionHandler(Clients clients, PicoContainer container) {
        super(new ForwardToClientTransaction(clients), container);
    }
    
    public void start() {
        register(MessageType.GatewayKickUserRequest, GatewayKickUserRequestTransaction.class);
        register(MessageType.MarkGatewayClientLoggedInMessage,MarkGatewayClientLoggedInTransaction.class);
    }
    
    public void processMessage(InternalMessage registryMessage, RegistrySender sender) {
        Message internalMessage = registryMessage.getMessage();
        // A registry message without an inner message is rejected outright, since the lookup works
        // on the inner message.
        if(internalMessage==null) {
            throw new RuntimeException("No internal message specified!");
        }
        Transaction transaction = findTransactionForMessage(internalMessage);
        transaction.execute(registryMessage, sender);
    }
    
}
