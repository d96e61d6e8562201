/*
 * Pool sizes read by the executor adapters: worker core and maximum sizes for the
 * ThreadPoolExecutor and a scheduler core size for the ScheduledThreadPoolExecutor. The
 * no-argument constructor keeps the defaults of 1, 5 and 5, and the other copies all three from
 * ThreadPoolSettings.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;

public class ThreadPoolConfiguration {
    /**
     * ThreadPoolExecutor accepts zero here but throws IllegalArgumentException for a negative
     * value.
     */
    private int workerCorePoolSize = 1;
    /**
     * Must be above zero and at least workerCorePoolSize, or the ThreadPoolExecutor constructor
     * throws IllegalArgumentException.
     */
    private int workerMaximumPoolSize = 5;
    private int schedulerCorePoolSize = 5;

    public ThreadPoolConfiguration(ThreadPoolSettings threadPoolSettings) {
        workerCorePoolSize = threadPoolSettings.getWorkerCorePoolSize();
        workerMaximumPoolSize = threadPoolSettings.getWorkerMaximumPoolSize();
        schedulerCorePoolSize = threadPoolSettings.getSchedulerCorePoolSize();
    }

    public ThreadPoolConfiguration() {
    }

    public int getWorkerCorePoolSize() {
        return workerCorePoolSize;
    }

    public void setWorkerCorePoolSize(int workerCorePoolSize) {
        this.workerCorePoolSize = workerCorePoolSize;
    }

    public int getWorkerMaximumPoolSize() {
        return workerMaximumPoolSize;
    }

    public void setWorkerMaximumPoolSize(int workerMaximumPoolSize) {
        this.workerMaximumPoolSize = workerMaximumPoolSize;
    }

    public void setSchedulerCorePoolSize(int schedulerCorePoolSize) {
        this.schedulerCorePoolSize = schedulerCorePoolSize;
    }

    public int getSchedulerCorePoolSize() {
        return schedulerCorePoolSize;
    }
}
