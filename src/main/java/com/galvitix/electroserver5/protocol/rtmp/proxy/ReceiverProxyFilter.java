package com.galvitix.electroserver5.protocol.rtmp.proxy;

import com.galvitix.electroserver5.protocol.rtmp.AMFProtocolCodecFactory;
import com.galvitix.electroserver5.protocol.rtmp.PacketLogger;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;

import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.apache.mina.transport.socket.nio.SocketConnectorConfig;

/**
 * When a service connects, redirect the connection elsewhere, and send traffic back to the service
 */
class ReceiverProxyFilter extends ProxyFilter {
    /**
     * One connector with one I/O processor serves every outgoing connection to the target.
     */
    private final SocketConnector connector;
    private final InetSocketAddress target;

    ReceiverProxyFilter(InetSocketAddress target, ExecutorService executor) {
        // The outgoing chain mirrors the accepted one. "proxy" comes first so raw bytes are copied
        // back before the handshake filter or codec consumes them.
        final SocketConnectorConfig config = new SocketConnectorConfig();

        // Pass traffic from the target back to the accepted session
        config.getFilterChain().addLast("proxy", new ProxyFilter());

        // Skip the handshake bytes
        config.getFilterChain().addLast("handshake", new ProxyHandshakeFilter());

        // Receive the ByteBuffers and convert them into ActionScript objects
        config.getFilterChain().addLast("amf protocol", new ProtocolCodecFilter(new AMFProtocolCodecFactory()));

        // Convert ActionScript messages into event objects
        config.getFilterChain().addLast("amf message to event", new ReadOnlyMessageConversionFilter());


        // Use the shared executor
        this.connector = new SocketConnector(1, executor);
        this.connector.setDefaultConfig(config);
        this.target = target;
    }

    // Opens the connection to the target when a client connects
    @Override
    public void sessionOpened(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {
        // Each accepted session gets its own connection to the target, logged as outgoing traffic.
        final ConnectFuture future = connector.connect(target, new ProxyIoHandler(PacketLogger.Direction.out));

        // Blocks until the connection is established
        future.join();
        // The connect has been joined, so the session is taken only after the attempt has
        // finished.
        final IoSession remote = future.getSession();

        // Linked both ways, so ProxyFilter on either side can find its peer for writes and for
        // close.
        session.setAttribute("remote", remote);
        remote.setAttribute("remote", session);
        nextFilter.sessionOpened(session);
    }
}
