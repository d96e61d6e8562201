/*
 * Assembles and runs the PicoContainer hierarchy for a gateway process. start takes a root
 * container from the base class, registers the configuration and StartupExceptions, and adds a
 * child container. That child holds the gateway server, client registry, I/O handlers, codecs,
 * filter chains and protocol factories, and start then starts the root. Components in the child
 * are built by PicoContainer from their constructors and can draw dependencies from the root. stop
 * stops the root and then disposes of it.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.protocol.ClientProtocolHandler;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MultiplexingIOProvider;
import com.galvitix.electroserver5.protocol.mina.ClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.CommonProtocolIoFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.DisconnectedClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.GatewayUdpIoAcceptor;
import com.galvitix.electroserver5.protocol.mina.MinaUDPProviderImpl;
import com.galvitix.electroserver5.protocol.mina.ProtocolFilter;
import com.galvitix.electroserver5.protocol.mina.base64.Base64FilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.base64.Base64MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.base64.Base64ProtocolFactory;
import com.galvitix.electroserver5.protocol.mina.base64.NoNullsBase64MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.binary.BinaryFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.binary.BinaryProtocolFactory;
import com.galvitix.electroserver5.protocol.mina.binary.ByteBufferMessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.crypto.DHKeyExchangeIoFilter;
import com.galvitix.electroserver5.protocol.mina.http.HttpProtocolFactory;
import com.galvitix.electroserver5.protocol.rtmp.RtmpProtocolFactory;
import com.galvitix.electroserver5.protocol.udp.UdpFilterChainBuilder;
import com.galvitix.electroserver5.protocol.udp.UdpIoHandler;
import com.galvitix.electroserver5.protocol.udp.UdpProtocolFactory;
import com.galvitix.electroserver5.servers.AbstractContainerFactory;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.adapters.ServerComponentAdapter;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;
import com.galvitix.electroserver5.servers.gateway.transactions.TransactionHandler;

import java.io.File;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;
import org.picocontainer.Startable;
import org.picocontainer.defaults.CachingComponentAdapter;
import org.picocontainer.defaults.ComponentParameter;
import org.picocontainer.defaults.ConstantParameter;

public class GatewayContainerFactory extends AbstractContainerFactory implements Startable {

    private final GatewayConfiguration configuration;
    /**
     * Null until start(); calling stop() first would fail on it.
     */
    private MutablePicoContainer container;

    public GatewayContainerFactory(GatewayConfiguration configuration) {
        this.configuration = configuration;

    }

    /**
     * Builds the entire PicoContainer hierarchy and starts it.
     */
    public void start() {
        // Anything the gateway components need but this class does not register has to be
        // resolvable through this root. That includes the RegistryConfiguration and
        // ScheduledThreadPoolExecutor that Clients takes.
        container = super.create();

        // Registered as an instance, so components asking for a GatewayConfiguration receive this
        // exact object.
        container.registerComponentInstance(configuration);


        container.registerComponentImplementation(StartupExceptions.class);

        // The child is added before start, so its components take part when the root is started.
        addGatewayServerContainer(container);

        container.start();
    }

    public void stop() {
        this.container.stop();
        this.container.dispose();
    }

    /**
     * Creates a child of parent and returns it. The child's components can use those in parent,
     * but parent cannot see the child's components.
     */
    public MutablePicoContainer addGatewayServerContainer(MutablePicoContainer parent) {
        MutablePicoContainer server = parent.makeChildContainer();
        // CachingComponentAdapter makes every request for GatewayServer return the single instance
        // built by ServerComponentAdapter.
        server.registerComponent(new CachingComponentAdapter(new ServerComponentAdapter(GatewayServer.class, GatewayServer.class)));
        server.registerComponentImplementation(State.class);
        server.registerComponentImplementation(GatewayEndpoint.class);
        server.registerComponentImplementation(MinaUDPProviderImpl.class);
        server.registerComponentImplementation(ClientIoHandler.class);
        server.registerComponentImplementation(UdpIoHandler.class);
        server.registerComponentImplementation(GatewayUdpIoAcceptor.class);
        server.registerComponentImplementation(DisconnectedClientIoHandler.class);
        server.registerComponentImplementation(Clients.class);
        server.registerComponentImplementation(ClientMessageToRegistryForwarder.class);
        server.registerComponentImplementation(GatewayId.class);
        // The first constructor argument is resolved from the container by type. The second is
        // fixed to this child container itself, giving TransactionHandler access to the components
        // registered here.
        server.registerComponentImplementation(TransactionHandler.class,
                TransactionHandler.class,
                new Parameter[]{
                    new ComponentParameter(),
                    new ConstantParameter(server)});

        server.registerComponentImplementation(MultiplexingIOProvider.class);
        server.registerComponentImplementation(ProtocolFilter.class);

        server.registerComponentImplementation(Codec.class);
        server.registerComponentImplementation(ClientProtocolHandler.class);
        server.registerComponentImplementation(ByteBufferMessageReaderWriterFactory.class);
        server.registerComponentImplementation(CommonProtocolIoFilterChainBuilder.class);
        server.registerComponentImplementation(BinaryFilterChainBuilder.class);
        server.registerComponentImplementation(UdpFilterChainBuilder.class);
        server.registerComponentImplementation(DHKeyExchangeIoFilter.class);

        server.registerComponentImplementation(Base64FilterChainBuilder.class);
        server.registerComponentImplementation(Base64MessageReaderWriterFactory.class);
        server.registerComponentImplementation(NoNullsBase64MessageReaderWriterFactory.class);

        // Each protocol factory is registered by class only and built by constructor injection
        // when first needed.
        server.registerComponentImplementation(BinaryProtocolFactory.class);
        server.registerComponentImplementation(RtmpProtocolFactory.class);
        server.registerComponentImplementation(HttpProtocolFactory.class);
        server.registerComponentImplementation(Base64ProtocolFactory.class);
        server.registerComponentImplementation(UdpProtocolFactory.class);

        // Resolved against the process working directory. mkdirs leaves an existing directory
        // alone, and its result is not checked.
        File file = new File("video");
        file.mkdirs();
        // Registered as an instance, so any component here whose constructor asks for a File
        // receives this directory.
        server.registerComponentInstance(file);

        return server;
    }
}
