/*
 * Joins the requesting user to an existing game through the game manager, using the game id and
 * password from the client request, and reports the outcome in a create-or-join response. On
 * success the response carries the game id, zone id, room id and game details from the manager's
 * result. On failure it carries only the manager's error. The reply always goes to the requester
 * through the gateway sender, whether the join worked or not.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.extensions.api.GameManagerResponse;
import com.galvitix.electroserver5.messages.client.request.ClientJoinGameRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientCreateOrJoinGameResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class JoinGameTransaction extends SinglePersonTransaction {

    private final GameManager gameManager;
    private final GatewaySender gateways;

    public JoinGameTransaction(People people, GameManager gameManager, GatewaySender gateways) {
        super(people);
        this.gameManager = gameManager;
        this.gateways = gateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        ClientJoinGameRequestMessage message = (ClientJoinGameRequestMessage) registryMessage.getMessage();
        int gameId = message.getGameId();
        String password = message.getPassword();
        GameManagerResponse response = null;

        // The game manager gets the User behind the connection, not the ConnectedUser wrapper.
        response = gameManager.joinGame(gameId, user.getUser(), password);

        ClientCreateOrJoinGameResponseMessage responseMessage = new ClientCreateOrJoinGameResponseMessage();
        // The request id is taken from the client message itself.
        responseMessage.setRequestId(message.getRequestId());
        responseMessage.setSuccessful(response.isSuccessful());
        // The branch reads back the success flag that was just copied from the manager's response,
        // so it follows the manager's verdict.
        if (responseMessage.wasSuccessful()) {
            responseMessage.setGameId(response.getGameId());
            responseMessage.setZoneId(response.getZoneId());
            responseMessage.setRoomId(response.getRoomId());
            responseMessage.setGameDetails(response.getGameDetails());
        } else {
            // Location and game details are left unset on failure.
            responseMessage.setError(response.getError());
        }

        gateways.sendMessageToUser(responseMessage, user);


    }
}
