/*
 * Drops each session's leading handshake bytes before anything reaches the AMF decoder. It counts
 * consumed bytes in a per-session counter attribute and forwards only what lies past the limit.
 */
package com.galvitix.electroserver5.protocol.rtmp.proxy;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

/**
 * Ignore the handshake: the first 3073 bytes of a session are skipped
 */
class ProxyHandshakeFilter extends IoFilterAdapter {
    @Override
    public void messageReceived(IoFilter.NextFilter nextFilter, IoSession session, Object rawMessage) throws Exception {
        final ByteBuffer message = (ByteBuffer) rawMessage;

        final AtomicInteger counter = getCounter(session);
        final int i = counter.get();
        if (i >= 3073) {
            nextFilter.messageReceived(session, message);
            return;
        }

        final int need = 3073 - i;
        // Example: a counter at 3000 and a 100-byte buffer give need 73, so 73 bytes are skipped
        // and the last 27 go on. A buffer that fits within need is only counted and never
        // forwarded.
        if (message.remaining() <= need) {
            counter.addAndGet(message.remaining());
        } else {
            counter.addAndGet(need);
            message.skip(need);
            nextFilter.messageReceived(session, message);
        }
    }

    private static AtomicInteger getCounter(IoSession session) {
        AtomicInteger i = (AtomicInteger) session.getAttribute("counter");
        if (null == i) {
            i = new AtomicInteger();
            session.setAttribute("counter", i);
        }
        return i;
    }
}
