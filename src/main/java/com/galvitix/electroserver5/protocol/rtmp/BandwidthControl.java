/*
 * Reference-counts the users of a session's bandwidth pump. The first start schedules the pump
 * every 100 ms and reports a streaming start to the registry. The last stop cancels it and reports
 * a streaming stop. The constructor attaches the control to the session, where the static get
 * finds it. dispose cancels the pump without sending an event.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.rtmp.StreamingStartEvent;
import com.galvitix.electroserver5.messages.rtmp.StreamingStopEvent;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BandwidthControl {
	private static final Logger logger = LoggerFactory.getLogger(BandwidthControl.class);
	private final IoSession session;
	private final ScheduledExecutorService scheduler;
	private final RegistrySender sender;
	private final BandwidthPump pump;
	private final AtomicInteger users = new AtomicInteger();
	private volatile ScheduledFuture<?> future;

    BandwidthControl(IoSession session, ScheduledExecutorService scheduler, RegistrySender registryConnections) {
		this.session = session;
		this.scheduler = scheduler;
		this.sender = registryConnections;
		pump = new BandwidthPump(session, new FlowControl(session), new ClientBandwidth(session));
		session.setAttribute(BandwidthControl.class.getName(), this);
	}

	synchronized void start() {
		if (users.getAndIncrement() == 0) {
			// With no initial delay, the pump first runs immediately.
			future = scheduler.scheduleAtFixedRate(pump, 0, 100, TimeUnit.MILLISECONDS);
			if (logger.isDebugEnabled()) {
				logger.debug("Started bandwidth pump");
			}
			sendEvent(new StreamingStartEvent());
		}
	}

	private void sendEvent(Message event) {
		// The event is addressed with the client id of the GatewayClient that MinaIOProvider
		// returns for this session.
		sender.write(new DeliveryDetail(MinaIOProvider.getClient(session).getClientId(), -1), event);
	}

	synchronized void stop() {
		if (users.decrementAndGet() == 0) {
			// The null check keeps a stop after dispose from cancelling twice or reporting a
			// second stop.
			if (null != future) {
				_stop();
				sendEvent(new StreamingStopEvent());
			}
		}
	}

	synchronized void dispose() {
		// Ignores the user count and stops the pump whatever the number of users.
		if (null != future) {
			_stop();
		}
	}

	private void _stop() {
		// cancel(true) interrupts the pump if it is running at that moment. Setting future to null
		// marks the pump as stopped for the other methods.
		future.cancel(true);
		future = null;
		if (logger.isDebugEnabled()) {
			logger.debug("Stopped bandwidth pump");
		}
	}

	static BandwidthControl get(IoSession session) {
		return (BandwidthControl) session.getAttribute(BandwidthControl.class.getName());
	}
}
