/*
 * Defines one client connection as handled by the gateway: sending a message with or without
 * closing afterward, its IO session and numeric id, security tokens, traffic statistics, a login
 * flag and an idle monitor. The paired getters and setters imply that implementations keep this
 * state per client.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.servers.gateway.GatewayClientIdleMonitor;

public interface GatewayClient {

    void send(Message message);

    void sendAndClose(Message message);

    ClientIOSession getClientIOSession();

    long getClientId();

    boolean isNotifyRegistryOnDisconnect();

    /**
     * Pairs with isNotifyRegistryOnDisconnect; the value set here is the one that getter later
     * reports.
     */
    void setNotifyRegistryOnDisconnect(boolean notifyRegistryOnDisconnect);

    void disconnected();

    SecurityTokens getSecurityTokens();

    void setSecurityTokens(SecurityTokens securityTokens);

    GatewayStatistics getStatistics();

    void setLoggedIn(boolean loggedIn);

    boolean isLoggedIn();

    void setGatewayClientIdleMonitor(GatewayClientIdleMonitor gatewayClientIdleMonitor);

    GatewayClientIdleMonitor getGatewayClientIdleMonitor();
}
