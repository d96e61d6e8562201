/*
 * Accepts client TCP connections through Netty 3, building one server bootstrap and one channel
 * group per listener. configure must be called before openListener, because openListener reads the
 * processor thread count from the stored threading configuration. Each accepted connection gets
 * its own pipeline. The pipeline frames raw bytes according to the protocol, decodes messages and
 * forwards them to the registry. Its open and close handlers share the listener's channel group
 * and a per-channel GatewayClient slot. disconnectAll shuts down every listener opened so far.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.IOProvider;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jboss.netty.bootstrap.Bootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.base64.Base64Decoder;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyIoProvider implements IOProvider {

    private static final Logger logger = LoggerFactory.getLogger(NettyIoProvider.class);
    private final Codec codec;
    private final RegistrySender sender;
    private final Clients clients;
    private final UdpProvider udpProvider;
    private final GatewayConfiguration gatewayConfiguration;
    private final ScheduledExecutorService scheduler;
    /**
     * This one zlib compressor instance is given to the opened-channel handler of every connection
     * on every listener.
     */
    private final Compressor compressor = new ZlibCompressor();
    /**
     * Holds the GatewayClient for each channel; the false argument means entries are not removed
     * automatically when a channel closes.
     */
    private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;
    private ThreadingConfiguration threadingConfiguration;
    /**
     * openListener appends one group and one bootstrap per call, and disconnectAll walks both
     * lists.
     */
    private List<ChannelGroup> channelGroups = new ArrayList();
    private List<Bootstrap> bootstraps = new ArrayList();

    public NettyIoProvider(GatewayConfiguration config, ScheduledExecutorService scheduler, Codec codec, RegistrySender sender, UdpProvider udpProvider, Clients clients) {
        this.codec = codec;
        this.scheduler = scheduler;
        this.sender = sender;
        this.clients = clients;
        this.gatewayConfiguration = config;
        this.udpProvider = udpProvider;
        gatewayClientChannelLocal = new ChannelLocal<GatewayClient>(false);
    }

    @Override
    public void configure(ThreadingConfiguration cfg, ThreadPoolConfiguration poolCfg) {
        this.threadingConfiguration = cfg;
    }

    @Override
    public void disconnectAll() {
        // Groups are closed and awaited before any bootstrap releases its thread pools, so
        // channels finish closing while their I/O threads still exist.
        for (ChannelGroup channelGroup : channelGroups) {
            channelGroup.close().awaitUninterruptibly();
        }
        for (Bootstrap bootstrap : bootstraps) {
            bootstrap.releaseExternalResources();
        }
    }

    @Override
    public boolean openListener(final Protocol protocol, InetSocketAddress inetSocketAddress) throws Exception {
        // Boss and worker threads come from two cached pools. The worker count comes from
        // threadingConfiguration, which stays null until configure has run.
        ChannelFactory factory = new NioServerSocketChannelFactory(Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool(), threadingConfiguration.getProcessorThreadCount());
        ServerBootstrap bootstrap = new ServerBootstrap(factory);
        final ChannelGroup channelGroup = new DefaultChannelGroup();

        // Runs once per accepted connection, so each handler created below belongs to a single
        // channel. The codec, sender, clients, scheduler, compressor, channelGroup and
        // ChannelLocal are shared by all connections of this listener.
        ChannelPipelineFactory channelPipelineFactory = new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                ChannelPipeline pipeline = Channels.pipeline();
                pipeline.addLast("hexLogging", new HexLoggingHandler());
                // Sits before framing, so it sees raw reads and can drop a NUL-terminated policy
                // request before the length or delimiter decoder interprets those bytes.
                pipeline.addLast("policyFileRequestDecoder", new PolicyFileRequestIgnoringDecoder());

                if (protocol == Protocol.BinaryTCP) {
                    // Reads a 4-byte length at offset 0 and strips it: for bytes 00 00 00 05
                    // followed by five payload bytes, the next handler receives just those five.
                    // failFast rejects a frame as soon as its length exceeds the configured
                    // maximum.
                    pipeline.addLast("messageLengthDecoder", new LengthFieldBasedFrameDecoder(gatewayConfiguration.getMaxInboundMessageLength(), 0, 4, 0, 4, true));
                } else if (protocol == Protocol.TextTCP) {
                    // Text frames end at a NUL byte, which is stripped, and the frame is then
                    // Base64-decoded. A protocol other than these two gets no framing decoder;
                    // isSupported admits only BinaryTCP and TextTCP.
                    pipeline.addLast("delimiterFrameDecoder", new DelimiterBasedFrameDecoder(gatewayConfiguration.getMaxInboundMessageLength(), true, true, Delimiters.nulDelimiter()));
                    pipeline.addLast("base64Decoder", new Base64Decoder());
                }

                pipeline.addLast("channelMessageDecoder", new ChannelMessageDecoder());
                pipeline.addLast("channelMessageEncoder", new ChannelMessageEncoder());


                MessageReaderWriterFactory<ChannelBuffer, ChannelBuffer> messageReaderWriterFactory = null;
                messageReaderWriterFactory = new BinaryChannelBufferMessageReaderWriterFactory();
                 
                 
                // The same binary reader/writer factory is used for both protocols, because text
                // input reaches this handler already Base64-decoded into binary.
                pipeline.addLast("protocol", new BinaryProtocolHandler(codec, gatewayClientChannelLocal, messageReaderWriterFactory));
                pipeline.addLast("messageHandler", new MessageHandler(new ClientMessageToRegistryForwarder(sender), gatewayClientChannelLocal));
                pipeline.addLast("exceptionHandler", new ExceptionHandler());
                // Both session handlers receive this listener's channelGroup, which is the same
                // group that disconnectAll closes.
                pipeline.addLast("sessionOpened", new ChannelOpenedHandler(gatewayConfiguration, clients, protocol, scheduler, channelGroup, udpProvider, compressor, gatewayClientChannelLocal));
                pipeline.addLast("sessionClosed", new ChannelClosedHandler(clients, channelGroup, gatewayClientChannelLocal, sender, scheduler));
                return pipeline;
            }
        };
        
        bootstrap.setPipelineFactory(channelPipelineFactory);
        bootstraps.add(bootstrap);
        // bind throws a ChannelException if the address cannot be bound, so reaching the return
        // means the listener is open. The bound server channel joins the group so that
        // disconnectAll closes it.
        Channel channel = bootstrap.bind(inetSocketAddress);
        channelGroup.add(channel);
        channelGroups.add(channelGroup);
        return true;
    }

    @Override
    public boolean isSupported(Protocol protocol) {
        // A new set is built on each call; only BinaryTCP and TextTCP return true.
        return EnumSet.of(Protocol.BinaryTCP, Protocol.TextTCP).contains(protocol);
    }
    
}
