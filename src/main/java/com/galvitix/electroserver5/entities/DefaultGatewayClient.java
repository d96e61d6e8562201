/*
 * Wraps one ClientIOSession as a gateway client. The constructor derives a numeric id from the
 * remote address and binds itself to the session, and sends, statistics and security tokens then
 * go straight to that session. An idle monitor is attached from outside and cancelled on login or
 * on sendAndClose, and volatile flags make updates visible across threads.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.servers.gateway.GatewayClientIdleMonitor;
import com.galvitix.electroserver5.utils.NetworkTools;

public class DefaultGatewayClient implements GatewayClient {

    private final long clientId;
    private final ClientIOSession ioSession;
    private volatile boolean loggedIn = false;
    private GatewayClientIdleMonitor monitor;
    private volatile boolean notifyRegistryOnDisconnect = false;

    public DefaultGatewayClient(ClientIOSession ioSession) {
        clientId = NetworkTools.convertAddressToUniqueId(
                ioSession.getRemoteAddress());
        this.ioSession = ioSession;
        // Called after both fields are assigned, so the session is given a client whose id and
        // session are already set.
        ioSession.bindClient(this);
    }

    @Override
    public void send(Message message) {
        ioSession.write(message);
    }

    @Override
    public ClientIOSession getClientIOSession() {
        return ioSession;
    }

    @Override
    public void sendAndClose(Message message) {
        ioSession.writeAndCloseConnection(message);
        // The idle monitor is stopped because this connection is closing, so
        // setGatewayClientIdleMonitor must have been called before this.
        monitor.cancel();
    }

    @Override
    public long getClientId() {
        return clientId;
    }

    @Override
    public boolean isNotifyRegistryOnDisconnect() {
        return this.notifyRegistryOnDisconnect;
    }

    @Override
    public void setNotifyRegistryOnDisconnect(boolean notifyRegistryOnDisconnect) {
        this.notifyRegistryOnDisconnect = notifyRegistryOnDisconnect;
    }

    @Override
    public void disconnected() {
        // nothing to do
    }

    @Override
    public SecurityTokens getSecurityTokens() {
        return ioSession.getSecurityTokens();
    }

    @Override
    public void setSecurityTokens(SecurityTokens tokens) {
        ioSession.setSecurityTokens(tokens);
    }

    @Override
    public String toString() {
        return "GatewayClient{" + "clientId=" + clientId + ", ioSession=" + ioSession + '}';
    }

    @Override
    public GatewayStatistics getStatistics() {
        // Builds a new snapshot of the session counters on each call, in the order read bytes,
        // written bytes, read messages, written messages.
        return new GatewayStatistics(ioSession.getReadBytes(),
                ioSession.getWrittenBytes(), ioSession.getReadMessages(),
                ioSession.getWrittenMessages());
    }

    @Override
    public void setLoggedIn(boolean value) {
        this.loggedIn = value;
        // Only a change to logged in cancels the monitor, and setting false leaves it untouched.
        if (this.loggedIn) {
            monitor.cancel();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setGatewayClientIdleMonitor(GatewayClientIdleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public GatewayClientIdleMonitor getGatewayClientIdleMonitor() {
        return monitor;
    }
}
