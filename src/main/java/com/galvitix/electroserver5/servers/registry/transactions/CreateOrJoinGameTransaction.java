/*
 * Handles a client's create-or-join game request. The game type, zone name, password, lock and
 * hidden flags and game details are read from the message and handed to the game manager, either
 * to create a new game or to join a matching one found through the search criteria. The manager's
 * result is copied into a response carrying either the game's location and details or an error,
 * and that response is sent to the requesting user.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.extensions.api.GameManagerResponse;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.request.ClientCreateOrJoinGameRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientCreateOrJoinGameResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class CreateOrJoinGameTransaction extends SinglePersonTransaction {
	private final GameManager gameManager;
	private final GatewaySender gateways;
	
	public CreateOrJoinGameTransaction(People people, GameManager gameManager, GatewaySender gateways) {
		super(people);
		this.gameManager = gameManager;
		this.gateways = gateways;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		ClientCreateOrJoinGameRequestMessage message = (ClientCreateOrJoinGameRequestMessage)registryMessage.getMessage();
		SearchCriteria criteria = message.getCriteria();
		EsObject gameDetails = message.getGameDetails();
		String type = message.getGameType();
		String password = message.getPassword();
		String zoneName = message.getZoneName();
		boolean locked = message.isLocked();
		boolean hidden = message.isHidden();
		boolean createOnly = message.isCreateOnly();
		
		GameManagerResponse response;
		
		// With createOnly set, the search criteria are not used and the manager is asked only to
		// create. Otherwise the manager may place the user in an existing game matching the
		// criteria. The two manager methods take the type and the user in opposite argument order.
		if (createOnly) {
			response = gameManager.createGame(type, user.getUser(), zoneName, password, locked, hidden, gameDetails);
		} else {
			response = gameManager.createOrJoinGame(user.getUser(), type, zoneName, password, locked, hidden, gameDetails, criteria);
		}
		
		ClientCreateOrJoinGameResponseMessage responseMessage = new ClientCreateOrJoinGameResponseMessage();
		responseMessage.setRequestId(message.getRequestId());
		responseMessage.setSuccessful(response.isSuccessful());
		// Game, zone and room ids and details are filled in only on success; a failed response
		// carries only the error.
		if (responseMessage.wasSuccessful()) {
			responseMessage.setGameId(response.getGameId());
			responseMessage.setZoneId(response.getZoneId());
			responseMessage.setRoomId(response.getRoomId());
			responseMessage.setGameDetails(response.getGameDetails());
		} else {
			responseMessage.setError(response.getError());
		}
		gateways.sendMessageToUser(responseMessage, user);
	}
}
