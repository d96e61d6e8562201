/*
 * Sets up each newly connected channel. It first writes the cross-domain policy, then inserts the
 * message-flags and compression handlers ahead of the existing "protocol" handler, plus framing
 * encoders ahead of "channelMessageEncoder" for the two TCP protocols. It then wraps the channel
 * in a NettyClientIoSession, creates a gateway client with new security tokens, registers the
 * channel and client, binds the client to the channel through the ChannelLocal and sends the
 * connection response. The pipeline must already contain handlers named "protocol" and
 * "channelMessageEncoder", or the insertions fail.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.DefaultGatewayClient;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.CrossDomainMessageFactory;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledExecutorService;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.handler.codec.base64.Base64Encoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelOpenedHandler extends SimpleChannelHandler {

	private final static Logger logger = LoggerFactory.getLogger(ChannelOpenedHandler.class);
	private final GatewayConfiguration gatewayConfiguration;
	private final Clients clients;
	private final Protocol protocol;
	/**
	 * Milliseconds that writeAndCloseConnection waits before forcing a close; passed to every
	 * session this handler creates.
	 */
	private final long sendAndCloseWindow;
	private final ScheduledExecutorService scheduler;
	private final ChannelGroup channelGroup;
	private final UdpProvider udpProvider;
	private final Compressor compressor;
	private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;

	public ChannelOpenedHandler(
			GatewayConfiguration gatewayConfiguration,
			Clients clients,
			Protocol protocol,
			ScheduledExecutorService scheduler,
			ChannelGroup channelGroup,
			UdpProvider udpProvider,
			Compressor compressor,
			ChannelLocal<GatewayClient> gatewayClientChannelLocal) {
		this.gatewayConfiguration = gatewayConfiguration;
		this.clients = clients;
		this.protocol = protocol;
		this.scheduler = scheduler;
		this.channelGroup = channelGroup;
		this.udpProvider = udpProvider;
		this.compressor = compressor;
		this.gatewayClientChannelLocal = gatewayClientChannelLocal;
		// The "es." property wins over the "es4." one, and 5000 is used when neither is set; a
		// non-numeric value makes Long.parseLong throw, so the handler cannot be built.
		sendAndCloseWindow = Long.parseLong(System.getProperty("es.client.send-and-close.window",
				System.getProperty("es4.client.send-and-close.window", "5000")));
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx,
			ChannelStateEvent e) throws Exception {

		// Written before the flags and compression handlers are inserted below, so the policy
		// reply does not go through them.
		sendCrossDomainResponse(ctx);

		ChannelPipeline pipeline = ctx.getPipeline();
		/*
		The compressionHandler goes before the protocol handler, and the
		messageFlags handler goes before the compressionHandler.
		 */
		pipeline.addBefore(
				"protocol",
				"compressionHandler",
				new CompressionHandler(compressor, gatewayConfiguration));

		// Placing messageFlags before compressionHandler means inbound data has its flags byte
		// stripped before decompression reads it. Outbound, compression sets the flag before
		// messageFlags prepends it.
		pipeline.addBefore(
				"compressionHandler",
				"messageFlags",
				new MessageFlagsHandler());

		// Binary TCP frames each outgoing message with a 4-byte length header.
		if (protocol == Protocol.BinaryTCP) {
			pipeline.addBefore(
					"channelMessageEncoder",
					"messageLengthEncoder",
					new LengthFieldPrepender(4));
		} else if (protocol ==  Protocol.TextTCP) {
			pipeline.addBefore(
					"channelMessageEncoder",
					"nullAppendingEncoder",
					new NullAppendingEncoder());

			// Both text encoders are inserted directly before channelMessageEncoder, so
			// base64Encoder ends up after nullAppendingEncoder. Outbound data is therefore
			// base64-encoded without line breaks and then null-terminated.
			pipeline.addBefore(
					"channelMessageEncoder",
					"base64Encoder",
					new Base64Encoder(false));
		}

		NettyClientIoSession sessionWrapper = new NettyClientIoSession(ctx.getChannel(), protocol, scheduler, sendAndCloseWindow, udpProvider);
		InetSocketAddress address = (InetSocketAddress) ctx.getChannel().getRemoteAddress();
		// A client is registered only when the remote address exists, is resolved and carries an
		// IP. Otherwise an already closed channel is closed, and an open one raises
		// IllegalStateException.
		if (null != address && !address.isUnresolved() && address.getAddress() != null) {
			GatewayClient client = new DefaultGatewayClient(sessionWrapper);
			client.setSecurityTokens(new SecurityTokens());
			channelGroup.add(ctx.getChannel());
			clients.add(client, false);
			// Binds the client to the channel before the response is sent and the event is passed
			// on, so later handlers can look it up.
			gatewayClientChannelLocal.set(ctx.getChannel(), client);
			logger.info("clientId: {} has connected.", client.getClientId());
			// The connection response carries the hash id of the tokens created just above.
			sendConnectionResponse(ctx, client);
			super.channelConnected(ctx, e);
		} else {
			if (!ctx.getChannel().isOpen()) {
				ctx.getChannel().close();
			} else {
				throw new IllegalStateException(ctx.getChannel() + " / " + ctx.getChannel().isOpen()
						+ " has no remote socket address or has an unresolved host-name.");
			}
		}
	}

	/**
	 * Respond with the policy necessary for browser clients to function.  The local address
	 * is passed to the policy factory unless a custom policy file is enabled.
	 *
	 * @param ctx the context.
	 * @throws Exception if there is a problem.
	 */
	private void sendCrossDomainResponse(ChannelHandlerContext ctx) throws Exception {
		// Stays null when a custom policy file is enabled, and the factory is then called without
		// an address.
		InetSocketAddress localAddress = null;
		if (!gatewayConfiguration.getPolicyConfiguration().isCustomFileEnabled()) {
			localAddress = (InetSocketAddress) ctx.getChannel().getLocalAddress();
			// A missing local address on a channel that is already closed ends quietly with no
			// policy written; on an open channel it is an error.
			if (localAddress == null) {
				if (!ctx.getChannel().isOpen()) {
					ctx.getChannel().close();
					return;
				} else {
					throw new IllegalStateException(ctx.getChannel() + " / " + ctx.getChannel().isOpen() + " has no local socket address");
				}
			}
		}
		Channels.write(ctx.getChannel(), CrossDomainMessageFactory.create(gatewayConfiguration.getPolicyConfiguration(), localAddress));
	}

	private void sendConnectionResponse(ChannelHandlerContext ctx,
			GatewayClient client) throws Exception {
		ClientConnectionResponseMessage response = new ClientConnectionResponseMessage();
		// The connection response always uses message number 0 and reports success.
		response.setMessageNumber(0);
		response.setSuccessful(true);
		response.setHashId(client.getSecurityTokens().getHashId());
		ProtocolConfiguration protocolConfiguration = new ProtocolConfiguration();
		// Tells the client the same threshold that CompressionHandler applies to outgoing
		// messages.
		protocolConfiguration.setMessageCompressionThreshold(gatewayConfiguration.getMessageSizeCompressionThreshold());
		response.setProtocolConfiguration(protocolConfiguration);
		Channels.write(ctx.getChannel(), response);
	}

}
