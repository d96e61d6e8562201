/*
 * Forwards a client's leave-room request to the room manager with the requester, the request id
 * from the internal wrapper, and the zone and room ids from the client message. This transaction
 * sends no reply of its own, and apart from the debug log line it does nothing else.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientLeaveRoomRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The LeaveRoom request is responsible for leaving a room.
 * <p>
 * 
 */
public class LeaveRoomTransaction extends SinglePersonTransaction {

    private static final Logger logger = LoggerFactory.getLogger(LeaveRoomTransaction.class);
    private final RoomManager roomManager;

    public LeaveRoomTransaction(People people, RoomManager roomManager) {
        super(people);
        this.roomManager = roomManager;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        // The guard skips the debug call when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Executing LeaveRoomTransaction");
        }

        ClientLeaveRoomRequestMessage message = (ClientLeaveRoomRequestMessage) registryMessage.getMessage();
        roomManager.leaveRoom(user, registryMessage.getRequestId(), message.getZoneId(), message.getRoomId());
    }
}
