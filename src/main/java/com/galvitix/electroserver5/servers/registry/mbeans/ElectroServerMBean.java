/*
 * Management interface for ElectroServer. Under the JMX standard MBean naming rule, its
 * no-argument getters appear as read-only attributes and the methods with parameters appear as
 * operations.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import java.util.Date;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;

public interface ElectroServerMBean {

    public abstract String getServerVersion();

    /**
     * @deprecated use the method that deals in time since epoch.
     */
    @Deprecated
    public abstract Date getServerStartTime();

    /**
     * @deprecated use the method that deals in time since epoch.
     */
    @Deprecated
    public abstract String getServerStartTimeUtc();

    /**
     * Seconds since the epoch; the implementation throws if the value does not fit in an int.
     */
    public abstract int getServerStartTimeInSeconds();

    public abstract int getServerUptimeInSeconds();
    
    boolean isRunningStandalone();

    /**
     * The tabular results are keyed by zoneId, roomId or userId respectively.
     */
    public abstract TabularData getZones() throws OpenDataException;

    public abstract TabularData getRoomsForZone(int zoneId) throws OpenDataException;

    public abstract TabularData getUsersInRoom(int zoneId, int roomId) throws OpenDataException;

    /**
     * Returns a four-item record; an empty variable set appears as an empty string instead of a
     * composite.
     */
    public abstract CompositeData getUserDetails(String userName) throws OpenDataException;

    public abstract CompositeData getRoomDetails(int zoneId, int roomId) throws OpenDataException;
    public abstract int getRoomCount();
}
