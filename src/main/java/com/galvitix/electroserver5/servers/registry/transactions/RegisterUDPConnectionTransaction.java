/*
 * Registers a UDP port for a connected user. For a positive port it sends a backchannel event to
 * the client's connection, stores the port on the User, and replies with success. For any other
 * port it replies with failure.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.messages.internal.UdpBackchannelEvent;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterUDPConnectionTransaction extends SinglePersonTransaction {

    private final static Logger logger = LoggerFactory.getLogger(RegisterUDPConnectionTransaction.class);
    private final GatewaySender gateways;

    public RegisterUDPConnectionTransaction(People thePeople, final GatewaySender theGateways) {
        super(thePeople);
        gateways = theGateways;
    }

    @Override
    public void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
        assert details.size() == 1 : "should have a single delivery detail: " + details;
        // The first delivery detail supplies the client id, which is used only to address the
        // backchannel event.
        long clientId = details.get(0).getClientId();
        ClientRegisterUDPConnectionRequestMessage request = (ClientRegisterUDPConnectionRequestMessage) registryMessage.getMessage();
        int port = request.getPort();
        ClientRegisterUDPConnectionResponseMessage response = new ClientRegisterUDPConnectionResponseMessage();
        // Only a strictly positive port is accepted. A port of 0 or a negative value skips the
        // event and leaves the stored port unchanged.
        if (port > 0) {
            UdpBackchannelEvent msg = new UdpBackchannelEvent();
            msg.setPort(port);
            // The event is sent with outbound message number -1, unlike the user's own responses,
            // which go through sendMessageToUser.
            DeliveryDetail detail = new DeliveryDetail(clientId, -1);
            gateways.sendMessageToClient(detail, msg);
            user.getUser().setClientUdpPort(port);
            response.setSuccessful(true);
        } else {
            response.setSuccessful(false);
        }
        // A response is sent in both branches, and it follows the backchannel event when the port
        // is accepted.
        gateways.sendMessageToUser(response, user);
    }
}
