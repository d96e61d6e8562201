package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base class for ES4 transactions that affect a single user.
 * 
 * {@link SinglePersonTransaction#execute(InternalMessage, ConnectedUser)} should
 * be implemented by subclasses to provide functionality.
 * 
 * @link {@link #execute(InternalMessage, ConnectedUser)}
 * 
 */
public abstract class SinglePersonTransaction implements Transaction<RegistryTransactionSource> {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Access to the people database.
	 */
	protected final People people;

	public SinglePersonTransaction(People people) {
		this.people = people;
	}

	/**
	 * Final, so every subclass gets the same lookup. The subclass method runs only with a non-null
	 * connected user.
	 */
	@Override
	public final void execute(InternalMessage registryMessage, RegistryTransactionSource connection) {
		List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
		// Asserts run only when enabled. Otherwise extra details are ignored and only the first
		// client id is used.
		assert details.size() == 1 : "should have a single delivery detail: " + details;
		long id = details.get(0).getClientId();
		ConnectedUser user = people.getConnectedUserById(id);
		// A message whose client is no longer connected is logged and dropped, with no reply to
		// anyone.
		if (null == user) {
			logger.warn("discarding message for unknown client id {} : {}", id, registryMessage);
		} else {
			execute(registryMessage, user);
		}
	}

	/**
	 * Execute a message from a single user.
	 * 
	 * @param registryMessage the message from the user
	 * @param user the user that submitted the message
	 */
	protected abstract void execute(InternalMessage registryMessage, ConnectedUser user);
}
