/*
 * Builds the RTMP side of the server: a single FlashComIoHandler, which owns a StreamManager over
 * the video directory, and a filter chain builder, both handed out through the ProtocolFactory
 * getters. Each session's chain passes its data through the handshake, the AMF codec, message
 * conversion, optional packet printing, bytes-read acknowledgements and client message support
 * before it reaches the handler. The main method binds a standalone acceptor. Its RegistrySender
 * answers each login request with a refusal and discards every other message.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;
import com.galvitix.electroserver5.protocol.rtmp.messages.MessageConversionFilter;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoHandler;
import org.apache.mina.common.SimpleByteBufferAllocator;
import org.apache.mina.filter.LoggingFilter;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flash Communication Service Protocol Factory
 */
public class RtmpProtocolFactory implements ProtocolFactory {

    /**
     * getIoHandler returns this same instance on every call, so every session bound with it shares
     * one handler.
     */
    private final FlashComIoHandler handler;
    private final IoFilterChainBuilder builder;

    /**
     * The scheduled executor goes to the handler, while bgExecutor and videoDirectory reach only
     * the StreamManager that the handler owns.
     */
    public RtmpProtocolFactory(ScheduledExecutorService executor, ExecutorService bgExecutor, File videoDirectory, RegistrySender registrySender, Clients clients) {
        handler = new FlashComIoHandler(executor, new StreamManager(videoDirectory, bgExecutor), registrySender, clients);
        builder = new RtmpIoFilterChainBuilder();
    }

    public Protocol getProtocol() {
        return Protocol.RTMP;
    }

    public IoFilterChainBuilder getIoFilterChainBuilder() {
        return builder;
    }

    public IoHandler getIoHandler() {
        return handler;
    }

    /**
     * Filter instances are fields, so every session shares them. Per-session state must live in
     * session attributes.
     */
    private static class RtmpIoFilterChainBuilder implements IoFilterChainBuilder {

        private final HandshakeFilter handshakeFilter = new HandshakeFilter();
        private final ProtocolCodecFilter protocolCodecFilter = new ProtocolCodecFilter(new AMFProtocolCodecFactory());
        private final MessageConversionFilter messageConversionFilter = new MessageConversionFilter();
        /**
         * Created even when debug output is off. It is only added to a chain when the PacketLogger
         * logger has debug enabled.
         */
        private final PacketLogger packetLogger = new PacketLogger();
        /**
         * Its next acknowledgement threshold is kept in a session attribute keyed by its class
         * name, so this one instance serves all sessions.
         */
        private final SendBytesReadIoFilter sendBytesReadIoFilter = new SendBytesReadIoFilter();
        private final ClientMessageSupportFilter clientMessageSupport = new ClientMessageSupportFilter();

        /**
         * Order matters. The handshake is completed before the codec sees any bytes. The codec
         * output is then converted to Event objects, which PacketLogger formats. Debug levels are
         * checked only when each session's chain is built.
         */
        public void buildFilterChain(IoFilterChain chain) throws Exception {
            // Added first, so it logs session events and raw buffers before the handshake or the
            // codec change them.
            Logger eslog = LoggerFactory.getLogger(LoggingFilter.class);
            if (eslog.isDebugEnabled()) {
                chain.addLast("mina logging", new LoggingFilter());
            }
            chain.addLast("handshake", handshakeFilter);
            chain.addLast("amf protocol", protocolCodecFilter);
            chain.addLast("amf message to event", messageConversionFilter);
            Logger rtmplog = LoggerFactory.getLogger(PacketLogger.class);
            // PacketLogger writes to standard output, not through rtmplog. The logger's level only
            // decides whether the filter is in the chain.
            if (rtmplog.isDebugEnabled()) {
                chain.addLast("logging", packetLogger);
            }
            // It compares session.getReadBytes() with its threshold once for each converted
            // message that reaches it, not once for each socket read.
            chain.addLast("send bytes read", sendBytesReadIoFilter);
            chain.addLast("es4 client message support", clientMessageSupport);
        }
    }

    public static void main(String... args) throws Exception {
        // Heap buffers from the simple allocator are used for this standalone run.
        ByteBuffer.setAllocator(new SimpleByteBufferAllocator());
        ByteBuffer.setUseDirectBuffers(false);

		// start the acceptor
        ExecutorService executor = Executors.newCachedThreadPool();
        // A single I/O processor thread serves every connection, and filter and handler work runs
        // on the cached pool.
        SocketAcceptor acceptor = new SocketAcceptor(1, executor);
        // No registry stands behind this acceptor: a login is refused and anything else is dropped.
        // Unlogged clients are dropped after 60 s, as the shipped settings say.
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(10);
        RegistryConfiguration configuration = new RegistryConfiguration();
        configuration.setNotLoggedInDisconnectTime(60);
        // Declared final so that the anonymous RegistrySender below can use it to route the
        // refusal back to the client.
        final Clients clients = new Clients(configuration, scheduler);
        RegistrySender noRegistry = new RegistrySender() {
            // Messages written without a DeliveryDetail have no client id to reply to, so they are
            // dropped.
            public void write(Message message) {
            }

            public void write(InternalMessage message) {
            }

            // Only ClientLoginRequestMessage gets a reply. The refusal goes to the client id in
            // the detail, through the same Clients instance that the handler uses.
            public void write(DeliveryDetail detail, Message message) {
                if (message instanceof ClientLoginRequestMessage) {
                    ClientLoginResponseMessage refused = new ClientLoginResponseMessage();
                    refused.setSuccessful(false);
                    clients.sendMessageToClient(detail.getClientId(), refused);
                }
            }
        };
        // The scheduler is shared by the handler and by Clients for its disconnect timer. The
        // cached pool serves both the acceptor and the StreamManager's background work. "video"
        // resolves against the working directory.
        RtmpProtocolFactory factory = new RtmpProtocolFactory(scheduler, executor, new File("video"), noRegistry, clients);

		SocketAcceptorConfig cfg = new SocketAcceptorConfig();
        // Only the chain builder goes in the config; the handler is given separately when bind is
        // called.
        cfg.setFilterChainBuilder(factory.getIoFilterChainBuilder());
        // 1935 is the standard RTMP port.
        acceptor.bind(new InetSocketAddress(1935), factory.getIoHandler(), cfg);
    }
}
