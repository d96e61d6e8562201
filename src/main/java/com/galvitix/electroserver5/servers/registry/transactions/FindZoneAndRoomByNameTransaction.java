/*
 * Looks up zones by name and, inside each, rooms by name, returning a list of [zoneId, roomId]
 * pairs to the requester. A matching zone with no matching room still appears once with room id
 * -1. A name that matches no zone adds nothing, so an empty list means no zone was found.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.request.ClientFindZoneAndRoomByNameRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientFindZoneAndRoomByNameResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.ArrayList;
import java.util.List;

public class FindZoneAndRoomByNameTransaction extends SinglePersonTransaction {
	private final RoomManager manager;
	private final GatewaySender gateways;
	
	public FindZoneAndRoomByNameTransaction(People people, RoomManager manager, GatewaySender gateways) {
		super(people);
		this.manager = manager;
		this.gateways = gateways;
	}
	
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		ClientFindZoneAndRoomByNameRequestMessage request = (ClientFindZoneAndRoomByNameRequestMessage)registryMessage.getMessage();
		String zoneName = request.getZoneName();
		String roomName = request.getRoomName();
		
		List<int[]> searchResults = new ArrayList<int[]>();
		
		List<Integer> zoneIds = manager.getZonesByName(zoneName);
		// Example: zones 3 and 7 match; zone 3 has rooms 10 and 12 with the requested name and
		// zone 7 has none, giving [3,10], [3,12], [7,-1].
		for(Integer zoneId : zoneIds){
			
			// getZone is called only with ids just returned by getZonesByName, so each zone is
			// expected to exist at this point.
			List<Integer> roomIds = manager.getZone(zoneId).getRoomsByName(roomName);
			if(roomIds.size()>0){
				for(Integer roomId : roomIds){
					searchResults.add(new int[]{zoneId, roomId});
				}
			}
			else{
				//means there was no room found
				searchResults.add(new int[]{zoneId, -1});	
			}
		}
			
		
		
		ClientFindZoneAndRoomByNameResponseMessage response = new ClientFindZoneAndRoomByNameResponseMessage();
		response.setRoomAndZoneList(searchResults);
		response.setRequestId(registryMessage.getRequestId());
		gateways.processDeliveryRequest(new DeliveryRequest(response, user));
	}
	
}
