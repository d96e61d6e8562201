/*
 * Reacts to an internal notice that a client connection was lost. It takes the client id from the
 * disconnect message and reports the drop to the shared People registry, tagging the cause as
 * ClientDroppedConnection.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.internal.InternalClientDisconnectedMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.transactions.Transaction;

public class ClientDroppedTransaction implements Transaction<RegistryTransactionSource> {

	private final People people;
	
	public ClientDroppedTransaction(People people) {
		this.people = people;
	}
	
	@Override
	public void execute(InternalMessage registryMessage, RegistryTransactionSource connection) {
		InternalClientDisconnectedMessage clientDropped = (InternalClientDisconnectedMessage)registryMessage.getMessage();
		long clientId = clientDropped.getClientId();
		people.clientDropped(clientId, ErrorType.ClientDroppedConnection);
	}

}
