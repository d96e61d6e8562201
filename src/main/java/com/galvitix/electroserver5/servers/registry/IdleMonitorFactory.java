/*
 * Creates an IdleMonitor for a user and puts it on the shared scheduled executor. The monitor gets
 * the configured idle disconnect time and the same executor, and runs with a fixed 60000 ms delay
 * between checks. It also receives its ScheduledFuture, so its cancel method can stop the
 * schedule.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IdleMonitorFactory {

    private final ScheduledThreadPoolExecutor scheduledExecutorService;
    private final RegistryConfiguration configuration;
    
    public IdleMonitorFactory(RegistryConfiguration configuration, ScheduledThreadPoolExecutor scheduledExecutorService) {
        this.configuration = configuration;
        this.scheduledExecutorService = scheduledExecutorService;
    }
    
    public IdleMonitor newIdleMonitor(ConnectedUser user) {
        IdleMonitor monitor = new IdleMonitor(user, configuration.getUserIdleDisconnectTime(), scheduledExecutorService);
        
        //check the idle time once a minute
        ScheduledFuture<?> future = scheduledExecutorService.scheduleWithFixedDelay(
                monitor, configuration.getUserIdleDisconnectTime(), TimeUnit.SECONDS.toMillis(60), TimeUnit.MILLISECONDS);
        // This is set before returning, so the caller never holds a monitor whose cancel has no
        // future to stop.
        monitor.setControlFuture(future);
        return monitor;
    }
    
}
