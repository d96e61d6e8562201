package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.messages.internal.InternalMessage;

/**
 * Handler for ES4 {@link InternalMessage}s that are to be processed by the
 * Registry server.
 * 
 */
public interface TransactionHandler {

	/**
	 * Runs the transaction registered for the message's type.
	 */
	public void processMessage(InternalMessage registryMessage);
}
