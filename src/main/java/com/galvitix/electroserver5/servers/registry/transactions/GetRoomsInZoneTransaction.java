/*
 * Lists the rooms of one zone for the requesting user, finding the zone by name when the request's
 * zone id is -1 and by id otherwise. The resulting room collection is sent back in a response that
 * also echoes the request id and both the zone id and the zone name as the client sent them.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientGetRoomsInZoneRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGetRoomsInZoneResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetRoomsInZoneTransaction extends SinglePersonTransaction {

	/** The logger for this class */
	private static final Logger logger = LoggerFactory.getLogger(GetRoomsInZoneTransaction.class);
	
	private final RoomManager roomManager;
	private final GatewaySender gateways;
	
	public GetRoomsInZoneTransaction(People people, RoomManager roomManager, GatewaySender gateways) {
		super(people);
		this.roomManager = roomManager;
		this.gateways = gateways;
	}
	
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing GetRoomsInZone Transaction");
		}
		ClientGetRoomsInZoneRequestMessage message = (ClientGetRoomsInZoneRequestMessage)registryMessage.getMessage();
		
		Collection<Room> rooms;
		
		// A zone id of -1 marks a request that names the zone instead of giving its id. For
		// example, id -1 with name "Lobby" looks rooms up by name, while id 4 uses only the id for
		// the lookup but still echoes the name back.
		if (message.getZoneId() == -1) {
			rooms = roomManager.getRoomsByZoneName(message.getZoneName());
		} else {
			rooms = roomManager.getRoomsByZoneId(message.getZoneId());
		}
		
		ClientGetRoomsInZoneResponseMessage response = new ClientGetRoomsInZoneResponseMessage(
				registryMessage.getRequestId(),
				message.getZoneId(),
				message.getZoneName(),
				rooms);
		
		gateways.sendMessageToUser(response, user);
	}
}
