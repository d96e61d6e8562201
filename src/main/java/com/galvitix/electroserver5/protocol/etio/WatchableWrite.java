/*
 * A Write whose completion can be watched before the real write has a future. getFuture returns a
 * delegate at once. Listeners registered on the delegate are queued until setRealFuture attaches
 * the real WriteFuture, which then receives them. Until that happens, the delegate reports not
 * complete.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.io.Session;
import com.galvitix.io.WriteFuture;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchableWrite extends Write {

    private static final Logger logger = LoggerFactory.getLogger(WatchableWrite.class);
    private WriteFutureDelegate delegate = new WriteFutureDelegate();

    public WatchableWrite(Session session, ClientMessage msg) {
        super(session, msg);
    }

    public void setRealFuture(WriteFuture future) {
        this.delegate.setRealFuture(future);
    }

    public WriteFuture getFuture() {
        return delegate;
    }

    @Override
    public boolean isWatchable() {
        return true;
    }

    private class WriteFutureDelegate implements WriteFuture {

        /**
         * Created on the first early listener and set back to null after forwarding, so each
         * queued listener is handed to the real future exactly once.
         */
        private List<Runnable> pendingListeners;
        private WriteFuture realFuture;

        @Override
        public synchronized boolean isComplete() {
            boolean result = false;
            if (null != realFuture) {
                result = realFuture.isComplete();
            }
            return result;
        }

        @Override
        public synchronized void onComplete(Runnable runnable) {
            if (null == realFuture) {
                logger.debug("No real future yet; registering listener in pending queue.");
                if (null == pendingListeners) {
                    pendingListeners = new ArrayList<Runnable>();
                }
                pendingListeners.add(runnable);
            } else {
                logger.debug("Real future already in place. Passing listener on.");
                realFuture.onComplete(runnable);
            }
        }

        synchronized void setRealFuture(WriteFuture future) {
            this.realFuture = future;
            if (null != pendingListeners) {
                logger.debug("Real future registered. Delegating {} write listeners.", pendingListeners.size());
                // Listeners are forwarded in registration order. A later call to setRealFuture
                // only replaces the future, since the queue is already empty by then.
                for (Runnable r : pendingListeners) {
                    realFuture.onComplete(r);
                }
                pendingListeners = null; // all pending listeners have been delegated.
            }
        }
    }
}
