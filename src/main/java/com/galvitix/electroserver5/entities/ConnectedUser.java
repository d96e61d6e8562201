/*
 * Tracks one logged-in user: its gateway client connections, joined rooms, idle monitor, video
 * publishing state, and the message numbering that keeps messages in order. Outbound numbers cycle
 * through 0 to 9999. Inbound numbers arrive in that range and are unwrapped into a growing
 * sequence using a wrap count; messages that arrive early wait in a priority queue until
 * incrementInboundMessageNumberAndProcessQueue releases them in sequence. Kicks and login marks go
 * out through the GatewaySender. A system property turns on a test mode that deliberately reorders
 * outbound numbers.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.client.event.ClientIdleTimeoutWarningEvent;
import com.galvitix.electroserver5.messages.client.event.ClientServerKickUserEvent;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.messages.internal.MarkGatewayClientLoggedInMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.IdleMonitor;
import com.galvitix.electroserver5.servers.registry.transactions.TransactionHandler;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a user and all the client connections to that user.
 */
public class ConnectedUser {

    private static final Logger logger = LoggerFactory.getLogger(ConnectedUser.class);
    /**
     * Read once from a JVM system property when the class loads; when true, outbound numbers are
     * randomly held back and reissued later to exercise out-of-order handling.
     */
    private static boolean forceOooMessages = Boolean.getBoolean("es.force.ooo.packets");
    private final User user;
    private final List<RegistryClient> clients = new CopyOnWriteArrayList<RegistryClient>();
    private final Set<Room> rooms = new CopyOnWriteArraySet<Room>();
    /**
     * Message numbers cycle modulo this value; the outbound counter resets to 0 after 9999, and
     * the inbound side counts how many times it has wrapped.
     */
    private final static int WRAP_POINT = 10000;
    private final AtomicInteger outboundMessageNumber = new AtomicInteger(0);
    /**
     * The first inbound number expected is 1, which is the first number nextOutboundMessageNumber
     * returns from a fresh counter.
     */
    private final AtomicInteger inboundMessageNumber = new AtomicInteger(1);
    private final AtomicInteger wrapCount = new AtomicInteger(0);
    /**
     * Orders held messages by the number in their first delivery detail, lowest first; enqueue
     * stores the unwrapped number there, so the ordering spans wraps.
     */
    private final PriorityBlockingQueue<InternalMessage> inboundMessageQueue = new PriorityBlockingQueue<InternalMessage>(10, new Comparator<InternalMessage>() {
        @Override
        public int compare(InternalMessage o1, InternalMessage o2) {
            return o1.getDeliveryDetails().get(0).getMessageNumber() - o2.getDeliveryDetails().get(0).getMessageNumber();
        }
    });
    private volatile boolean dropped = false;
    private final AtomicReference<IdleMonitor> idleMonitor = new AtomicReference<IdleMonitor>();
    private final Lock messageNumberLock = new ReentrantLock();
    private final GatewaySender gateways;
    private boolean publishingVideo;
    private String videoStreamName;
    /**
     * Created only in test mode; holds outbound numbers set aside for later reissue.
     */
    private Queue<Integer> oooOutboundMessageNumbers;

    public ConnectedUser(User user, GatewaySender gateways) {
        this.user = user;
        this.gateways = gateways;
        if (forceOooMessages) {
            logger.warn("OUT OF ORDER MESSAGE TESTING IS ENABLED");
            oooOutboundMessageNumbers = new LinkedList<Integer>();
        }
    }

    public Lock messageNumberLock() {
        return messageNumberLock;
    }

    /**
     * From a fresh counter the sequence is 1, 2 and so on up to 9999, then 0, 1 again. When
     * incrementAndGet passes 9999, compareAndSet resets the counter to 0; if another thread
     * changed it first, the call retries.
     */
    public int nextOutboundMessageNumber() {
        if (logger.isDebugEnabled()) {
            logger.debug("nextOutboundMessageNumber() " + (null != user ? user.getUserName() : "[no user]"));
        }
        // Test mode: half the time a held-back number is returned instead of a new one.
        if (forceOooMessages) {
            synchronized (oooOutboundMessageNumbers) {
                if (!oooOutboundMessageNumbers.isEmpty() && Math.random() >= 0.5) {
                    return oooOutboundMessageNumbers.poll();
                }
            }
        }
        int next = outboundMessageNumber.incrementAndGet();
        if (next > (WRAP_POINT - 1)) {
            if (outboundMessageNumber.compareAndSet(next, 0)) {
                return 0;
            } else {
                return nextOutboundMessageNumber();
            }
        }
        // Test mode: half the time the fresh number is set aside and another one is returned in
        // its place, so numbers go out of order.
        if (forceOooMessages) {
            synchronized (oooOutboundMessageNumbers) {
                if (Math.random() >= 0.5) {
                    oooOutboundMessageNumbers.add(next);
                    next = nextOutboundMessageNumber();
                }
            }
        }
        return next;
    }

    /**
     * Maps a 0 to 9999 wire number onto the unwrapped sequence. It is first shifted by the current
     * wrap count. If that falls behind the expected number, the next wrap is tried, and it is kept
     * only when it lands at most windowSize ahead. Example: wrap count 0, expected 9998, window
     * 10, proposed 3: unwrapped 3 is behind, and wrapped 10003 is 5 ahead, so 10003 is returned.
     * With proposed 9000, 19000 is too far ahead, so 9000 is returned.
     */
    public int wrapInboundMessageNumber(int proposedInboundMessageNumber, int expectedMessageNumber, int windowSize) {
        int unwrapped = proposedInboundMessageNumber + (wrapCount.get() * WRAP_POINT);
        if (unwrapped < expectedMessageNumber) {
            int wrapped = proposedInboundMessageNumber + ((1 + wrapCount.get()) * WRAP_POINT);
            if ((wrapped - expectedMessageNumber) >= 0 && (wrapped - expectedMessageNumber) <= windowSize) {
                return wrapped;
            }
        }
        return unwrapped;
    }

    public int expectedInboundMessageNumber() {
        return inboundMessageNumber.get();
    }

    /**
     * Rebuilds the message with a single delivery detail that keeps the client id and carries the
     * unwrapped number, which the queue sorts on.
     */
    public void enqueue(InternalMessage iMessage, int unwrapped) {
        DeliveryDetail old = iMessage.getDeliveryDetails().get(0);
        inboundMessageQueue.put(new InternalMessage(new DeliveryDetail(old.getClientId(), unwrapped), iMessage.getMessage()));
    }

    public int getQueueSize() {
        return inboundMessageQueue.size();
    }

    /**
     * Advances the expected number and bumps the wrap count each time it reaches a multiple of
     * 10000, so a wire 0 then unwraps to 10000. If the lowest queued message now matches, it is
     * removed and processed, and the method recurses to drain any consecutive run. Example:
     * expected 3 with 4 and 5 queued: one call processes 4 and 5 and leaves 6 expected.
     */
    public void incrementInboundMessageNumberAndProcessQueue(TransactionHandler transactionHandler) {
        final int next = inboundMessageNumber.incrementAndGet();
        if (next % WRAP_POINT == 0) {
            wrapCount.incrementAndGet();
        }
        InternalMessage message = inboundMessageQueue.peek();
        if (null != message) {
            DeliveryDetail detail = message.getDeliveryDetails().get(0);
            if (next == detail.getMessageNumber()) {
                inboundMessageQueue.poll();
                transactionHandler.processMessage(message);
                incrementInboundMessageNumberAndProcessQueue(transactionHandler);
            }
        }
    }

    /**
     * Destroys all the client connections and notifies the user that they've
     * been kicked.
     */
    public void kick(ErrorType type, EsObjectRO reason) {
        // The user's logout type is recorded as passed, before the null default below is applied
        // to the outgoing messages; a null reason leaves the stored reason as it was.
        if (null != user) {
            user.setLogoutType(type);
            if (null != reason) {
                user.setLogoutReason(reason);
            }
        }
        ClientServerKickUserEvent event = new ClientServerKickUserEvent();
        if (null == type) {
            type = ErrorType.UserKickedFromServer;
        }
        event.setError(type);
        event.setEsObject(reason);
        // One kick event goes to the user, then one kick request goes to each client connection,
        // addressed by client id with message number -1.
        gateways.sendMessageToUser(event, this);
        for (RegistryClient client : clients) {
            GatewayKickUserRequestMessage internal = new GatewayKickUserRequestMessage();
            internal.setClientId(client.getClientId());
            internal.setError(type);
            internal.setEsObject(reason);
            gateways.sendMessageToClient(new DeliveryDetail(client.getClientId(), -1), internal);
        }
    }

    public void markGatewayClientsLoggedIn() {
        for (RegistryClient client : clients) {
            MarkGatewayClientLoggedInMessage internal = new MarkGatewayClientLoggedInMessage();
            internal.setClientId(client.getClientId());
            gateways.sendMessageToClient(new DeliveryDetail(client.getClientId(), -1), internal);
        }
    }

    public void sendIdleWarning() {
        ClientIdleTimeoutWarningEvent message = new ClientIdleTimeoutWarningEvent();
        gateways.sendMessageToUser(message, this);
    }

    public void kick(ErrorType type) {
        kick(type, null);
    }

    public void addClient(RegistryClient client) {
        logger.debug("Adding client {}", client);
        clients.add(client);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<RegistryClient> getClients() {
        return clients;
    }

    /**
     * Removes and returns the first client whose id matches, or null if none does.
     */
    public RegistryClient removeClientByClientId(long clientId) {
        for (int i = 0; i < clients.size(); i++) {
            RegistryClient client = clients.get(i);
            if (client.getClientId() == clientId) {
                clients.remove(client);
                return client;
            }
        }
        return null;
    }

    public void addRoom(Room room) {
        rooms.add(room);
    }

    public void removeRoom(Room room) {
        rooms.remove(room);
    }

    /**
     * Returns the live set rather than a copy.
     */
    public Collection<Room> getJoinedRooms() {
        return rooms;
    }

    public synchronized void setDropped() {
        this.dropped = true;
    }

    public boolean isDropped() {
        return dropped;
    }

    public IdleMonitor getIdleMonitor() {
        return idleMonitor.get();
    }

    /**
     * Only the first monitor set is kept, and a later one is cancelled as it arrives. If the user
     * is already dropped, the current monitor is cancelled at once, which covers a drop that
     * happened before the monitor was attached.
     */
    public void setIdleMonitor(IdleMonitor idleMonitor) {
        if (!this.idleMonitor.compareAndSet(null, idleMonitor)) {
            idleMonitor.cancel();
        }
        if (isDropped()) {
            cancelIdleMonitor();
        }
    }

    public void cancelIdleMonitor() {
        // getAndSet(null) means at most one caller gets and cancels a given monitor.
        IdleMonitor idle = idleMonitor.getAndSet(null);
        if (null != idle) {
            idle.cancel();
        }
    }

    /**
     * This and the other idle operations below do nothing when no monitor is attached.
     */
    public void suspendIdleKicking() {
        if (idleMonitor != null && idleMonitor.get() != null) {
            idleMonitor.get().setSuspendKick(true);
        }
    }

    public void resumeIdleKicking() {
        if (idleMonitor != null && idleMonitor.get() != null) {
            idleMonitor.get().setSuspendKick(false);
        }
    }

    public void setAutoResumeIdleKicking(boolean value) {
        if (idleMonitor != null && idleMonitor.get() != null) {
            idleMonitor.get().setResumeKickAfterMessage(value);
        }
    }

    /**
     * Returns -1 when no idle monitor is attached.
     */
    public long getIdleMilliseconds() {
        if (idleMonitor != null && idleMonitor.get() != null) {
            return idleMonitor.get().getIdleMilliseconds();
        }
        return -1;
    }

    /**
     * Returns -1 when no idle monitor is attached.
     */
    public int getIdleWarningMS() {
        if (idleMonitor != null && idleMonitor.get() != null) {
            return idleMonitor.get().getWarningMS();
        }
        return -1;
    }

    public void setIdleWarningMS(int warningMS) {
        if (idleMonitor != null && idleMonitor.get() != null) {
            idleMonitor.get().setWarningMS(warningMS);
        }
    }

    public User getUser() {
        return user;
    }

    public boolean isPublishingVideo() {
        return publishingVideo;
    }

    public synchronized void setPublishingVideo(boolean publishingVideo) {
        this.publishingVideo = publishingVideo;
    }

    public String getVideoStreamName() {
        return videoStreamName;
    }

    public synchronized void setVideoStreamName(String videoStreamName) {
        this.videoStreamName = videoStreamName;
    }

    public String getUserName() {
        return user.getUserName();
    }

    public long getUserId() {
        return this.user.getUserId();
    }

    @Override
    public String toString() {
        return "ConnectedUser{" + user + '}';
    }
}
