/*
 * Serves clients whose session outlives any single connection. newDisconnectedClient creates a
 * DisconnectedGatewayClient, which is stored under its hash id as a decimal string. The MINA
 * sessions that carry such a client are added to and removed from its connection set. A repeating
 * task drops a client once it has gone without connections for idleClientTimeout. Each connection
 * is also closed after quietConnectionTimeout with no traffic. clientDisconnected clears the map
 * entry before running the shared base teardown.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.entities.DisconnectedGatewayClient;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.DisconnectedMessageRetrieval;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.State;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;
import com.galvitix.electroserver5.utils.NetworkTools;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.common.IdleStatus;
import org.apache.mina.common.IoSession;

/**
 * Class for handling mina IoHandler stuff.
 *
 * Handle events like session opened, session idle, etc. as well as messages received on sessions.
 *
 */
public class DisconnectedClientIoHandler extends AbstractClientIoHandler {

    public static final String HASH_ID = "disconnected.hashId";
    /**
     * The map is concurrent because the scheduler's abandonment task removes entries while I/O
     * threads add and read them.
     */
    private final Map<String, DisconnectedGatewayClient> disconnectedClients = new ConcurrentHashMap<String, DisconnectedGatewayClient>();
    private final ScheduledExecutorService scheduler;
    private final long idleClientTimeout;
    private final long quietConnectionTimeout;
    private final int maximumConnectionCount;

    public DisconnectedClientIoHandler(
            RegistrySender sender,
            Clients clients,
            GatewayConfiguration configuration,
            ClientMessageToRegistryForwarder forwarder,
            State state,
            ScheduledExecutorService scheduler) {

        super(sender, state, forwarder, configuration, clients);
        this.scheduler = scheduler;

        // Defaults are a 120000 ms client idle timeout, 7 connections per client, and 300 for the
        // quiet timeout. The quiet timeout is later passed to setIdleTime, which MINA counts in
        // seconds.
        idleClientTimeout = getProperty("es4.http.client.idle-timeout", TimeUnit.SECONDS.toMillis(120));
        maximumConnectionCount = (int) getProperty("es4.http.client.max-connections", 7);
        quietConnectionTimeout = getProperty("es4.http.client.quiet-timeout", 300);

        if (logger.isInfoEnabled()) {
            logger.info("ClientIoHandler constructed");
        }
    }

    private static long getProperty(String key, long defaultValue) {
        // A property that is not a whole number makes construction fail with
        // NumberFormatException.
        return Long.parseLong(System.getProperty(key, String.valueOf(defaultValue)));
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        // Each connection, not each client, is closed after this many seconds with neither reads
        // nor writes.
        session.setIdleTime(IdleStatus.BOTH_IDLE, (int) quietConnectionTimeout);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        logger.debug("Closing {} due to quietness", session);
        session.close();
    }

    @Override
    public void messageReceived(IoSession session, Object object) throws Exception {
        DisconnectedGatewayClient client = getClient(session);
        if (null != client) {
            // When the session has a client, every message adds the session to that client's
            // connections. This is what keeps the abandonment task from dropping the client.
            client.addConnection(session);
        }

        // DisconnectedMessageRetrieval objects stop here. Only other objects reach the shared
        // dispatch, which throws for anything that is not a ClientMessage.
        if (!(object instanceof DisconnectedMessageRetrieval)) {
            super.messageReceived(session, object);
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        DisconnectedGatewayClient client = getClient(session);
        if (null != client) {
            client.removeConnection(session);
        }
        super.sessionClosed(session);
    }


    public static DisconnectedGatewayClient getClient(IoSession session) {
        return (DisconnectedGatewayClient) MinaIOProvider.getClient(session);
    }

    public DisconnectedGatewayClient newDisconnectedClient(IoSession session, Protocol protocol) {
        SecurityTokens tokens = new SecurityTokens();
        DisconnectedGatewayClient client = new DisconnectedGatewayClient(
                NetworkTools.convertAddressToUniqueId((InetSocketAddress) session.getRemoteAddress()),
                tokens.getHashId(), protocol, this, maximumConnectionCount);
        // The client is registered before the handshake, so a failed handshake is undone through
        // clientDisconnected below and null is returned.
        clients.add(client, false);

        ClientConnectionResponseMessage response = sentInitialConnectionResponse(client, tokens);
        if (response.isSuccessful()) {
            disconnectedClients.put(Long.toString(response.getHashId()), client);
            client.setIdleControlFuture(
                    scheduler.scheduleWithFixedDelay(
                            new AbandonedClientRunnable(client),
                            60, 60, TimeUnit.SECONDS));
        } else {
            clientDisconnected(client);
            client = null;
        }
        return client;
    }

    @Override
    public void clientDisconnected(GatewayClient client) {
        disconnectedClients.remove(Long.toString(((DisconnectedGatewayClient) client).getSessionId()));
        super.clientDisconnected(client);
    }

    public DisconnectedGatewayClient getClient(String id) {
        // Returns null for an unknown id or for a client that has already been dropped.
        return disconnectedClients.get(id);
    }

    private class AbandonedClientRunnable implements Runnable {
        private final DisconnectedGatewayClient client;
        private volatile long lastSeen = System.currentTimeMillis();

        private AbandonedClientRunnable(DisconnectedGatewayClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            if (client.hasConnections()) {
                // lastSeen only advances while the client has at least one connection, so idleness
                // counts from the last check that saw one.
                lastSeen = System.currentTimeMillis();
            }
            long idle = System.currentTimeMillis() - lastSeen;
            // Example with the 120000 ms default: if the last check that saw a connection ran at
            // 60 s, the checks at 120 s and 180 s measure 60000 and 120000 ms idle, so the client
            // is dropped at 180 s. Dropping can therefore lag the timeout by up to one 60 second
            // period.
            if (idle >= idleClientTimeout) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Dropping stored messages for {} due to idleness", client);
                }
                clientDisconnected(client);
            }
        }
    }
}
