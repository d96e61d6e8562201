/*
 * Operations a gateway exposes for lifecycle, status, statistics and internal message delivery;
 * GatewayEndpoint implements them.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public interface GatewayReceiver {

    String getStatus();

    void pause();

    void resume();

    void start() throws Exception;

    void stop();

    void receive(InternalMessage msg);

    GatewayStatistics getStatistics();
}
