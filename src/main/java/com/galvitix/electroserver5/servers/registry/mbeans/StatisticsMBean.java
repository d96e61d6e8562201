/*
 * Management interface for Statistics, which by the standard MBean naming pattern defines the
 * attributes and operations the MBean server exposes.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import java.util.Date;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;

public interface StatisticsMBean {

    /**
     * Zero start or end times select defaults in the implementation: the last 24 hours up to now.
     */
    public TabularData getStatisticHistory(String statisticName, long startTimeInMillis, long endTimeInMillis, long granularityInMinutes) throws OpenDataException;

    public TabularData getStatisticHistory(String statisticName, Date startTime, Date endTime, long granularityInMinutes) throws OpenDataException;

    public double getSystemLoadAverage();

    public long getVmMemoryFree();

    public long getVmMemoryTotal();

    public long getVmMemoryMax();

    public int getNumberOfUsers();

    public long getMessagesInTotal();

    public long getMessagesOutTotal();

    public long getBytesInTotal();

    public long getBytesOutTotal();

    /**
     * Returns all statistics plus per-second rates as one CompositeData.
     */
    public CompositeData getCurrentStatistics() throws OpenDataException;

    public long getThroughputLastHour() throws OpenDataException;
}
