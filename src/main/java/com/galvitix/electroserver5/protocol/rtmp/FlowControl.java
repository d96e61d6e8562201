/*
 * Keeps a per-session send credit. Senders call canSend before sending; when credit is short,
 * their runnable is parked until addBytes adds credit and re-runs every parked runnable. The
 * object registers itself on the session under its class name so that get can find it.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.util.HashSet;
import java.util.Set;

import org.apache.mina.common.IoSession;

class FlowControl {
    private Set<Runnable> waitingToSend;
    /**
     * Starts at 0, so nothing can be sent until addBytes is called.
     */
    private long availableToSend;

    FlowControl(IoSession session) {
        session.setAttribute(getClass().getName(), this);
    }

    public static FlowControl get(IoSession session) {
        return (FlowControl) session.getAttribute(FlowControl.class.getName());
    }

    public synchronized boolean canSend(long size, Runnable runnable) {
        // Credit must stay above zero after the send: with 100 available, a size of 99 passes but
        // a size of 100 is refused and parked.
        if (availableToSend - size > 0) {
            availableToSend -= size;
            log(availableToSend, -size, "canSend");
            return true;
        }
        else {
            if (null == waitingToSend) {
                waitingToSend = new HashSet<Runnable>();
            }
            // A set, so the same runnable parked twice runs only once.
            waitingToSend.add(runnable);
            return false;
        }
    }

    public synchronized void addBytes(long size) {
        availableToSend += size;
        log(availableToSend, size, "addBytes");
        if (null != waitingToSend) {
            // The set is detached before running, so a runnable that is refused again parks in a
            // fresh set rather than the one being iterated; runnables run while this monitor is
            // held, so their canSend calls reenter it.
            Set<Runnable> waitingToSend = this.waitingToSend;
            this.waitingToSend = null;
            for (Runnable runnable : waitingToSend) {
                runnable.run();
            }
        }
    }

    private static void log(long current, long delta, String reason) {
    }
}
