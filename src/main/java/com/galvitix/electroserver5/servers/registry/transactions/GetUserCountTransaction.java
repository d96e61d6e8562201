/*
 * Replies to the requesting user with the number of users the People registry currently reports,
 * tagging the response with the request id from the internal message so the client can match the
 * reply to its request.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.client.response.ClientGetUserCountResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class GetUserCountTransaction extends SinglePersonTransaction {

    /**
     * Kept here as well as passed to the superclass because execute reads the user count from it.
     */
    private final People people;
    private final GatewaySender gateways;

    public GetUserCountTransaction(People people, GatewaySender gateways) {
        super(people);
        this.people = people;
        this.gateways = gateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        ClientGetUserCountResponseMessage response = new ClientGetUserCountResponseMessage();
        response.setCount(people.getUserCount());
        response.setRequestId(registryMessage.getRequestId());

        gateways.sendMessageToUser(response, user);

    }
}
