/*
 * Handles a client request for the user list of one room. It casts the wrapped message to the
 * get-users-in-room request type and hands the requester, the request id and the requested zone
 * and room ids to the room manager. Building and delivering any reply is left to the room manager,
 * since nothing is sent from here.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientGetUsersInRoomRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GetUsersInRoom request is responsible for getting the list of users in a room.
 * 
 */
public class GetUsersInRoomTransaction extends SinglePersonTransaction {

    private static final Logger logger = LoggerFactory.getLogger(GetUsersInRoomTransaction.class);
    private final RoomManager roomManager;

    public GetUsersInRoomTransaction(People people, RoomManager roomManager) {
        super(people);
        this.roomManager = roomManager;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        if (logger.isDebugEnabled()) {
            logger.debug("Executing GetUsersInRoom Transaction");
        }
        // The cast throws ClassCastException if a message of another type is routed to this
        // transaction.
        ClientGetUsersInRoomRequestMessage message = (ClientGetUsersInRoomRequestMessage) registryMessage.getMessage();
        // The request id comes from the internal wrapper, not from the client message.
        roomManager.getUsersInRoom(user, registryMessage.getRequestId(), message.getZoneId(), message.getRoomId());

    }
}
