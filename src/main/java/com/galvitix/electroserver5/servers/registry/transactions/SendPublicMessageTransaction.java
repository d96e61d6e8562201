/*
 * Forwards a public message request from a connected user to the room manager. This class makes no
 * checks of its own; zone, room, text, EsObject and encryption flag are taken from the request
 * unchanged.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientPublicMessageRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendPublicMessageTransaction extends SinglePersonTransaction {

	private static final Logger logger = LoggerFactory.getLogger(SendPublicMessageTransaction.class);
	private final RoomManager roomManager;
	
	public SendPublicMessageTransaction(People people, RoomManager roomManager) {
		super(people);
		this.roomManager = roomManager;
	}
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		if(logger.isDebugEnabled()){
			logger.debug("Executing SendPublicMessage transaction");
		}
		ClientPublicMessageRequestMessage message = (ClientPublicMessageRequestMessage)registryMessage.getMessage();
		// The request id is passed along with the sender, so the room manager can answer the
		// original request. The zone and room ids together select the target room.
		roomManager.sendMessageToRoom(user,registryMessage.getRequestId(),message.getZoneId(),message.getRoomId(), message.getMessage(), message.getEsObject(), message.isEncryptionEnabled());
	}
	
}
