/*
 * Exposes thread and thread-pool settings as a JMX standard MBean in the same way as the
 * server-settings MBean: start registers the instance under a fixed ObjectName, stop unregisters
 * it, and every accessor goes straight to the DAOs of the given database server. The processor
 * thread count and the executor-filter flag live in ThreadSettings, while the worker and scheduler
 * pool sizes live in ThreadPoolSettings. Each public setter therefore loads and rewrites only the
 * record that holds its field.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;
import com.galvitix.electroserver5.servers.domain.ThreadSettings;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

public class AdministrationThreadSettings implements AdministrationThreadSettingsMBean, Startable {

    private MBeanServer mBeanServer;
    private DatabaseServer dbServer;

    /**
     * Assigned in start; stop unregisters under this same name.
     */
    private ObjectName objectName;

    public AdministrationThreadSettings(MBeanServer mBeanServer,
            DatabaseServer dbServer) throws Exception {
        this.mBeanServer = mBeanServer;
        this.dbServer = dbServer;
    }

    public void start() {
        try {
            // This name differs from the server-settings MBean only in its last part, so both can
            // be registered on one MBeanServer.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.ThreadSettings");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception ex) {
            // Any registration failure escapes as an Error, so startup stops.
            throw new Error(ex);
        }
    }

    public void stop() {
        try {
            // Failures are swallowed, so stop returns normally even if start never registered the
            // instance.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception ex) {
        }
    }

    private ThreadSettings getThreadSettings() {
        return dbServer.getThreadSettingsDao().load();
    }

    /**
     * Shares its name with the public five-argument operation; Java tells them apart by parameter
     * types, and only the public one is in the MBean interface.
     */
    private void setThreadSettings(ThreadSettings records) {
        dbServer.getThreadSettingsDao().update(records);
    }

    private ThreadPoolSettings getThreadPoolSettings() {
        return dbServer.getThreadPoolSettingsDao().load();
    }

    private void setThreadPoolSettings(ThreadPoolSettings records) {
        dbServer.getThreadPoolSettingsDao().update(records);
    }

    /**
     * Minimum pool size maps to the worker core pool size and scheduler thread count maps to the
     * scheduler core pool size. Values are stored as given, with no check that the minimum is at
     * most the maximum. ThreadSettings is written before ThreadPoolSettings.
     */
    public void setThreadSettings(int processorThreadCount, int minimumPoolSize, int maximumPoolSize, int schedulerThreadCount, boolean executorFilterUsed) {
        ThreadSettings threadSettings = getThreadSettings();
        ThreadPoolSettings threadPoolSettings = getThreadPoolSettings();

        threadSettings.setProcessorThreadCount(processorThreadCount);
        threadSettings.setUseExecutorFilter(executorFilterUsed);

        threadPoolSettings.setSchedulerCorePoolSize(schedulerThreadCount);
        threadPoolSettings.setWorkerCorePoolSize(minimumPoolSize);
        threadPoolSettings.setWorkerMaximumPoolSize(maximumPoolSize);

        setThreadSettings(threadSettings);
        setThreadPoolSettings(threadPoolSettings);
    }

    public int getMaximumPoolSize() {
        return getThreadPoolSettings().getWorkerMaximumPoolSize();
    }

    public int getMinimumPoolSize() {
        return getThreadPoolSettings().getWorkerCorePoolSize();
    }

    public int getProcessorThreadCount() {
        return getThreadSettings().getProcessorThreadCount();
    }

    /**
     * Reports the stored scheduler core pool size, not a count of live threads.
     */
    public int getSchedulerThreadCount() {
        return getThreadPoolSettings().getSchedulerCorePoolSize();
    }

    public boolean isExecutorFilterUsed() {
        return getThreadSettings().isUseExecutorFilter();
    }

    public void setExecutorFilterUsed(boolean executorFilterUsed) {
        ThreadSettings threadSettings = getThreadSettings();
        threadSettings.setUseExecutorFilter(executorFilterUsed);
        setThreadSettings(threadSettings);
    }

    public void setMaximumPoolSize(int maximumPoolSize) {
        ThreadPoolSettings threadPoolSettings = getThreadPoolSettings();
        threadPoolSettings.setWorkerMaximumPoolSize(maximumPoolSize);
        setThreadPoolSettings(threadPoolSettings);
    }

    public void setMinimumPoolSize(int minimumPoolSize) {
        ThreadPoolSettings threadPoolSettings = getThreadPoolSettings();
        threadPoolSettings.setWorkerCorePoolSize(minimumPoolSize);
        setThreadPoolSettings(threadPoolSettings);
    }

    public void setProcessorThreadCount(int processorThreadCount) {
        ThreadSettings threadSettings = getThreadSettings();
        threadSettings.setProcessorThreadCount(processorThreadCount);
        setThreadSettings(threadSettings);
    }

    public void setSchedulerThreadCount(int schedulerThreadCount) {
        ThreadPoolSettings threadPoolSettings = getThreadPoolSettings();
        threadPoolSettings.setSchedulerCorePoolSize(schedulerThreadCount);
        setThreadPoolSettings(threadPoolSettings);
    }

}
