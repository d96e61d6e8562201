/*
 * Handles a registry request to kick a client from this gateway. The wrapped message is cast to
 * GatewayKickUserRequestMessage and the client is looked up by id. A client that is found is sent
 * that same message, and its connection is then closed through sendAndClose.
 */
package com.galvitix.electroserver5.servers.gateway.transactions;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayKickUserRequestTransaction implements Transaction<RegistrySender> {
    
    private static final Logger logger = LoggerFactory.getLogger(GatewayKickUserRequestTransaction.class);
    private final Clients clients;
    
    public GatewayKickUserRequestTransaction(Clients clients) {
        this.clients = clients;
    }
    
    @Override
    public void execute(InternalMessage internalMessage, RegistrySender source) {
        GatewayKickUserRequestMessage message = (GatewayKickUserRequestMessage) internalMessage.getMessage();
        GatewayClient client = clients.getClientById(message.getClientId());
        if(null!=client) {
            // The EsObject is turned into a string only when present, so a missing one logs as
            // null instead of failing.
            if (logger.isDebugEnabled()) logger.debug("Kicking {} because: {}. EsObject=[{}]", new Object[]{client, message.getError(), 
                    message.getEsObject()!=null?message.getEsObject().toString():null});
            client.sendAndClose(message);
        } else {
            if (logger.isInfoEnabled()) logger.info("Went to go disconnect " + message.getClientId() + " but they were already gone");
        }
    }
    
}
