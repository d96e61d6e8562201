/*
 * Forwards a client's join-room request to the room manager, passing the requesting user, the
 * request id from the internal wrapper and the whole client join message. The room manager
 * therefore reads the target room and any join options itself, and no reply is sent from this
 * transaction.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientJoinRoomRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

/**
 * The JoinRoom request is responsible for sending the action of joining a room.
 * 
 */
public class JoinRoomTransaction extends SinglePersonTransaction {

    private final RoomManager roomManager;

    public JoinRoomTransaction(People people, RoomManager roomManager) {
        super(people);
        this.roomManager = roomManager;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientJoinRoomRequestMessage joinMessage = (ClientJoinRoomRequestMessage) registryMessage.getMessage();
        roomManager.joinRoom(user, registryMessage.getRequestId(), joinMessage);
    }
}
