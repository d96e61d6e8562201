/*
 * Answers a client's request for the server clock by reading the current time when execute runs
 * and sending it back only to the requesting user through the gateway sender. No request is read
 * from the internal message, so the request content plays no part in the reply.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.client.response.ClientGetServerLocalTimeResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetServerLocalTimeTransaction extends SinglePersonTransaction {

    private static final Logger logger = LoggerFactory.getLogger(GetServerLocalTimeTransaction.class);
    private final GatewaySender gateways;

    public GetServerLocalTimeTransaction(People people, GatewaySender gateways) {
        super(people);
        this.gateways = gateways;
    }
    

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        // The guard skips the debug call entirely when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Executing GetServerLocalTimeTransaction Transaction");
        }
        ClientGetServerLocalTimeResponseMessage response = new ClientGetServerLocalTimeResponseMessage();
        // System.currentTimeMillis gives milliseconds since the Unix epoch, a value that does not
        // depend on the server's time zone.
        response.setServerLocalTimeInMilliseconds(System.currentTimeMillis());
        gateways.sendMessageToUser(response, user);

    }

}
