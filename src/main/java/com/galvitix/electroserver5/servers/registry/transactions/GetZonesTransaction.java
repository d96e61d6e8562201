/*
 * Replies to the requesting user with the room manager's zone list, packed into a zones response
 * together with the request id from the internal message. The list is fetched each time execute
 * runs, so the reply reflects the zones as they stand at that moment rather than a copy taken at
 * construction.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.client.response.ClientGetZonesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GetZones request reponse is responsible to get the current list of Zones
 * on the Server.
 * 
 */
public class GetZonesTransaction extends SinglePersonTransaction {

    private static final Logger logger = LoggerFactory.getLogger(GetZonesTransaction.class);
    private final RoomManager roomManager;
    private final GatewaySender gateways;

    public GetZonesTransaction(People people, RoomManager roomManager, GatewaySender gateways) {
        super(people);
        this.roomManager = roomManager;
        this.gateways = gateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {

        if (logger.isDebugEnabled()) {
            logger.debug("Executing GetZones Transaction");
        }
        // The response is built in one step from the request id and the zone list, so no setters
        // are needed afterwards.
        ClientGetZonesResponseMessage response = new ClientGetZonesResponseMessage(registryMessage.getRequestId(), roomManager.getZoneList());
        // Only the requester receives the zone list.
        gateways.sendMessageToUser(response, user);

    }

}
