/*
 * One-shot check that kicks a client still not logged in when its delay expires.
 * GatewayClientIdleMonitorFactory schedules it once on the executor and then attaches the returned
 * future. When it runs, a logged-in client is left alone; otherwise a kick request carrying
 * IdleTimeReached is sent and the connection closed. cancel needs that future, so it only works
 * after setControlFuture.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayClientIdleMonitor implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(GatewayClientIdleMonitor.class.getName());
    private final GatewayClient client;
    private final ScheduledThreadPoolExecutor executor;
    private final long idleDisconnectTime;
    private ScheduledFuture<?> future;

    GatewayClientIdleMonitor(GatewayClient client, int idleDisconnectTime, ScheduledThreadPoolExecutor executor) {
        this.client = client;
        this.executor = executor;
        // Stored in milliseconds, so 30 seconds becomes 30000. The debug line below logs the
        // seconds parameter, which shadows this field.
        this.idleDisconnectTime = TimeUnit.SECONDS.toMillis(idleDisconnectTime);
        logger.debug("Creating gateway client idle monitor for {}", client.getClientId());
        logger.debug("GatewayClientIdleMonitor: idleDisconnectTime = {}", idleDisconnectTime);
    }

    public void run() {
        if (logger.isDebugEnabled()) {
            logger.debug("GatewayClientIdleMonitor: client {}", client.getClientId());
        }
        if (client.isLoggedIn()) {
            logger.debug("GatewayClientIdleMonitor: client logged in, no problem!");
        } else {
            logger.debug("GatewayClientIdleMonitor: client idle, attempting to drop");
            GatewayKickUserRequestMessage message = new GatewayKickUserRequestMessage();
            message.setClientId(client.getClientId());
            message.setError(ErrorType.IdleTimeReached);
            client.sendAndClose(message);
        }
    }

    void setControlFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void cancel() {
        logger.debug("Cancelling idle monitor for {}", client.getClientId());
        // cancel(false) does not interrupt a check that is already running. The future from
        // ScheduledThreadPoolExecutor.schedule is the queued task itself, so remove takes it off
        // the work queue instead of leaving it until its delay ends.
        future.cancel(false);
        executor.remove((Runnable) future);
    }

}
