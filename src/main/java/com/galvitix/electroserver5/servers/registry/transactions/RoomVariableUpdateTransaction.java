/*
 * Updates a room variable by forwarding the requesting user, request id, zone and room ids, and
 * the whole request to RoomManager.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomVariableRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class RoomVariableUpdateTransaction extends SinglePersonTransaction {

    private final RoomManager roomManager;

    public RoomVariableUpdateTransaction(People thePeople, final RoomManager theRoomManager) {
        super(thePeople);
        roomManager = theRoomManager;
    }

    @Override
    protected void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        ClientUpdateRoomVariableRequestMessage requestMessage = (ClientUpdateRoomVariableRequestMessage) registryMessage.getMessage();
        // The full request goes to RoomManager, which reads the changed fields from it. No
        // response is built in this class.
        roomManager.updateRoomVariable(user, registryMessage.getRequestId(), requestMessage.getZoneId(), requestMessage.getRoomId(), requestMessage);
    }
}
