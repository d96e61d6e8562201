/*
 * Handles a client log-out request. The only accepted form drops all of the user's connections,
 * which it does by kicking the user with the UserLogOutRequested error type. A request to drop
 * only the current connection, or to stay connected, makes execute throw a RuntimeException. The
 * failure therefore goes to whatever called execute, and the client gets no reply from here.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.client.request.ClientLogOutRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The LogOut request handler is responsible for handling log out requests.
 * Only logging out by dropping all connections is supported.
 * <p>
 * @see com.galvitix.electroserver5.messages.client.request.ClientLogOutRequestMessage
 * <p>
 */
public class LogOutTransaction extends SinglePersonTransaction {
    
    private static final Logger logger = LoggerFactory.getLogger(LogOutTransaction.class);
    
    public LogOutTransaction(People people) {
        super(people);
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        if (logger.isInfoEnabled()) {
            logger.info("Registry - LogOutTransaction.execute");
        }
        ClientLogOutRequestMessage message = (ClientLogOutRequestMessage) registryMessage.getMessage();
        // dropAllConnections is checked first, so a message with both drop flags set is treated as
        // a full log-out.
        if (message.dropAllConnections()) {
            user.kick(ErrorType.UserLogOutRequested);
        } else if (message.dropConnection()) {
            // The two unsupported cases are kept apart so the exception message states which form
            // was requested.
            throw new RuntimeException("Logging out but dropping only the current connection to the server is not supported");
        } else {
            throw new RuntimeException("Logging out but remaining connected to the server is not supported");
        }
    }
}
