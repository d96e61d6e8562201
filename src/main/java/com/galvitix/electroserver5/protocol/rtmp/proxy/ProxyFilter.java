package com.galvitix.electroserver5.protocol.rtmp.proxy;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

/**
 * Copies all bytes received to a remote connection
 * <p>
 * All bytes are dumped as they are received
 */
class ProxyFilter extends IoFilterAdapter{

    @Override
    public void messageReceived(IoFilter.NextFilter nextFilter, IoSession session, Object message) throws Exception {
        // Requires the "remote" attribute, which ReceiverProxyFilter sets on both sessions of a
        // pair, so each side forwards to its peer.
        final IoSession remote = (IoSession) session.getAttribute("remote");
        ByteBuffer buffer = (ByteBuffer) message;
        // The peer gets its own duplicate, so its position changes do not move the buffer passed
        // down this chain.
        remote.write(buffer.duplicate());

        // You must set autoexpand or you will get stuck with the original read limit

        final ByteBuffer buf = buffer.duplicate().setAutoExpand(true);
        super.messageReceived(nextFilter, session, buf);
    }

    /**
     * Closing either side closes its peer as well.
     */
    public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {
        final IoSession remote = (IoSession) session.getAttribute("remote");
        if (remote != null) {
            remote.close();
        }
        super.sessionClosed(nextFilter, session);
    }
}
