/*
 * Creates a room variable by passing the request to RoomManager, together with the requesting
 * user, the request id and the zone and room ids.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomVariableRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomVariableCreateTransaction extends SinglePersonTransaction {

    private final static Logger logger = LoggerFactory.getLogger(RoomVariableCreateTransaction.class);
    private final RoomManager roomManager;

    public RoomVariableCreateTransaction(People thePeople, final RoomManager theRoomManager) {
        super(thePeople);
        roomManager = theRoomManager;
    }

    @Override
    protected void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        if (logger.isDebugEnabled()) {
            logger.debug("Creating the room variable...");
        }
        ClientCreateRoomVariableRequestMessage requestMessage = (ClientCreateRoomVariableRequestMessage) registryMessage.getMessage();
        // The whole request message is passed on, so RoomManager reads the variable's name and
        // value from it. This class sends no response itself.
        roomManager.addVariableToRoom(user, registryMessage.getRequestId(), requestMessage.getZoneId(), requestMessage.getRoomId(), requestMessage);
    }
}
