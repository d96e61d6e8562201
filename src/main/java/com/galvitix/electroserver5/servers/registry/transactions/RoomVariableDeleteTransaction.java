/*
 * Deletes a named room variable by forwarding the requesting user, request id, zone and room ids,
 * and variable name to RoomManager.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientDeleteRoomVariableRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class RoomVariableDeleteTransaction extends SinglePersonTransaction {

    private final RoomManager roomManager;

    public RoomVariableDeleteTransaction(People thePeople, final RoomManager theRoomManager) {
        super(thePeople);
        roomManager = theRoomManager;
    }

    @Override
    protected void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        ClientDeleteRoomVariableRequestMessage requestMessage = (ClientDeleteRoomVariableRequestMessage) registryMessage.getMessage();
        // Only the variable's name is taken from the request, and any reply to the user is left to
        // RoomManager.
        roomManager.deleteRoomVariable(user, registryMessage.getRequestId(), requestMessage.getZoneId(), requestMessage.getRoomId(), requestMessage.getName());
    }
}
