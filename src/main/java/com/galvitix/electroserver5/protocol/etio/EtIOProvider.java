/*
 * Runs ElectroServer-IO TCP listeners for the BinaryTCP and TextTCP protocols. configure must run
 * before openListener because the worker thread count is read when each listener's configuration
 * is built. For each listener, the connector's decoder publishes client messages on one channel,
 * where ElectroServerMessageProcessor consumes them. Sessions and the cross-domain handler publish
 * Writes on a second channel, which the protocol's encoder consumes. A ListenerContext owns each
 * listener's connector, fibers and open-session set, and disconnectAll tears them all down.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.entities.exceptions.StartUpException;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.IOProvider;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.protocol.etio.tcp.BinaryTCPDecoder;
import com.galvitix.electroserver5.protocol.etio.tcp.BinaryTCPEncoder;
import com.galvitix.electroserver5.protocol.etio.tcp.NioBufferMessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.etio.tcp.TextTCPDecoder;
import com.galvitix.electroserver5.protocol.etio.tcp.TextTCPEncoder;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;
import com.galvitix.io.Configuration;
import com.galvitix.io.DataEvent;
import com.galvitix.io.ElectroServerIOConnector;
import com.galvitix.io.MessageReader;
import com.galvitix.io.Session;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jetlang.channels.MemoryChannel;
import org.jetlang.core.BatchExecutor;
import org.jetlang.core.Callback;
import org.jetlang.core.RunnableExecutorImpl;
import org.jetlang.fibers.Fiber;
import org.jetlang.fibers.PoolFiberFactory;
import org.jetlang.fibers.ThreadFiber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtIOProvider implements IOProvider {
    private static final Logger logger = LoggerFactory.getLogger(EtIOProvider.class);
    private final Codec codec;
    private final RegistrySender sender;
    private final Clients clients;
    private final List<ListenerContext> contexts;
    private final UdpProvider udpProvider;
    /**
     * Stays 0 until configure sets it.
     */
    private int workerThreadCount;
    private GatewayConfiguration gatewayConfiguration;
    private ScheduledExecutorService scheduler;

    public EtIOProvider(GatewayConfiguration config, ScheduledExecutorService scheduler, Codec codec, RegistrySender sender, UdpProvider udpProvider, Clients clients) {
        this.codec = codec;
        this.scheduler = scheduler;
        this.sender = sender;
        this.clients = clients;
        this.gatewayConfiguration = config;
        this.contexts = new ArrayList<ListenerContext>();
        this.udpProvider = udpProvider;
    }

    public void configure(ThreadingConfiguration cfg, ThreadPoolConfiguration poolCfg) {
        logger.debug("Creating configuration for electroserver-io with processor thread count: {}", cfg.getProcessorThreadCount());
        this.workerThreadCount = cfg.getProcessorThreadCount();
    }

    public void disconnectAll() {
        for (ListenerContext ctx : contexts) {
            ctx.disconnect();
        }
    }

    public boolean openListener(Protocol protocol,
                                InetSocketAddress inetSocketAddress) throws Exception {

        // This check is what makes the default branches of pickDecoder and pickEncoder
        // unreachable.
        if (!isSupported(protocol)) {
            throw new IllegalArgumentException("Unable to start non-TCP connections with ElectroServer-IO provider.");
        }

        Configuration configuration = createConfiguration(protocol, inetSocketAddress);
        ListenerContext ctx = new ListenerContext(protocol, inetSocketAddress);
        // The context is recorded before start-up, and the finally block removes it again if
        // start-up does not complete.
        contexts.add(ctx);

        // Decoded client messages flow through clientMessages to the processor, and outgoing
        // Writes flow through toSend to the encoder.
        final MemoryChannel<DataEvent<ClientMessage>> clientMessages = new MemoryChannel<DataEvent<ClientMessage>>();
        final MemoryChannel<Write> toSend = new MemoryChannel<Write>();

        MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriterFactory = new NioBufferMessageReaderWriterFactory();
        CrossDomainHandler crossDomain = new CrossDomainHandler(gatewayConfiguration, toSend);
        MessageReader decoder = pickDecoder(protocol, codec, clientMessages, readerWriterFactory);
        Callback<Write> encoder = pickEncoder(protocol, codec, readerWriterFactory);

        boolean started = false;
        try {
            ctx.io = new ElectroServerIOConnector(decoder, configuration);
            // Session open and close events are handled on the context's dedicated open/close
            // thread fiber, and both handlers share the context's open-session set.
            ctx.io.opened().subscribe(ctx.openCloseFiber,
                    new SessionOpened(protocol, crossDomain, scheduler, toSend, udpProvider, clients, ctx.openSessions, gatewayConfiguration));
            ctx.io.closed().subscribe(ctx.openCloseFiber,
                    new SessionClosed(sender, clients, ctx.openSessions));
            ctx.openCloseFiber.start();
            ctx.io.start();
            logger.debug("electroserver-io has been started on {}.", inetSocketAddress);
            // Message and write subscriptions are made only after the connector has started.
            ctx.subscribe(clientMessages, new ElectroServerMessageProcessor(crossDomain, new ClientMessageToRegistryForwarder(sender)));
            ctx.subscribe(toSend, encoder);
            started = true;
            return true;
        } catch (IOException e) {
            throw new StartUpException(e);
        } finally {
            // Any failure before this point, whether an IOException rethrown as StartUpException
            // or any other exception, leaves `started` false, so the partial listener is removed
            // and its resources released.
            if (!started) {
                contexts.remove(ctx);
                ctx.disconnect();
            }
        }
    }

    private Configuration createConfiguration(Protocol protocol, InetSocketAddress inetSocketAddress) {
        Configuration configuration = new Configuration();
        configuration.setName(protocol.name());
        configuration.setWorkerThreadCount(workerThreadCount);
        // TCP no-delay is turned on for every listener.
        configuration.setTcpNoDelay(true);
        configuration.setBindAddress(inetSocketAddress);
        return configuration;
    }

    private MessageReader pickDecoder(Protocol protocol, Codec codec, MemoryChannel<DataEvent<ClientMessage>> clientMsgs,
                                      MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriter) {
        switch (protocol) {
            case BinaryTCP:
                return new BinaryTCPDecoder(codec, clientMsgs, readerWriter);
            case TextTCP:
                return new TextTCPDecoder(codec, clientMsgs, readerWriter);
            default:
                throw new IllegalStateException("Can't happen.");
        }
    }

    private Callback<Write> pickEncoder(Protocol protocol, Codec codec, MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriters) {
        switch (protocol) {
            case BinaryTCP:
                return new BinaryTCPEncoder(codec, readerWriters, gatewayConfiguration);
            case TextTCP:
                return new TextTCPEncoder(codec, readerWriters, gatewayConfiguration);
            default:
                throw new IllegalStateException("Can't happen.");
        }
    }

    public boolean isSupported(Protocol protocol) {
        return EnumSet.of(Protocol.BinaryTCP, Protocol.TextTCP).contains(protocol);
    }

    /**
     * Holds the resources of one listener so they can be released together.
     */
    private static class ListenerContext {
        private ElectroServerIOConnector io;
        private Protocol protocol;
        private InetSocketAddress address;
        private final BatchExecutor batchExecutor = new LogUncaughtExceptionBatchExecutor();
        /**
         * A single thread fiber handles open and close events for this listener, and its batch
         * executor logs uncaught exceptions.
         */
        private final Fiber openCloseFiber = new ThreadFiber(new RunnableExecutorImpl(batchExecutor), "openclose", false);
        private final ExecutorService fiberService = Executors.newSingleThreadExecutor();
        private final PoolFiberFactory fibers = new PoolFiberFactory(fiberService);
        /**
         * The set is backed by a ConcurrentHashMap because the open/close handlers change it while
         * disconnect may iterate it from another thread, and its iteration does not throw
         * ConcurrentModificationException.
         */
        private final Set<Session> openSessions = Collections.newSetFromMap(new ConcurrentHashMap<Session, Boolean>());

        ListenerContext(Protocol p, InetSocketAddress addr) {
            this.protocol = p;
            this.address = addr;
        }

        /**
         * subscribeOnProducerThread runs the callback on the publishing thread; the pool fiber
         * holds the subscription so that disposing the fibers ends it.
         */
        private <T> void subscribe(MemoryChannel<T> channel, Callback<T> callback) {
            Fiber fiber = fibers.create(batchExecutor);
            channel.subscribeOnProducerThread(fiber, callback);
            fiber.start();
        }

        /**
         * Closes every tracked session first and then stops the fibers, the fiber executor and the
         * connector.
         */
        private void disconnect() {
            for (Session client : this.openSessions) {
                client.close();
            }
            openCloseFiber.dispose();
            fibers.dispose();
            fiberService.shutdownNow();
            // `io` is still null when start-up failed before the connector was created.
            if (io != null) {
                io.dispose();
            }
        }

        @Override
        public String toString() {
            return "ListenerContext [protocol=" + protocol + ", address=" + address + "]";
        }
    }
}
