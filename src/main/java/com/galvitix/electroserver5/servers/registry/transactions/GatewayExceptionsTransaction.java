/*
 * Collects startup errors reported by a gateway: each message string in the internal notice is
 * wrapped in a new Exception and added to the shared StartupExceptions collection.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.messages.internal.GatewayStartupExceptionsMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayExceptionsTransaction implements Transaction<RegistryTransactionSource> {
	/** The logger for this class */
	private static final Logger logger = LoggerFactory.getLogger(GatewayExceptionsTransaction.class);
	private final StartupExceptions startupExceptions;
	
	public GatewayExceptionsTransaction(StartupExceptions startupExceptions) {
		this.startupExceptions = startupExceptions;
	}
	
	public void execute(InternalMessage internalMessage, RegistryTransactionSource connection) {
		if (logger.isDebugEnabled()) {
			logger.debug("GatewayConnectTransaction.execute started");
		}
		GatewayStartupExceptionsMessage message = (GatewayStartupExceptionsMessage)internalMessage.getMessage();
		// An empty list adds nothing. Each string yields one Exception that holds only the message
		// text, with a stack trace from this point rather than from the gateway.
		for (String exceptionMessage : message.getExceptionMessages()) {
			startupExceptions.add(new Exception(exceptionMessage));
		}
	}
}
