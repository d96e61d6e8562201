/*
 * Holds a processor thread count and whether an executor filter is used. The defaults are one
 * thread with the filter on, and the other constructor copies both from ThreadSettings. Neither
 * value is checked here.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.servers.domain.ThreadSettings;

public class ThreadingConfiguration {

    private int processorThreadCount;
    private boolean useExecutorFilter;

    public ThreadingConfiguration(ThreadSettings threadSettings) {
        processorThreadCount = threadSettings.getProcessorThreadCount();
        useExecutorFilter = threadSettings.isUseExecutorFilter();

    }

    public ThreadingConfiguration() {
        processorThreadCount = 1;
        useExecutorFilter = true;
    }

    public int getProcessorThreadCount() {
        return processorThreadCount;
    }

    public void setProcessorThreadCount(int processorThreadCount) {
        this.processorThreadCount = processorThreadCount;
    }

    public boolean isUseExecutorFilter() {
        return useExecutorFilter;
    }

    public void setUseExecutorFilter(boolean useExecutorFilter) {
        this.useExecutorFilter = useExecutorFilter;
    }
}
