/*
 * Turns a client request to grant room operator rights into a room manager call. The target user
 * named in the request is looked up among connected users and passed to the room manager together
 * with the requester, the request id, the zone id and the room id.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientAddRoomOperatorRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class AddOperatorToRoomTransaction extends SinglePersonTransaction {

    /**
     * Used to resolve the user named in the request; the same instance is also handed to the
     * superclass constructor.
     */
    private final People people;
    private final RoomManager roomManager;

    public AddOperatorToRoomTransaction(People people, RoomManager roomManager) {
        super(people);
        this.people = people;
        this.roomManager = roomManager;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientAddRoomOperatorRequestMessage message = (ClientAddRoomOperatorRequestMessage) registryMessage.getMessage();
        ConnectedUser newOperator = people.getConnectedUser(message.getUserName());
        roomManager.addOperator(user, newOperator, registryMessage.getRequestId(), message.getZoneId(), message.getRoomId());
    }
}
