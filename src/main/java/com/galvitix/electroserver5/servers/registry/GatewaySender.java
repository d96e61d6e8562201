/*
 * Contract for sending messages from the registry to gateways and on to clients, with lifecycle,
 * status and statistics calls.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.entities.RegistryClient;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;

import java.util.Collection;
import java.util.concurrent.Future;

public interface GatewaySender {

    String getStatus();

    void start() throws Exception;

    void stop();
    
    void pause();
    
    void resume();

    /**
     * DeprecatedGatewayIoHandler calls this with a detail whose number is either the user's next
     * outbound number or -1.
     */
    void sendMessageToClient(DeliveryDetail destinationDetail, Message message);

    /**
     * Returns a Future so the caller can cancel the scheduled runner.
     */
    Future scheduleTimeout(RegistryClient client, Runnable runner);

    void processDeliveryRequests(Collection<DeliveryRequest> requests);

    void sendMessageToUser(Message message, ConnectedUser user);

    void processDeliveryRequest(DeliveryRequest request);
    
    GatewayStatistics getStatistics();
    
}
