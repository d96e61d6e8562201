/*
 * Answers a ping from a connected user with one response, or two when a global response is
 * requested. Each response echoes the ping request id and the global flag.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingTransaction extends SinglePersonTransaction {

    private final static Logger logger = LoggerFactory.getLogger(PingTransaction.class);
    private final GatewaySender gateways;

    public PingTransaction(People thePeople, final GatewaySender theGateways) {
        super(thePeople);
        gateways = theGateways;
    }

    @Override
    public void execute(final InternalMessage registryMessage, ConnectedUser user) {
        ClientPingRequestMessage request = (ClientPingRequestMessage) registryMessage.getMessage();
        // With the flag set, an extra response goes out first, over the other channel. A
        // ReliableOrdered ping gets its extra reply sent Unreliable, and any other reliability
        // gets its extra reply sent ReliableOrdered.
        if (request.isGlobalResponseRequested()) {
            // extra response over the other reliability channel
            ClientPingResponseMessage response = new ClientPingResponseMessage();
            response.setGlobalResponseRequested(request.isGlobalResponseRequested());
            response.setPingRequestId(request.getPingRequestId());
            response.setReliability((request.getReliability() == Message.Reliability.ReliableOrdered) ? Message.Reliability.Unreliable : Message.Reliability.ReliableOrdered);
            gateways.sendMessageToUser(response, user);
        }
        // This response is sent for every ping, and it always uses the same reliability as the
        // request. A ping with the flag set therefore produces two responses, the extra one first.
        ClientPingResponseMessage response = new ClientPingResponseMessage();
        response.setGlobalResponseRequested(request.isGlobalResponseRequested());
        response.setPingRequestId(request.getPingRequestId());
        response.setReliability(request.getReliability());
        gateways.sendMessageToUser(response, user);
    }
}
