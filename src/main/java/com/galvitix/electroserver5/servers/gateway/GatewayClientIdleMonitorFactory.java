/*
 * Builds per-client idle monitors and schedules each one for the configured not-logged-in
 * disconnect time, in seconds.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GatewayClientIdleMonitorFactory {

    private final ScheduledThreadPoolExecutor scheduledExecutorService;
    private final RegistryConfiguration configuration;

    public GatewayClientIdleMonitorFactory(RegistryConfiguration configuration, ScheduledThreadPoolExecutor scheduledExecutorService) {
        this.configuration = configuration;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    public GatewayClientIdleMonitor newGatewayClientIdleMonitor(GatewayClient client) {
        GatewayClientIdleMonitor monitor = new GatewayClientIdleMonitor(client, configuration.getNotLoggedInDisconnectTime(), scheduledExecutorService);
        // The same configuration value sets both the monitor's stored delay and this schedule. The
        // future is attached after scheduling; run does not read it, only cancel does.
        ScheduledFuture<?> future = scheduledExecutorService.schedule(monitor, configuration.getNotLoggedInDisconnectTime(), TimeUnit.SECONDS);
        monitor.setControlFuture(future);
        return monitor;
    }
}
