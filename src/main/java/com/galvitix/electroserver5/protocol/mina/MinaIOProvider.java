/*
 * Runs the TCP side of the server on a MINA socket acceptor, keeping one ProtocolFactory per
 * Protocol and binding a listener per requested protocol. The constructor switches MINA to heap
 * buffers and indexes the factories. configure must run next, before openListener or
 * disconnectAll, because it creates the acceptor and both thread pools they rely on. Each listener
 * gets its own copy of the default config, whose chain runs the factory's filters and then
 * SetProtocolFilter, so every accepted session carries its protocol. I/O processing draws threads
 * from the acceptor pool, and filter and handler events run on the worker pool.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.IOProvider;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.ExecutorThreadModel;
import org.apache.mina.common.IoAcceptor;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoServiceConfig;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.SimpleByteBufferAllocator;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;
import org.apache.mina.transport.socket.nio.SocketSessionConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinaIOProvider implements IOProvider
{

    private static final Logger logger = LoggerFactory.getLogger(MinaIOProvider.class);
    private IoAcceptor acceptor;
    /**
     * Keyed by each factory's getProtocol; if two factories report the same protocol, the later
     * one in the array replaces the earlier.
     */
    private final Map<Protocol, ProtocolFactory> protocols;
    private ExecutorService acceptorExecutor;
    private ExecutorService messageExecutor;

    public static GatewayClient getClient(IoSession session)
    {
        // Reads the client stored by MinaClientIOSession.bindClient; null before a client is
        // bound.
        return (GatewayClient) session.getAttribute("clientHandle");
    }

    public MinaIOProvider(ProtocolFactory[] protocolFactories)
    {
        // make MINA not use direct byte buffers
        ByteBuffer.setUseDirectBuffers(false);
        // These are static MINA settings, so they apply to every MINA buffer in the process,
        // including those of the UDP acceptor.
        ByteBuffer.setAllocator(new SimpleByteBufferAllocator());

        this.protocols = new HashMap<Protocol, ProtocolFactory>(protocolFactories.length);
        for (ProtocolFactory protocolFactory : protocolFactories)
        {
            protocols.put(protocolFactory.getProtocol(), protocolFactory);
        }
    }

    public void disconnectAll()
    {
        // Unbinding first stops listening before the pools are shut down; shutdown lets already
        // submitted tasks finish rather than interrupting them.
        acceptor.unbindAll();

        acceptorExecutor.shutdown();
        messageExecutor.shutdown();
    }

    @Override
    public void configure(ThreadingConfiguration threadConfig, ThreadPoolConfiguration poolConfiguration)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Socket Acceptor created [processorThreadCount=" + threadConfig.getProcessorThreadCount() + "]");
        }

        // The counters give each thread a distinct name, such as acceptor-1-mina-ES5, then
        // acceptor-2-mina-ES5; the cached pool adds threads as the acceptor asks for them.
        final AtomicInteger acceptorCount = new AtomicInteger(0);
        acceptorExecutor = Executors.newCachedThreadPool(new ThreadFactory()
        {

            @Override
            public Thread newThread(Runnable r)
            {
                return new Thread(r, "acceptor-" + acceptorCount.incrementAndGet() + "-mina-ES5");
            }
        });

        final AtomicInteger messageCount = new AtomicInteger(0);
        // The worker pool size equals processorThreadCount, so a count of 4 yields threads named
        // worker-1-mina-ES5 through worker-4-mina-ES5.
        messageExecutor = Executors.newFixedThreadPool(threadConfig.getProcessorThreadCount(), new ThreadFactory()
        {

            @Override
            public Thread newThread(Runnable r)
            {
                return new Thread(r, "worker-" + messageCount.incrementAndGet() + "-mina-ES5");
            }
        });
        // The same count sets the number of I/O processors, which take their threads from
        // acceptorExecutor.
        acceptor = new SocketAcceptor(threadConfig.getProcessorThreadCount(), acceptorExecutor);

        IoServiceConfig config = acceptor.getDefaultConfig();
        // TCP options are applied only when the session config is socket-specific: Nagle's
        // algorithm is turned off so small messages go out at once, and both buffers are set to
        // 65536 bytes.
        if (config.getSessionConfig() instanceof SocketSessionConfig)
        {
            SocketSessionConfig socketSessionConfig = (SocketSessionConfig) config.getSessionConfig();
            socketSessionConfig.setTcpNoDelay(true);
            socketSessionConfig.setReceiveBufferSize(65536);
            socketSessionConfig.setSendBufferSize(65536);
        }

        // The thread model hands filter and handler events to messageExecutor, so that work runs
        // on the worker threads rather than on the I/O processor threads.
        ExecutorThreadModel model = ExecutorThreadModel.getInstance("ES5-worker");

        model.setExecutor(messageExecutor);
        config.setThreadModel(model);

    }

    @Override
    public boolean isSupported(Protocol protocol)
    {
        return protocols.containsKey(protocol);
    }

    @Override
    public boolean openListener(Protocol protocol, java.net.InetSocketAddress inetSocketAddress) throws Exception
    {
        // An unsupported protocol fails with IllegalStateException before anything is bound.
        if (!isSupported(protocol))
        {
            throw new IllegalStateException("Can't start listener for " + protocol + " - not installed in server.");
        }
        boolean result = false;
        ProtocolFactory protocolFactory = protocols.get(protocol);

        if (logger.isDebugEnabled())
        {
            logger.debug("openListener() " + inetSocketAddress.getHostName() + " " + protocol);
        }
        // Cloning leaves the default config untouched, so each protocol's listener carries only
        // its own filter chain builder while inheriting the settings made in configure.
        SocketAcceptorConfig config = (SocketAcceptorConfig) acceptor.getDefaultConfig().clone();
        config.setFilterChainBuilder(new ProtocolAddingFilterChainBuilder(protocol, protocolFactory.getIoFilterChainBuilder()));
        acceptor.bind(inetSocketAddress, protocolFactory.getIoHandler(), config);
        // Reached only when bind did not throw, so the method either returns true or propagates
        // the bind exception.
        result = true;
        return result;
    }

    private static class ProtocolAddingFilterChainBuilder implements IoFilterChainBuilder
    {

        private final IoFilter protocolFilter;
        private final IoFilterChainBuilder builder;

        ProtocolAddingFilterChainBuilder(Protocol protocol, IoFilterChainBuilder builder)
        {
            this.builder = builder;
            protocolFilter = new SetProtocolFilter(protocol);
        }

        public void buildFilterChain(IoFilterChain chain) throws Exception
        {
            builder.buildFilterChain(chain);
            // Added after the factory's filters, so it is the last filter in the chain.
            chain.addLast("setProtocol", protocolFilter);
        }
    }

}
