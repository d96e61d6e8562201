/*
 * Raises an alert when a JVM memory pool passes a usage threshold. The constructor sets each
 * supporting pool's threshold to 90% of its maximum, and setThreshold can change it later. The
 * thresholds belong to the platform pools, so they apply to the whole JVM. start registers a JMX
 * listener on the platform memory MXBean. When a threshold-exceeded notification arrives, that
 * listener reads the used and max bytes and passes them to every registered MemoryListener. stop
 * unregisters it.
 */
package com.galvitix.electroserver5.utils.memory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationBroadcaster;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;

import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for sending out notifications if the server is running low on memory.
 *
 */
public class MemoryWarningSystem implements Startable {

    private static final Logger logger = LoggerFactory.getLogger(MemoryWarningSystem.class);
    /**
     * Copy-on-write lets listeners be added or removed while notifications are being delivered
     * without a ConcurrentModificationException, because each loop iterates over a snapshot.
     */
    private final List<MemoryListener> listeners = new CopyOnWriteArrayList<MemoryListener>();
    private final NotificationListener listener = new NotificationListener() {

        @Override
        public void handleNotification(Notification notification, Object userHandback) {
            String notificationType = notification.getType();
            // The listener is registered with no filter, so other notification types, such as
            // collection thresholds, reach here and are ignored.
            if (MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED.equals(notificationType)) {
                CompositeData cd = (CompositeData) notification.getUserData();
                MemoryNotificationInfo info = MemoryNotificationInfo.from(cd);
                MemoryUsage memUsage = info.getUsage();
                // MemoryUsage reports -1 for max when the pool defines no maximum.
                long maxMemory = memUsage.getMax();
                long usedMemory = memUsage.getUsed();

                for (MemoryListener listener : listeners) {
                    listener.memoryUsageLow(usedMemory, maxMemory);
                }
            }
        }
    };

    private final NotificationBroadcaster broadcaster = (NotificationBroadcaster) ManagementFactory.getMemoryMXBean();

    public MemoryWarningSystem() {
        setThreshold(0.9);
    }

    public void start() {
        // A null filter and handback deliver every notification, leaving type filtering to the
        // handler above.
        broadcaster.addNotificationListener(listener, null, null);
    }

    public void stop() {
        try {
            // Calling stop without a prior start raises ListenerNotFoundException, which is only
            // logged at debug level.
            broadcaster.removeNotificationListener(listener);
        } catch (ListenerNotFoundException e) {
            logger.debug("Unable to remove low memory listener", e);
        }
    }

    private void setUsageThreshold(MemoryPoolMXBean memPool, double percentage) {
        MemoryUsage memUsage = memPool.getUsage();
        long max = memUsage.getMax();
        // The cast truncates, for example a max of 1000000 bytes at 0.9 gives a threshold of
        // 900000.
        memPool.setUsageThreshold((long) (max * percentage));
    }
    /**
     * Set the memory threshold for notification.  The default value is 90% of max.  The
     * user can configure this if they have a reason for wanting to sooner rather than later or
     * the opposite.
     * @param maxUsed - A number between 0 and 1.0 setting the max allowed memory usage
     */
    public void setThreshold(double maxUsed) {
        List<MemoryPoolMXBean> memoryPoolMXBeans = ManagementFactory.getMemoryPoolMXBeans();
        for (MemoryPoolMXBean memPool : memoryPoolMXBeans) {
            // setUsageThreshold throws UnsupportedOperationException on pools without support, so
            // those pools are skipped.
            if (memPool.isUsageThresholdSupported()) {
                setUsageThreshold(memPool, maxUsed);
            }
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per notification.
     */
    public boolean addListener(MemoryListener listener) {
        return listeners.add(listener);
    }

    /**
     * Removes only the first matching entry and returns false if the listener was never added.
     */
    public boolean removeListener(MemoryListener listener) {
        return listeners.remove(listener);
    }
}
