/*
 * Passes a room-details update request from a connected user to the room manager along with its
 * request id. No validation or response is done here.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomDetailsRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateRoomDetailsTransaction extends SinglePersonTransaction {

	private static final Logger logger = LoggerFactory.getLogger(UpdateRoomDetailsTransaction.class);
	private final RoomManager roomManager;
	
	public UpdateRoomDetailsTransaction(People people, RoomManager roomManager) {
		super(people);
		this.roomManager = roomManager;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		if(logger.isDebugEnabled()){
			logger.debug("Executing UpdateRoomDetails transaction");
		}
		
		
		ClientUpdateRoomDetailsRequestMessage message = (ClientUpdateRoomDetailsRequestMessage)registryMessage.getMessage();
		// The whole request message is handed over rather than single fields, so the room manager
		// decides which details change.
		roomManager.updateRoom(user,registryMessage.getRequestId(),message);
	}
	
}
