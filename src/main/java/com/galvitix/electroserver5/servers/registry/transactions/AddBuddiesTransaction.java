/*
 * Handles a client request to add several buddies at once. Each requested name goes to the buddy
 * list manager on behalf of the requesting user and is sorted into an added or a not-added list by
 * the manager's boolean result. A single response carrying the original request id is then sent
 * back through the gateway.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class AddBuddiesTransaction extends SinglePersonTransaction {
	private final BuddyListManager manager;
	private final GatewaySender gateways;
	
	public AddBuddiesTransaction(People people, BuddyListManager buddyListManager, GatewaySender gateways) {
		super(people);
		this.manager = buddyListManager;
		this.gateways = gateways;
	}
	
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		ClientAddBuddiesRequestMessage message = (ClientAddBuddiesRequestMessage)registryMessage.getMessage();
		ClientAddBuddiesResponseMessage response = new ClientAddBuddiesResponseMessage();
		response.setRequestId(registryMessage.getRequestId());

		// Names are processed one at a time in request order, and a rejected name does not stop
		// the loop. For example, if the second of three names is rejected, the response lists the
		// first and third as added and the second as not added.
		for (String buddyName : message.getBuddyNames()) {
			if(manager.addBuddy(user.getUser(), buddyName, message.getEsObject(), message.isSkipInitialLoggedOutEvents())){
				response.getBuddiesAdded().add(buddyName);
			}
			else{
				response.getBuddiesNotAdded().add(buddyName);
			}
		}
		gateways.sendMessageToUser(response, user);
	}
}
