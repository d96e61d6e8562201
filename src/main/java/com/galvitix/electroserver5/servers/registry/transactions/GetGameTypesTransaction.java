/*
 * Replies to a request for the available game types: the game manager's type list is placed in a
 * response stamped with the request id and sent back to the user.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.messages.client.response.ClientGetGameTypesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetGameTypesTransaction extends SinglePersonTransaction {
	private static final Logger logger = LoggerFactory.getLogger(GetZonesTransaction.class);
	private final GameManager gameManager;
	private final GatewaySender gateways;
	
	public GetGameTypesTransaction(People people, GameManager gameManager, GatewaySender gateways) {
		super(people);
		this.gameManager = gameManager;
		this.gateways = gateways;
	}
	
	/**
	 * No fields of the client request are read; only the request id from the internal message is
	 * used.
	 */
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing GetGameTypes Transaction");
		}
		ClientGetGameTypesResponseMessage response = new ClientGetGameTypesResponseMessage();
		response.setRequestId(registryMessage.getRequestId());
		List<String> list = gameManager.getGameTypeList();
		response.setGameTypes(list);
		gateways.sendMessageToUser(response, user);
	}
}
