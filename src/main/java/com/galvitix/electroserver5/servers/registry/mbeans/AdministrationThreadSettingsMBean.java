/*
 * Declares the JMX management interface for AdministrationThreadSettings: each get or is method
 * paired with a set method becomes a read-write attribute, and setThreadSettings becomes an
 * operation that sets five values in one call.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

public interface AdministrationThreadSettingsMBean {

    public void setThreadSettings(int processorThreadCount, int minimumPoolSize, int maximumPoolSize, int schedulerThreadCount, boolean executorFilterUsed);

    public int getProcessorThreadCount();

    public void setProcessorThreadCount(int processorThreadCount);

    public int getMinimumPoolSize();

    public void setMinimumPoolSize(int minimumPoolSize);

    public int getMaximumPoolSize();

    public void setMaximumPoolSize(int maximumPoolSize);

    public int getSchedulerThreadCount();

    public void setSchedulerThreadCount(int schedulerThreadCount);

    /**
     * Boolean attribute ExecutorFilterUsed, read through the is prefix.
     */
    public boolean isExecutorFilterUsed();

    public void setExecutorFilterUsed(boolean executorFilterUsed);
}
