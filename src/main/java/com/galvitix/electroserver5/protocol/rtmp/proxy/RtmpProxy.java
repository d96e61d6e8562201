package com.galvitix.electroserver5.protocol.rtmp.proxy;

import com.galvitix.electroserver5.protocol.rtmp.AMFProtocolCodecFactory;
import com.galvitix.electroserver5.protocol.rtmp.PacketLogger;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.SimpleByteBufferAllocator;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;

/**
 * Listens on loopback port 1935 and relays each connection to the host and port given as
 * arguments, logging decoded traffic in both directions.
 */
public class RtmpProxy {
    public static void main(String... args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: RtmpProxy <host> <port>");
            System.exit(-1);
        }

        // Where the connections will be forwarded to
        final InetSocketAddress target = new InetSocketAddress(args[0], Integer.parseInt(args[1]));
        System.out.println("Will proxy to " + target);

        // All ByteBuffers in this process come from the simple allocator, as heap buffers.
        ByteBuffer.setAllocator(new SimpleByteBufferAllocator());
        ByteBuffer.setUseDirectBuffers(false);
        final ExecutorService executor = Executors.newCachedThreadPool();

        // The acceptor and the outgoing connector share this executor.
        final SocketAcceptor acceptor = new SocketAcceptor(1, executor);
        final SocketAcceptorConfig config = new SocketAcceptorConfig();

        // Open a new connection and send all communications to the target
        config.getFilterChain().addLast("proxy", new ReceiverProxyFilter(target, executor));

        // Skip the handshake bytes
        config.getFilterChain().addLast("handshake", new ProxyHandshakeFilter());

        // Receive the ByteBuffers and convert them into ActionScript objects
        config.getFilterChain().addLast("amf protocol", new ProtocolCodecFilter(new AMFProtocolCodecFactory()));

        // Convert ActionScript messages into event objects
        config.getFilterChain().addLast("amf message to event", new ReadOnlyMessageConversionFilter());

        // Just log traffic
        acceptor.bind(new InetSocketAddress("127.0.0.1", 1935), new ProxyIoHandler(PacketLogger.Direction.in), config);
    }
}
