/*
 * Adapts one Netty channel to the ClientIOSession interface. Plain writes are offered to the
 * UdpProvider first and go over the channel only when it declines them. writeAndCloseConnection
 * closes the channel once the write finishes, or forcibly once the send-and-close window passes.
 * The session also holds per-client values that callers set and read back: security tokens,
 * request id, UDP port, message type and an encryption flag. It exposes its SessionStatistics
 * counters through the getters.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.SessionStatistics;
import com.galvitix.electroserver5.protocol.UdpProvider;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.Channels;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyClientIoSession implements ClientIOSession {

	private final static Logger logger = LoggerFactory.getLogger(NettyClientIoSession.class);
	private final Channel channel;
	private final Protocol protocol;
	private final ScheduledExecutorService scheduler;
	private final long sendAndCloseWindow;
	private final UdpProvider udpProvider;
	/**
	 * Created once per session; the four count getters read from it, and getStatistics hands it to
	 * code in the same package.
	 */
	private final SessionStatistics statistics;
	private SecurityTokens securityTokens;
	/**
	 * Boxed so that it stays null until a value is set; udpPort works the same way.
	 */
	private Integer requestId;
	private Integer udpPort;
	private MessageType messageType;
	private boolean encryptionEnabled;

	public NettyClientIoSession(
			Channel channel,
			Protocol protocol,
			ScheduledExecutorService scheduler,
			long sendAndCloseWindow,
			UdpProvider udpProvider) {
		this.channel = channel;
		this.protocol = protocol;
		this.scheduler = scheduler;
		this.sendAndCloseWindow = sendAndCloseWindow;
		this.udpProvider = udpProvider;
		statistics = new SessionStatistics();
	}

	public void bindClient(GatewayClient gatewayClient){

	}

	@Override
	public InetSocketAddress getRemoteAddress() {
		return (InetSocketAddress) channel.getRemoteAddress();
	}

	@Override
	public void write(final Message msg) {
		// The message goes to the TCP channel only when the UDP provider returns false, meaning it
		// did not take the message.
		if (!udpProvider.handleUdpMessage(this, getRemoteAddress(), msg)) {
			Channels.write(channel, msg);
		}
	}

	public void writeAndCloseConnection(final Message msg) {
		final ChannelFuture future = Channels.write(channel, msg);
		// The listener runs whether the write succeeds or fails, so either outcome closes the
		// channel.
		future.addListener(new ChannelFutureListener() {

			public void operationComplete(ChannelFuture future) throws Exception {
				future.getChannel().close();
			}

		});

		// A backstop for a write that never completes. After the window, for example the default
		// 5000 ms, the channel is closed if the write is still pending; if the write has already
		// finished, the task does nothing.
		scheduler.schedule(new Runnable() {

			public void run() {
				if (!future.isDone()) {
					logger.debug("Forcing close of {} because message to sendAndClose has not been written in window", channel);
					channel.close();
				}
			}

		}, sendAndCloseWindow, TimeUnit.MILLISECONDS);
	}

	public long getReadBytes() {
		return statistics.getBytesRead();
	}

	public long getWrittenBytes() {
		return statistics.getBytesWritten();
	}

	public long getReadMessages() {
		return statistics.getMessagesRead();
	}

	public long getWrittenMessages() {
		return statistics.getMessagesWritten();
	}

	/**
	 * Package-private, so only code in this package can reach the statistics object.
	 */
	SessionStatistics getStatistics() {
		return statistics;
	}

	@Override
	public Protocol getProtocol() {
		return protocol;
	}

	@Override
	public SecurityTokens getSecurityTokens() {
		return securityTokens;
	}

	@Override
	public void setSecurityTokens(SecurityTokens securityTokens) {
		this.securityTokens = securityTokens;
	}

	@Override
	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	@Override
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public MessageType getMessageType() {
		return messageType;
	}

	@Override
	public Integer getRequestId() {
		return requestId;
	}

	@Override
	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}

	@Override
	public Integer getUdpPort() {
		return udpPort;
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	/**
	 * Only stores the flag.
	 */
	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}

}
