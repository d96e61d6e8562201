/*
 * Gathers server statistics (connected users, JVM memory, gateway byte and message counters,
 * system load) and exposes them over JMX as attributes, operations and notifications. start
 * registers the bean and schedules run on the shared executor. Each run takes a snapshot under
 * this object's lock and makes it the baseline for per-second message rates. It then saves the
 * snapshot through the stats DAO and broadcasts it as CompositeData. Getters and
 * getCurrentStatistics build fresh snapshots on demand without moving the baseline, while
 * getStatisticHistory reads averaged stored rows per time window.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.Stats;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import org.picocontainer.Startable;

public class Statistics implements StatisticsMBean, Runnable, NotificationEmitter, Startable {

    /**
     * Sampling period shared with unit below: with 1 and MINUTES the first sample is taken one
     * minute after start and then every minute.
     */
    private static long statsSchedulerPeriod = 1;
    private static TimeUnit statsSchedulerUnit = TimeUnit.MINUTES;
    /**
     * Delivers the notifications built in run to listeners added through the three
     * NotificationEmitter methods below.
     */
    private NotificationBroadcasterSupport notificationBroadcaster = new NotificationBroadcasterSupport();
    private long notificationSequence = 0;
    private MBeanServer mBeanServer;
    private ScheduledExecutorService scheduledExecutor;
    private ScheduledFuture<?> statsTask;
    private DatabaseServer dbServer;
    private People people;
    private GatewaySender gateways;
    private ObjectName objectName;
    /**
     * Written only inside run's synchronized block together with lastStats, and read by
     * collectCurrentStats under the same lock, so the pair always describes the same sample.
     */
    private long statsLastCollected;
    private Stats lastStats;

    public Statistics(
            MBeanServer mBeanServer,
            ScheduledExecutorService scheduledExecutor,
            DatabaseServer dbServer,
            People people,
            GatewaySender gateways) throws Exception {
        this.mBeanServer = mBeanServer;
        this.scheduledExecutor = scheduledExecutor;
        this.dbServer = dbServer;
        this.people = people;
        this.gateways = gateways;
    }

    @Override
    public void start() {
        try {
            // Registration must succeed before sampling is scheduled; any failure is rethrown as
            // an Error, so start does not complete and no task is scheduled.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Statistics");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception ex) {
            throw new Error(ex);
        }
        // Fixed-rate scheduling runs this object's run method; the returned future is kept so stop
        // can cancel it.
        statsTask = scheduledExecutor.scheduleAtFixedRate(this, statsSchedulerPeriod, statsSchedulerPeriod, statsSchedulerUnit);
    }

    @Override
    public void stop() {
        if (statsTask != null) {
            // Passing false lets a sample already in progress finish its save and notification
            // instead of being interrupted.
            statsTask.cancel(false);
            statsTask = null;
        }
        try {
            // Failures are ignored, including the case where start never set objectName.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception ex) {

        }
    }

    @Override
    public TabularData getStatisticHistory(String statisticName, Date startTime, Date endTime, long granularityInMinutes) throws OpenDataException {
        // The Date overload only converts to millis, so a null Date throws NullPointerException
        // here; pass 0 to the long overload to get the default range.
        return getStatisticHistory(statisticName, startTime.getTime(), endTime.getTime(), granularityInMinutes);
    }

    @Override
    public TabularData getStatisticHistory(String statisticName, long startTimeInMillis, long endTimeInMillis, long granularityInMinutes) throws OpenDataException {
        Date startDate;
        Date endDate;
        // Set default times if none provided
        if (startTimeInMillis == 0) {
            startDate = new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
        } else {
            startDate = new Date(startTimeInMillis);
        }
        if (endTimeInMillis == 0) {
            endDate = new Date();
        } else {
            endDate = new Date(endTimeInMillis);
        }
        // Values below 1, including 0 and negatives, become one-minute windows so the loop below
        // always advances.
        if (granularityInMinutes < 1) {
            granularityInMinutes = 1;
        }
        long granularityInMillis = granularityInMinutes * 60 * 1000;
        ArrayList<Stats> stats = new ArrayList<Stats>();
        // Each window spans [t, t + granularity] and the next starts 1 ms later so windows do not
        // share an endpoint. Example: start 0, end 600,000, granularity 5 min gives windows at 0
        // and 300,001; 600,002 exceeds the end, so two rows result.
        for (long thisDate = startDate.getTime(); thisDate <= endDate.getTime(); thisDate += granularityInMillis + 1) {
            List<Stats> s = dbServer.getStatsDao().selectAverageStatsByDateRange(new Date(thisDate), new Date(thisDate + granularityInMillis));
            // Takes the first averaged row for the window and relabels it with the window start.
            // This step is outside the try below, so an empty result list throws
            // NoSuchElementException to the caller unwrapped.
            Stats stat = s.iterator().next();
            stat.setStatsDate(new Date(thisDate));
            stats.add(stat);
        }
        if (statisticName == null || statisticName.equals("")) {
            statisticName = "systemLoadAverage";
        }
        try {
            // Builds a getter name from the statistic name, e.g. "vmMemoryFree" becomes
            // "getVmMemoryFree". getDeclaredMethod only finds methods declared on Stats itself.
            String getterName = "get" + statisticName.substring(0, 1).toUpperCase() + statisticName.substring(1);
            Method method;
            try {
                method = Stats.class.getDeclaredMethod(getterName);
            } catch (Exception ex) {
                throw new Exception("No statistic found named " + statisticName
                        + ". statisticName must be one of (systemLoadAverage,vmMemoryFree,vmMemoryTotal,vmMemoryMax,numberOfUsers,messagesInTotal,messagesOutTotal,bytesInTotal,bytesOutTotal" + ").");
            }
            Class returnType = method.getReturnType();
            SimpleType type;
            // equalsIgnoreCase maps both primitive and wrapper return types, e.g. double and
            // Double, onto the matching open type.
            if (returnType.getSimpleName().equalsIgnoreCase("double")) {
                type = SimpleType.DOUBLE;
            } else if (returnType.getSimpleName().equalsIgnoreCase("long")) {
                type = SimpleType.LONG;
            } else if (returnType.getSimpleName().equalsIgnoreCase("int")) {
                type = SimpleType.INTEGER;
            } else {
                throw new RuntimeException("Unrecognized return type.");
            }
            TabularData data = createStatisticHistoryTabularData(statisticName, type);
            for (Stats stat : stats) {
                addStatisticRow(data, statisticName, stat.getStatsDate(), method.invoke(stat));
            }
            return data;
        } catch (Exception e) {
            // Every failure, including an unknown name, reaches the caller as OpenDataException
            // carrying only the original message.
            throw new OpenDataException(e.getMessage());
        }
    }

    @Override
    public CompositeData getCurrentStatistics() throws OpenDataException {
        // Reports a fresh snapshot, not the last stored sample; rates are measured against the
        // last scheduled sample.
        return getCompositeDataForStats(collectCurrentStats());
    }

    @Override
    public long getThroughputLastHour() throws OpenDataException {
        // Covers the last 3,600,000 ms. The totals are running counters, so the bytes moved in the
        // hour are the newest sample's in and out totals less the oldest sample's; fewer than two
        // samples give 0.
        List<Stats> s = dbServer.getStatsDao().selectStatsByDateRange(new Date(System.currentTimeMillis() - (60 * 60 * 1000)), new Date());
        if (s.isEmpty()) {
            return 0;
        }
        // Rows are taken as ordered oldest first; with one row first and last are the same sample,
        // so the result is 0.
        Stats first = s.get(0);
        Stats stat = s.get(s.size() - 1);
        return stat.getBytesInTotal() + stat.getBytesOutTotal() - first.getBytesInTotal() - first.getBytesOutTotal();
    }

    @Override
    public long getBytesInTotal() {
        // Each attribute getter collects a whole new snapshot, so reading several attributes
        // yields values from different instants.
        return collectCurrentStats().getBytesInTotal();
    }

    @Override
    public long getBytesOutTotal() {
        return collectCurrentStats().getBytesOutTotal();
    }

    @Override
    public long getMessagesInTotal() {
        return collectCurrentStats().getMessagesInTotal();
    }

    @Override
    public long getMessagesOutTotal() {
        return collectCurrentStats().getMessagesOutTotal();
    }

    @Override
    public int getNumberOfUsers() {
        return collectCurrentStats().getNumberOfUsers();
    }

    @Override
    public double getSystemLoadAverage() {
        return collectCurrentStats().getSystemLoadAverage();
    }

    @Override
    public long getVmMemoryFree() {
        return collectCurrentStats().getVmMemoryFree();
    }

    @Override
    public long getVmMemoryMax() {
        return collectCurrentStats().getVmMemoryMax();
    }

    @Override
    public long getVmMemoryTotal() {
        return collectCurrentStats().getVmMemoryTotal();
    }

    /**
     * Item names must match the row type made by createStatisticHistoryTabularData: "timestamp"
     * plus the statistic name.
     */
    private void addStatisticRow(TabularData data, String statisticName, Object timestamp, Object stat) throws OpenDataException {
        CompositeType cType = data.getTabularType().getRowType();
        CompositeData cData = new CompositeDataSupport(cType, new String[]{"timestamp", statisticName}, new Object[]{timestamp, stat});
        // The table is indexed by timestamp, so a repeated timestamp would be rejected; the 1 ms
        // step in the history loop keeps them distinct.
        data.put(cData);
    }

    /**
     * Row type has two items, a DATE timestamp and the statistic in the type found by reflection;
     * the table index is the timestamp alone.
     */
    private TabularData createStatisticHistoryTabularData(String statisticName, SimpleType type) throws OpenDataException {
        CompositeType cType = new CompositeType("statisticHistoryRow", "A point of data for a stored statistic.",
                new String[]{"timestamp", statisticName}, new String[]{"timestamp", statisticName}, new OpenType[]{SimpleType.DATE, type});
        TabularType tType = new TabularType("statisticHistory", "History for one statistic.", cType, new String[]{"timestamp"});
        return new TabularDataSupport(tType);
    }

    @Override
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws IllegalArgumentException {
        notificationBroadcaster.addNotificationListener(listener, filter, handback);
    }

    @Override
    public MBeanNotificationInfo[] getNotificationInfo() {
        // Advertises the single notification type "statistics", which is the type run uses.
        return new MBeanNotificationInfo[]{
            new MBeanNotificationInfo(new String[]{"statistics"}, Notification.class.getName(), "Statistics notifications.")
        };
    }

    @Override
    public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
        notificationBroadcaster.removeNotificationListener(listener);
    }

    @Override
    public void removeNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws ListenerNotFoundException {
        notificationBroadcaster.removeNotificationListener(listener, filter, handback);
    }

    /**
     * Builds a fresh snapshot; per-second rates are measured against the last scheduled sample.
     */
    private synchronized Stats collectCurrentStats() {

        Stats stats = new Stats();
        // Gateway counters are read once into one snapshot so all four totals below come from the
        // same object.
        GatewayStatistics gatewayStats = gateways.getStatistics();

        // user, memory and gateway stats
        stats.setStatsDate(new Date());
        stats.setNumberOfUsers(people.getUserCount());
        stats.setVmMemoryFree(Runtime.getRuntime().freeMemory());
        stats.setVmMemoryMax(Runtime.getRuntime().maxMemory());
        stats.setVmMemoryTotal(Runtime.getRuntime().totalMemory());
        stats.setBytesInTotal(gatewayStats.getBytesInTotal());
        stats.setBytesOutTotal(gatewayStats.getBytesOutTotal());
        stats.setMessagesInTotal(gatewayStats.getMessagesInTotal());
        stats.setMessagesOutTotal(gatewayStats.getMessagesOutTotal());

        // calculate throughput
        if (lastStats != null) {
            // Rates cover the time since the previous scheduled sample, which alone sets
            // lastStats. Example: 1200 new messages over 60 s gives
            // 20 per second. Two collections in the same millisecond divide by zero and give
            // Infinity or NaN.
            double seconds = (System.currentTimeMillis() - statsLastCollected) / 1000d;
            // New messages since the baseline divided by the elapsed seconds. Without a baseline,
            // before the first scheduled run, the rate setters are not called.
            stats.setMessagesInPerSecond((stats.getMessagesInTotal() - lastStats.getMessagesInTotal()) / seconds);
            stats.setMessagesOutPerSecond((stats.getMessagesOutTotal() - lastStats.getMessagesOutTotal()) / seconds);
        }

        // load average from JMX
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        try {
            // The load average is looked up and invoked by reflection; any of the three reflective
            // failures leaves the value unset in the snapshot.
            Method method = OperatingSystemMXBean.class.getMethod("getSystemLoadAverage");
            stats.setSystemLoadAverage((Double) method.invoke(os));
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return stats;
    }

    private CompositeData getCompositeDataForStats(Stats stats) throws OpenDataException {
        // The item names here must stay in the same order as the names and values in the
        // CompositeDataSupport call below; a mismatch in count or type makes construction throw
        // OpenDataException.
        CompositeType cType = new CompositeType("statistics",
                "Statistics",
                new String[]{
                    "systemLoadAverage",
                    "vmMemoryFree",
                    "vmMemoryTotal",
                    "vmMemoryMax",
                    "numberOfUsers",
                    "messagesInTotal",
                    "messagesOutTotal",
                    "bytesInTotal",
                    "bytesOutTotal",
                    "messagesInPerSecond",
                    "messagesOutPerSecond",
                    "messagesTotalPerSecond"
                },
                new String[]{
                    "System load average",
                    "Java VM memory free",
                    "Java VM memory total",
                    "Java VM memory maximum",
                    "Number of connected users",
                    "Total number of messages received",
                    "Total number of messages sent",
                    "Total number of bytes received",
                    "Total number of bytes sent",
                    "Messages received per second",
                    "Messages sent per second",
                    "Messages send and received per second"
                },
                new OpenType[]{
                    SimpleType.DOUBLE,
                    SimpleType.LONG,
                    SimpleType.LONG,
                    SimpleType.LONG,
                    SimpleType.INTEGER,
                    SimpleType.LONG,
                    SimpleType.LONG,
                    SimpleType.LONG,
                    SimpleType.LONG,
                    SimpleType.DOUBLE,
                    SimpleType.DOUBLE,
                    SimpleType.DOUBLE
                });
        // The last value is derived: e.g. 20 received plus 15 sent per second gives 35.
        CompositeData cData = new CompositeDataSupport(cType,
                new String[]{
                    "systemLoadAverage",
                    "vmMemoryFree",
                    "vmMemoryTotal",
                    "vmMemoryMax",
                    "numberOfUsers",
                    "messagesInTotal",
                    "messagesOutTotal",
                    "bytesInTotal",
                    "bytesOutTotal",
                    "messagesInPerSecond",
                    "messagesOutPerSecond",
                    "messagesTotalPerSecond"
                },
                new Object[]{
                    stats.getSystemLoadAverage(),
                    stats.getVmMemoryFree(),
                    stats.getVmMemoryTotal(),
                    stats.getVmMemoryMax(),
                    stats.getNumberOfUsers(),
                    stats.getMessagesInTotal(),
                    stats.getMessagesOutTotal(),
                    stats.getBytesInTotal(),
                    stats.getBytesOutTotal(),
                    stats.getMessagesInPerSecond(),
                    stats.getMessagesOutPerSecond(),
                    stats.getMessagesInPerSecond() + stats.getMessagesOutPerSecond()
                });
        return cData;
    }

    @Override
    public void run() {
        // Catching everything matters because a periodic task that throws is not run again by
        // ScheduledExecutorService.
        try {
            Stats stats;
            // Collecting and recording the baseline in one locked block keeps a concurrent getter
            // from measuring rates against a half-updated pair. The lock is reentrant, so the
            // synchronized collectCurrentStats call does not block.
            synchronized (this) {
                stats = collectCurrentStats();
                // track data for throughput measurement
                statsLastCollected = System.currentTimeMillis();
                lastStats = stats;
            }
            // The database save runs outside the lock so getters are not held up by storage.
            dbServer.getStatsDao().save(stats);
            // send notification
            Notification notification = new Notification("statistics", this, notificationSequence++);
            CompositeData cData = getCompositeDataForStats(stats);
            notification.setUserData(cData);
            notificationBroadcaster.sendNotification(notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
