/*
 * Removes an operator from a room. It resolves the target by user name through People, then hands
 * the requester, the target, the request id and the zone and room ids to RoomManager.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientAddRoomOperatorRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class RemoveOperatorFromRoomTransaction extends SinglePersonTransaction {

    private final People people;
    private final RoomManager roomManager;

    public RemoveOperatorFromRoomTransaction(People thePeople, final RoomManager theRoomManager) {
        super(thePeople);
        people = thePeople;
        roomManager = theRoomManager;
    }

    @Override
    protected void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        ClientAddRoomOperatorRequestMessage message = (ClientAddRoomOperatorRequestMessage) registryMessage.getMessage();
        // The target is looked up by name from the request. Whatever the lookup returns, including
        // no user, is passed to RoomManager unchanged.
        ConnectedUser operatorToRemove = people.getConnectedUser(message.getUserName());
        // No response is built here, so any reply to the requester is left to RoomManager.
        roomManager.removeOperator(user, operatorToRemove, registryMessage.getRequestId(), message.getZoneId(), message.getRoomId());
    }
}
