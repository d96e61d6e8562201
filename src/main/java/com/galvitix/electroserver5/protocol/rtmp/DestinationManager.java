/*
 * Maps a session's destination numbers to handlers: 0 holds the fixed core handler, and 1 to 4096
 * are handed out as stream handlers on demand. reserve takes the lowest free number and installs a
 * StreamDestinationHandler; release disposes the handler and returns the number to the pool. The
 * manager registers itself on the session so handlers can find it with get.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.mina.common.IoSession;

public class DestinationManager {
    private final PriorityBlockingQueue<Integer> availableDestinations;
    private final ConcurrentMap<Integer, DestinationHandler> destinations;
    private final IoSession session;
    private final StreamManager streamManager;
    private final VideoEventManager eventManager;
    private final RegistrySender sender;

    public DestinationManager(IoSession session, StreamManager streamManager, VideoEventManager eventManager, RegistrySender connections) {
        this.streamManager = streamManager;
        this.session = session;
        this.eventManager = eventManager;
        this.sender = connections;
        // A priority queue makes reserve return the smallest free number: with 1 to 5 in use and 3
        // released, the next reserve yields 3.
        availableDestinations = new PriorityBlockingQueue<Integer>(4096);
        for (int i = 1; i <= 4096; i++) {
            availableDestinations.add(i);
        }
        destinations = new ConcurrentHashMap<Integer, DestinationHandler>();
        // Number 0 is not placed in the pool, so it stays with the core handler.
        destinations.put(0, new CoreDestinationHandler(session, connections));
        session.setAttribute(getClass().getName(), this);
    }

    public static DestinationManager get(IoSession session) {
        return (DestinationManager) session.getAttribute(DestinationManager.class.getName());
    }

    public DestinationHandler get(int destination) {
        return destinations.get(destination);
    }

    public void release(int destination) {
        DestinationHandler handler = destinations.remove(destination);
        // Only a number that had a handler goes back to the pool, so releasing twice does not add
        // it twice.
        if (null != handler) {
            handler.dispose();
            availableDestinations.add(destination);
        }
    }

    public int reserve() throws InterruptedException {
        // Blocks until a number is freed when all 4096 are reserved.
        Integer number = availableDestinations.take();
        StreamDestinationHandler handler = new StreamDestinationHandler(number, session, streamManager, eventManager, sender);
        if (null != destinations.putIfAbsent(number, handler)) {
            throw new IllegalStateException("Just reserved destination " + number + " but it already had a handler");
        }
        return number;
    }

    public void dispose() {
        // The ConcurrentHashMap key view tolerates the removals that release makes during this
        // loop.
        for (Integer destination : destinations.keySet()) {
            release(destination);
        }
    }
}
