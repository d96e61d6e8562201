/*
 * Tracks the gateway's connected clients in two indexes, by client id and by the hash id from
 * their security tokens, both guarded by one read-write lock. It also keeps a live client count
 * and a running total of the statistics of clients already removed. add also gives each client an
 * idle monitor, which is scheduled as soon as it is created. destroyClient and
 * disconnectAllClients take clients out again, and the statistics of each removed client are
 * folded into the running total. Cumulative statistics therefore still include clients that have
 * left.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.trove.TroveLongHashMap;

import gnu.trove.TLongObjectIterator;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Clients {

    private final static Logger logger = LoggerFactory.getLogger(Clients.class);
    private ReentrantReadWriteLock lock;
    /**
     * Secondary index keyed by the security tokens' hash id; only clients that had tokens when
     * added appear here, and remove drops them by the same hash id.
     */
    private HashMap<Integer, GatewayClient> clientsByHashId;
    private TroveLongHashMap<GatewayClient> clientsMap;
    /**
     * Kept outside the lock: add, remove and disconnectAllClients change it, and
     * getCurrentClientCount reads it without locking.
     */
    private AtomicInteger currentClientCount;
    private GatewayClientIdleMonitorFactory idleMonitorFactory;
    /**
     * Statistics of clients already removed, which every cumulative total starts from.
     */
    private GatewayStatistics runningStats = new GatewayStatistics();

    public Clients(RegistryConfiguration configuration, ScheduledThreadPoolExecutor scheduledExecutorService) {
        this.clientsMap = new TroveLongHashMap<GatewayClient>();
        this.clientsByHashId = new HashMap<Integer, GatewayClient>();
        this.currentClientCount = new AtomicInteger(0);
        this.lock = new ReentrantReadWriteLock();
        this.idleMonitorFactory = new GatewayClientIdleMonitorFactory(configuration, scheduledExecutorService);
    }

    /**
     * Builds a new total under the read lock from the departed-client totals plus each connected
     * client's current statistics. For example, departed clients A and B and connected client C
     * give A+B+C, and runningStats itself is left unchanged.
     */
    public GatewayStatistics getCumulativeStatistics() {
        try {
            lock.readLock().lock();
            GatewayStatistics result = new GatewayStatistics();
            result.add(runningStats);
            clientsMap.iterator();
            for (GatewayClient client : clientsMap.getTypedValues()) {
                GatewayStatistics stats = client.getStatistics();
                result.add(stats);
            }
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The lookup releases the read lock before send runs. A message for an unknown id is dropped
     * with only a debug log.
     */
    public void sendMessageToClient(long clientId, Message message) {
        GatewayClient client = getClientById(clientId);
        if (client == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Client " + clientId + " doesnt exist. Want to send " + message);
            }
            return;
        }

        client.send(message);
    }

    /**
     * The client is indexed, given its idle monitor and given its login flag, all under the write
     * lock. Readers therefore never see a client that is only partly registered.
     */
    public void add(GatewayClient client, boolean isLoggedInAlready) {
        try {
            lock.writeLock().lock();
            clientsMap.put(client.getClientId(), client);
            if (client.getSecurityTokens() != null) {
                clientsByHashId.put(client.getSecurityTokens().getHashId(), client);
            }
            client.setGatewayClientIdleMonitor(idleMonitorFactory.newGatewayClientIdleMonitor(client));
            client.setLoggedIn(isLoggedInAlready);
            currentClientCount.incrementAndGet();
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void remove(long clientId) {
        GatewayClient client;
        try {
            lock.writeLock().lock();
            client = clientsMap.remove(clientId);
            if (client != null) {
                // Folding the statistics in under the same write lock that removes the client
                // means a concurrent cumulative read counts this client exactly once.
                runningStats.add(client.getStatistics());
                if (client.getSecurityTokens() != null) {
                    clientsByHashId.remove(client.getSecurityTokens().getHashId());
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        // disconnected() and the count decrement run after the lock is released, and only when the
        // id was present. A second removal of the same id therefore does nothing.
        if (null != client) {
            client.disconnected();
            currentClientCount.decrementAndGet();
        }
    }

    public GatewayClient getClientById(long clientId) {
        try {
            lock.readLock().lock();
            return clientsMap.get(clientId);
        } finally {
            lock.readLock().unlock();
        }
    }

    public GatewayClient getClientByHashId(int hashId) {
        try {
            lock.readLock().lock();
            return clientsByHashId.get(hashId);
        } finally {
            lock.readLock().unlock();
        }
    }

    public void destroyClient(GatewayClient client) {
        long clientId = client.getClientId();
        remove(clientId);
    }

    public int getCurrentClientCount() {
        return currentClientCount.get();
    }

    /**
     * Sends each client one shared ServerError response and closes it, folding in its statistics
     * and decrementing the count per client. Both indexes are then emptied under the same write
     * lock.
     */
    public void disconnectAllClients() {
        lock.writeLock().lock();
        logger.info("Attempting to disconnect all clients.");
        try {
            ClientGenericErrorResponseMessage errorMessage = new ClientGenericErrorResponseMessage();
            errorMessage.setErrorType(ErrorType.ServerError);
            errorMessage.setRequestMessageType(MessageType.Unknown);
            TLongObjectIterator<GatewayClient> clientIt = clientsMap.iterator();
            while (clientIt.hasNext()) {
                clientIt.advance();
                GatewayClient client = clientIt.value();
                if (logger.isDebugEnabled()) {
                    logger.debug("Sending server failure message to client " + client.getClientId());
                }
                runningStats.add(client.getStatistics());
                currentClientCount.decrementAndGet();
                client.sendAndClose(errorMessage);
                if (logger.isDebugEnabled()) {
                    logger.debug("Closing session for client " + client.getClientId());
                }

            }

            clientsMap.clear();
            clientsByHashId.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
