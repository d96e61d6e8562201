/*
 * Ends the inbound pipeline: each decoded Message is tied to the GatewayClient that was bound to
 * the channel at connect time, then routed. The message number becomes the request id. Login
 * requests get the session's protocol, hash id and raw remote IP. DHKeyHelper may consume
 * key-exchange messages, and encryption on/off requests are handled here by adding or removing the
 * "encryptionHandler" in the pipeline. Everything else goes to the registry forwarder.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.event.ClientEncryptionStateChangeEvent;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.DHKeyHelper;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles all incoming messages by wrapping them and send them off to the registry.
 */
public class MessageHandler extends SimpleChannelUpstreamHandler {

	private final static Logger logger = LoggerFactory.getLogger(MessageHandler.class);
	private final ClientMessageToRegistryForwarder forwarder;
	private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;

	public MessageHandler(
			ClientMessageToRegistryForwarder forwarder,
			ChannelLocal<GatewayClient> gatewayClientChannelLocal) {
		this.forwarder = forwarder;
		this.gatewayClientChannelLocal = gatewayClientChannelLocal;
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, final MessageEvent e) throws Exception {
		Message message = (Message) e.getMessage();
		logger.debug("messageReceived {}", message);
		// Expects the client to have been bound when the channel connected; if no client is bound,
		// the next line throws a NullPointerException.
		GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
		ClientIOSession session = client.getClientIOSession();

		// Replies are matched to requests by the client's own message number.
		message.setRequestId(message.getMessageNumber());
		if (message.getMessageType() == MessageType.LoginRequest) {
			ClientLoginRequestMessage msg = (ClientLoginRequestMessage) message;
			msg.setProtocol(session.getProtocol());
			msg.setHashId(client.getSecurityTokens().getHashId());
			// Stores the raw IP bytes: 4 for IPv4, 16 for IPv6.
			msg.setRemoteAddress(session.getRemoteAddress().getAddress().getAddress());
		}

		// A true result means the key-exchange message was handled here, so it is not forwarded.
		if (DHKeyHelper.handleDhKeyMessages(message, client)) {
			return;
		}

		// Encryption toggles change this channel's pipeline and are never forwarded to the
		// registry.
		if (message.getMessageType() == MessageType.EncryptionStateChange) {
			modifyCryptoState(ctx, client, (ClientEncryptionStateChangeEvent) message);
			return;
		}

		// Any message reaching this point must be a ClientMessage, or the cast fails.
		forwarder.forward(client, (ClientMessage) message);
	}

	/**
	 * This method deals with turning encryption on and off by adding or removing the
	 * handler named "encryptionHandler" after the "messageFlags" handler.
	 *
	 * @param ctx    the context.
	 * @param client the client.
	 * @param event  the event, either send true or false to turn encryption on or off.
	 */
	private void modifyCryptoState(ChannelHandlerContext ctx, GatewayClient client, ClientEncryptionStateChangeEvent event) {
		ClientIOSession session = client.getClientIOSession();
		ChannelPipeline pipeline = ctx.getPipeline();
		// Encryption can only be turned on once a key exchange context exists and has produced a
		// shared secret.
		boolean ready = client.getSecurityTokens().getDhKeyExchangeContext() != null && client.getSecurityTokens().getDhKeyExchangeContext().getSharedSecret() != null;
		// The pipeline itself records whether encryption is on: it is on exactly when a handler
		// named "encryptionHandler" is present.
		boolean active = pipeline.get("encryptionHandler") != null;
		// Of the five cases, only two change anything: turning off while active, and turning on
		// while inactive with the key exchange complete. The other three send a crypto error and
		// leave the pipeline as it was.
		if (active) {
			if (event.isEncryptionOn()) {
				logger.warn("encryption is already on");
				IOErrorHandler.sendCryptoError(client, session);
			} else {
				// The confirmation is sent first, then the handler is removed.
				ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
				r.setEncryptionOn(false);
				client.send(r);
				pipeline.remove("encryptionHandler");
			}
		} else {
			if (event.isEncryptionOn()) {
				if (ready) {
					ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
					r.setEncryptionOn(true);
					client.send(r);
					// Added directly after messageFlags, the handler sits between messageFlags and
					// compression. Inbound data is decrypted after the flags byte is stripped and
					// before decompression. Outbound data is encrypted after compression, and its
					// flags byte is not encrypted.
					pipeline.addAfter(
							"messageFlags",
							"encryptionHandler",
							new AesEncryptionHandler(gatewayClientChannelLocal));
				} else {
					logger.warn("key exchange not complete, cannot enable encryption");
					IOErrorHandler.sendCryptoError(client, session);
				}
			} else {
				logger.warn("encryption is not on, cannot turn off");
				IOErrorHandler.sendCryptoError(client, session);
			}
		}
	}

}
