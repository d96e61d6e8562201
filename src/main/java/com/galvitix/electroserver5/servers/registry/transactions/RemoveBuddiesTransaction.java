/*
 * Removes a list of buddies from the requesting user's buddy list and replies with a single
 * response. That response splits the names into those removed and those not removed.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveBuddiesRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientRemoveBuddiesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class RemoveBuddiesTransaction extends SinglePersonTransaction {

    private final BuddyListManager manager;
    private final GatewaySender gateways;

    public RemoveBuddiesTransaction(People people, final BuddyListManager theManager, final GatewaySender theGateways) {
        super(people);
        manager = theManager;
        gateways = theGateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser sourceUser) {
        ClientRemoveBuddiesRequestMessage message = (ClientRemoveBuddiesRequestMessage) registryMessage.getMessage();
        ClientRemoveBuddiesResponseMessage response = new ClientRemoveBuddiesResponseMessage();
        response.setRequestId(registryMessage.getRequestId());
        // Each name is tried on its own, and BuddyListManager's boolean decides which list it
        // joins. A repeated name is tried again and listed again. An empty request yields a
        // response with both lists empty.
        for (String buddyName : message.getBuddyNames()) {
            if (manager.removeBuddy(sourceUser.getUser(), buddyName)) {
                response.getBuddiesRemoved().add(buddyName);
            } else {
                response.getBuddiesNotRemoved().add(buddyName);
            }
        }
        // The response goes out after every name has been processed, and it carries the incoming
        // request id.
        gateways.sendMessageToUser(response, sourceUser);
    }
}
