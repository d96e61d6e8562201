package com.galvitix.electroserver5.protocol.rtmp;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.common.IoSession;

/**
 * Hands out per-session sequence numbers 0, 1, 2 and so on from an atomic counter attached to the
 * session; next works only after the constructor has attached one to that session.
 */
class InvocationCounter {
    private final AtomicInteger counter = new AtomicInteger(0);

    InvocationCounter(IoSession session) {
        session.setAttribute(getClass().getName(), this);
    }

    static int next(IoSession session) {
        AtomicInteger counter = ((InvocationCounter) session.getAttribute(InvocationCounter.class.getName())).counter;
        return counter.getAndIncrement();
    }
}
