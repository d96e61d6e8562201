/*
 * Forwards a client request to evict a user from a room. The target named in the request is looked
 * up among connected users and handed to the room manager together with the requester, the request
 * id and the full request message.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientEvictUserFromRoomRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class EvictUserFromRoomTransaction extends SinglePersonTransaction {

    /**
     * Used to resolve the named target user; the same instance is also handed to the superclass
     * constructor.
     */
    private final People people;
    private final RoomManager roomManager;

    public EvictUserFromRoomTransaction(People people, RoomManager roomManager) {
        super(people);
        this.people = people;
        this.roomManager = roomManager;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientEvictUserFromRoomRequestMessage message = (ClientEvictUserFromRoomRequestMessage) registryMessage.getMessage();
        ConnectedUser evictedUser = people.getConnectedUser(message.getUserName());
        roomManager.evictUser(user, evictedUser, registryMessage.getRequestId(), message);
    }
}
