/*
 * Answers a client's game search. The request's criteria go to the game manager, each returned
 * read-only game record is wrapped in an ApiGameImpl, and the resulting array is sent back in a
 * response delivered through a DeliveryRequest rather than a direct send.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ApiGameImpl;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.GameRO;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.messages.client.request.ClientFindGamesRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientFindGamesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class FindGamesTransaction extends SinglePersonTransaction {
	private final GameManager manager;
	private final GatewaySender gateways;
	
	public FindGamesTransaction(People people, GameManager manager, GatewaySender gateways) {
		super(people);
		this.manager = manager;
		this.gateways = gateways;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		ClientFindGamesRequestMessage message = (ClientFindGamesRequestMessage)registryMessage.getMessage();
		SearchCriteria criteria = message.getSearchCriteria();
		GameRO[] games = manager.findGames(criteria);
		ClientFindGamesResponseMessage response = new ClientFindGamesResponseMessage();
		response.setRequestId(message.getRequestId());
		// The output array is sized from the results and filled index by index, so result order is
		// kept and zero matches gives an empty array in the response.
		ApiGameImpl[] apiGames = new ApiGameImpl[games.length];
		for (int i=0; i<games.length; i++) {
			apiGames[i] = new ApiGameImpl(games[i]);
		}
		response.setGames(apiGames);
		gateways.processDeliveryRequest(new DeliveryRequest(response, user));
	}
}
