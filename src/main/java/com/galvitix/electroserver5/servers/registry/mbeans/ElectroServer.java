/*
 * Exposes live server data over JMX as a standard MBean: ElectroServer implements
 * ElectroServerMBean, so the interface's getters become read-only attributes and the parameterised
 * getters become operations. start() records the start time and registers this object, and stop()
 * unregisters it. The time getters read serverStartTime, so they depend on start() having run
 * first. The zone, room and user queries read the injected People and RoomManager on each call and
 * wrap the results in open-type TabularData or CompositeData, building the types on every call.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserServerVariable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElectroServer implements ElectroServerMBean, Startable {

    /**
     * Shared by all instances; it is used only for debug output.
     */
    private static Logger logger = LoggerFactory.getLogger(ElectroServer.class);
    /**
     * Null until start() runs; every start-time and uptime getter dereferences it.
     */
    private Date serverStartTime;
    private MBeanServer mBeanServer;
    private People people;
    private RoomManager roomManager;
    /**
     * Kept from start() so that stop() can unregister the same name.
     */
    private ObjectName objectName;

    /**
     * Only stores the collaborators; registration is left to start() so that the container
     * controls when the bean becomes visible.
     */
    public ElectroServer(MBeanServer mBeanServer, People people, RoomManager roomManager) throws Exception {
        this.mBeanServer = mBeanServer;
        this.people = people;
        this.roomManager = roomManager;
    }

    public void start() {
        // Set before registration, so a JMX client can never read the attributes while this is
        // still null.
        serverStartTime = new Date();
        try {
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception e) {
            // A failed registration, such as a name already taken or a malformed name, becomes an
            // Error, which aborts container startup instead of continuing without the bean.
            throw new Error(e);
        }
    }

    public void stop() {
        try {
            // Failures are swallowed, including a start() that never registered anything
            // (objectName still null), so shutdown always proceeds.
            this.mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
            /* ignore */
        }
    }

    @Deprecated
    @Override
    public Date getServerStartTime() {
        return serverStartTime;
    }

    @Override
    public String getServerStartTimeUtc() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // concurrent JMX calls.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss'Z'");
        // Without this the formatter would use the JVM default zone while the output still ends in
        // a literal Z. For example, a start at epoch plus 5 seconds formats as "1970/01/01
        // 00:00:05Z".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(serverStartTime);
    }

    @Override
    public int getServerStartTimeInSeconds() {
        // toSeconds truncates, so 1,500,000,000,123 ms becomes 1,500,000,000 s, which fits under
        // Integer.MAX_VALUE (2,147,483,647).
        long startTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(serverStartTime.getTime());
        // Guards the int narrowing below; a start time past about 2,147,483,647 seconds after the
        // epoch throws instead of wrapping to a negative value.
        if (startTimeInSeconds < Integer.MIN_VALUE || startTimeInSeconds > Integer.MAX_VALUE) {
            throw new RuntimeException("The start time can't be converted to an integer without losing data");
        } else {
            if (logger.isDebugEnabled()) {
                // The logged "millis" value is rebuilt from the truncated seconds, so it drops the
                // sub-second part of the real time.
                logger.debug("server start time: {}  ... in millis : {} .... in seconds {}",
                        new Object[]{serverStartTime,
                                startTimeInSeconds * 1000,
                                startTimeInSeconds});
            }
            return (int) startTimeInSeconds;
        }
    }

    @Override
    public int getServerUptimeInSeconds() {
        // Both instants are truncated to whole seconds before subtracting. A start at 10.9 s and a
        // call at 12.1 s gives 12 - 10 = 2, not 1.2.
        long nowInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long startTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(this.serverStartTime.getTime());
        return (int) (nowInSeconds - startTimeInSeconds);
    }

    

    /**
     * Returns one row per zone with only its id and name; the row type is rebuilt on every call.
     */
    public TabularData getZones() throws OpenDataException {
        Collection<Zone> zones = roomManager.getZoneList();
        String[] zoneInfoItemNames = {"zoneId", "zoneName"};
        String[] zoneInfoItemDescriptions = {"Zone Id", "Zone Name"};
        OpenType[] zoneInfoItemTypes = {SimpleType.INTEGER, SimpleType.STRING};
        String zoneInfoTypeName = "zoneInfo";
        String zoneInfoTypeDescription = "Zone Info";
        String zoneInfoArrayTypeName = "zoneInfo";
        String zoneInfoArrayTypeDescription = "Zone Info";
        // The table is keyed by zoneId, so TabularDataSupport.put throws KeyAlreadyExistsException
        // if two zones report the same id.
        String[] zoneInfoArrayIndexName = {"zoneId"};
        CompositeType cType = new CompositeType(zoneInfoTypeName,
                zoneInfoTypeDescription, zoneInfoItemNames, zoneInfoItemDescriptions, zoneInfoItemTypes);
        TabularType tType = new TabularType(zoneInfoArrayTypeName,
                zoneInfoArrayTypeDescription, cType, zoneInfoArrayIndexName);
        TabularData data = new TabularDataSupport(tType);
        for (Zone zone : zones) {
            CompositeData cData = new CompositeDataSupport(cType, zoneInfoItemNames, new Object[]{zone.getZoneId(), zone.getZoneName()});
            data.put(cData);
        }
        return data;
    }

    

    /**
     * Builds a roomDetails composite that contains the plugins table in every case and the
     * roomVariables composite only when the room has at least one variable. That is why two record
     * types exist, one with six items and one with seven.
     */
    public CompositeData getRoomDetails(int zoneId, int roomId) throws OpenDataException {
        Room room = roomManager.getZone(zoneId).getRoom(roomId);

        CompositeData roomVariablesData = null;

        final Collection<RoomVariable> roomVariables = room.getRoomVariables();
        // CompositeType rejects an empty item list, so a room without variables leaves
        // roomVariablesData null and takes the six-item branch below.
        if (roomVariables.size() > 0) {
            ArrayList<String> roomVariableNames = new ArrayList<String>();
            HashMap<String, String> roomVariablesAsXml = new HashMap<String, String>();
            for (RoomVariable roomVariable : roomVariables) {
                roomVariableNames.add(roomVariable.getName());
                // Each value is exposed as its XML text, which lets every variable share the
                // STRING open type however its value is structured.
                roomVariablesAsXml.put(roomVariable.getName(), roomVariable.getValue().toXML());
            }
            OpenType[] roomVariableTypes = new OpenType[roomVariables.size()];
            for (int i = 0; i < roomVariableTypes.length; i++) {
                roomVariableTypes[i] = SimpleType.STRING;
            }
            // Variable names serve as both the item names and the item descriptions.
            CompositeType roomVariablesType = new CompositeType("roomVariables", "Room Variables", roomVariableNames.toArray(new String[0]), roomVariableNames.toArray(new String[0]), roomVariableTypes);
            roomVariablesData = new CompositeDataSupport(roomVariablesType, roomVariablesAsXml);
        }


        CompositeType roomPluginType = new CompositeType("roomPlugin", "Room Plugin", new String[]{"pluginName", "extensionName", "gameId"}, new String[]{"pluginName", "extensionName","gameId"}, new OpenType[]{SimpleType.STRING, SimpleType.STRING, SimpleType.INTEGER});
        // Plugins are keyed by pluginName, so two plugins with the same name make put throw
        // KeyAlreadyExistsException.
        TabularType roomPluginsType = new TabularType("roomPlugins", "Room Plugins", roomPluginType, new String[]{"pluginName"});
        TabularData roomPluginsData = new TabularDataSupport(roomPluginsType);

        for (PluginBridge plugin : room.getPlugins()) {
            roomPluginsData.put(new CompositeDataSupport(roomPluginType, new String[]{"pluginName", "extensionName", "gameId"}, new Object[]{plugin.getName(), plugin.getExtensionName(), plugin.getGameId()}));
        }

        if (roomVariablesData == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("getRoomDetails: no room variables found");
            }
            // This variant has no roomVariables item, so clients must check that the item exists
            // before reading it.
            CompositeType cType = new CompositeType(
                    "roomDetails", "Room Details",
                    new String[]{"roomId", "roomName", "roomDescription", "roomCapacity", "roomPassword", "roomPlugins"},
                    new String[]{"Room Id", "Room Name", "Room Description", "Room Capacity", "Room Password", "Room Plugins"},
                    new OpenType[]{SimpleType.INTEGER, SimpleType.STRING, SimpleType.STRING, SimpleType.INTEGER, SimpleType.STRING, roomPluginsData.getTabularType()});
            CompositeData cData = new CompositeDataSupport(
                    cType, 
                    new String[]{"roomId", "roomName", "roomDescription", "roomCapacity", "roomPassword", "roomPlugins"},
                    new Object[]{room.getRoomId(), room.getRoomName(), room.getRoomDescription(), room.getRoomCapacity(), room.getPassword(), roomPluginsData});
            return cData;
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("getRoomDetails: YES room variables found");
            }
            // The roomVariables item type comes from the composite built above, so its shape
            // differs from room to room.
            CompositeType cType = new CompositeType(
                    "roomDetails", "Room Details",
                    new String[]{"roomId", "roomName", "roomDescription", "roomCapacity", "roomPassword", "roomVariables", "roomPlugins"},
                    new String[]{"Room Id", "Room Name", "Room Description", "Room Capacity", "Room Password", "Room Variables", "Room Plugins"},
                    new OpenType[]{SimpleType.INTEGER, SimpleType.STRING, SimpleType.STRING, SimpleType.INTEGER, SimpleType.STRING, roomVariablesData.getCompositeType(), roomPluginsData.getTabularType()});
            CompositeData cData = new CompositeDataSupport(
                    cType, new String[]{"roomId", "roomName", "roomDescription", "roomCapacity", "roomPassword", "roomVariables", "roomPlugins"},
                    new Object[]{room.getRoomId(), room.getRoomName(), room.getRoomDescription(), room.getRoomCapacity(), room.getPassword(), roomVariablesData, roomPluginsData});
            return cData;
        }
    }

    /**
     * Has the same layout as getZones, but lists the rooms of one zone and keys the rows by
     * roomId.
     */
    public TabularData getRoomsForZone(int zoneId) throws OpenDataException {
        Collection<Room> rooms = roomManager.getRoomsByZoneId(zoneId);
        String[] roomInfoItemNames = {"roomId", "roomName"};
        String[] roomInfoItemDescriptions = {"Room Id", "Room  Name"};
        OpenType[] roomInfoItemTypes = {SimpleType.INTEGER, SimpleType.STRING};
        String roomInfoTypeName = "roomInfo";
        String roomInfoTypeDescription = "Room Info";
        String roomInfoArrayTypeName = "roomInfo";
        String roomInfoArrayTypeDescription = "Room Info";
        String[] roomInfoArrayIndexName = {"roomId"};
        CompositeType cType = new CompositeType(roomInfoTypeName,
                roomInfoTypeDescription, roomInfoItemNames, roomInfoItemDescriptions, roomInfoItemTypes);
        TabularType tType = new TabularType(roomInfoArrayTypeName,
                roomInfoArrayTypeDescription, cType, roomInfoArrayIndexName);
        TabularData data = new TabularDataSupport(tType);
        for (Room room : rooms) {
            CompositeData cData = new CompositeDataSupport(cType, roomInfoItemNames, new Object[]{room.getRoomId(), room.getRoomName()});
            data.put(cData);
        }
        return data;
    }
    
     /**
      * Returns null when the user has no variables, because a CompositeType cannot have zero
      * items. Otherwise it returns one STRING item per variable, holding the value's XML and named
      * after the variable.
      */
     private CompositeData getUserVariablesData(User user) throws OpenDataException {
        CompositeData userVariablesData = null;
        final Collection<UserVariable> userVariables = user.getUserVariables();
        if (userVariables.size() > 0) {
            ArrayList<String> userVariableNames = new ArrayList<String>();
            HashMap<String, String> userVariablesAsXml = new HashMap<String, String>();

            for (UserVariable userVariable : userVariables) {
                userVariableNames.add(userVariable.getName());
                userVariablesAsXml.put(userVariable.getName(), userVariable.getValue().toXML());
            }

            OpenType[] userVariableTypes = new OpenType[userVariables.size()];
            for (int i = 0; i < userVariableTypes.length; i++) {
                userVariableTypes[i] = SimpleType.STRING;
            }

            CompositeType userVariablesType = new CompositeType("userVariables", "User Variables", userVariableNames.toArray(new String[0]), userVariableNames.toArray(new String[0]), userVariableTypes);
            userVariablesData = new CompositeDataSupport(userVariablesType, userVariablesAsXml);
        }
        return userVariablesData;
    }

    /**
     * Mirrors getUserVariablesData for server-side variables, with the type name
     * userServerVariables and null for an empty collection.
     */
    private CompositeData getUserServerVariablesData(User user) throws OpenDataException {
        CompositeData userVariablesData = null;
        Collection<ReadOnlyUserServerVariable> userVariables = user.getUserServerVariables();
        if (userVariables.size() > 0) {
            ArrayList<String> userVariableNames = new ArrayList<String>();
            HashMap<String, String> userVariablesAsXml = new HashMap<String, String>();

            for (ReadOnlyUserServerVariable userVariable : userVariables) {
                userVariableNames.add(userVariable.getName());
                userVariablesAsXml.put(userVariable.getName(), userVariable.getValue().toXML());
            }

            OpenType[] userVariableTypes = new OpenType[userVariables.size()];
            for (int i = 0; i < userVariableTypes.length; i++) {
                userVariableTypes[i] = SimpleType.STRING;
            }

            CompositeType userVariablesType = new CompositeType("userServerVariables", "User Server Variables", userVariableNames.toArray(new String[0]), userVariableNames.toArray(new String[0]), userVariableTypes);
            userVariablesData = new CompositeDataSupport(userVariablesType, userVariablesAsXml);
        }
        return userVariablesData;
    }

    /**
     * Used when both variable sets are non-empty; each of those items takes its type from the
     * composite passed in.
     */
    private CompositeData getUserDetailsNeitherNull(User user, CompositeData userVariablesData, CompositeData userServerVariablesData) throws OpenDataException {

        CompositeType cType = new CompositeType(
                "userDetails", "User Details", 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new String[]{"User Id", "User Name", "User Variables", "User Server Variables"}, 
                new OpenType[]{SimpleType.LONG, SimpleType.STRING, userVariablesData.getCompositeType(), userServerVariablesData.getCompositeType()});
        
        CompositeData cData = new CompositeDataSupport(cType,
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new Object[]{user.getUserId(), user.getUserName(), userVariablesData, userServerVariablesData});
        
        return cData;
    }

    /**
     * With neither set present, both variable items are typed STRING and hold "" so that every
     * userDetails record keeps the same four item names.
     */
    private CompositeData getUserDetailsBothNull(User user) throws OpenDataException {

        CompositeType cType = new CompositeType(
                "userDetails", "User Details", 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new String[]{"User Id", "User Name", "User Variables", "User Server Variables"}, 
                new OpenType[]{SimpleType.LONG, SimpleType.STRING, SimpleType.STRING, SimpleType.STRING});
        
        CompositeData cData = new CompositeDataSupport(cType,
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new Object[]{user.getUserId(), user.getUserName(), "", ""});
        
        return cData;
    }

    /**
     * Used when the user has no ordinary variables: userVariables becomes an empty STRING and
     * userServerVariables keeps its composite type.
     */
    private CompositeData getUserDetailsFirstNull(User user, CompositeData userServerVariablesData) throws OpenDataException {

        CompositeType cType = new CompositeType(
                "userDetails", "User Details", 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new String[]{"User Id", "User Name", "User Variables", "User Server Variables"}, 
                new OpenType[]{SimpleType.LONG, SimpleType.STRING, SimpleType.STRING, userServerVariablesData.getCompositeType()});
        
        CompositeData cData = new CompositeDataSupport(cType, 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new Object[]{user.getUserId(), user.getUserName(), "", userServerVariablesData});
        
        return cData;
    }

    /**
     * Used when the user has no server variables: userServerVariables becomes an empty STRING and
     * userVariables keeps its composite type.
     */
    private CompositeData getUserDetailsSecondNull(User user, CompositeData userVariablesData) throws OpenDataException {

        CompositeType cType = new CompositeType(
                "userDetails", "User Details", 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new String[]{"User Id", "User Name", "User Variables", "User Server Variables"}, 
                new OpenType[]{SimpleType.LONG, SimpleType.STRING, userVariablesData.getCompositeType(), SimpleType.STRING});
        
        CompositeData cData = new CompositeDataSupport(cType, 
                new String[]{"userId", "userName", "userVariables", "userServerVariables"}, 
                new Object[]{user.getUserId(), user.getUserName(), userVariablesData, ""});
        
        return cData;
    }

    /**
     * Chooses one of the four builders depending on which variable sets are empty, so the record
     * always has the same item names but item types that change from user to user.
     */
    public CompositeData getUserDetails(String userName) throws OpenDataException {
        User user = people.getUserByUserName(userName);

        // An unknown name is reported as an OpenDataException, one of the exceptions this
        // operation already declares, rather than as a null result.
        if(null == user) throw new OpenDataException("Unknown user");
        
        CompositeData userVariablesData = getUserVariablesData(user);

        CompositeData userServerVariablesData = getUserServerVariablesData(user);

        if (userVariablesData == null) {
            if (userServerVariablesData == null) {
                return getUserDetailsBothNull(user);
            } else {
                return getUserDetailsFirstNull(user, userServerVariablesData);            
            }
        } else {
            if (userServerVariablesData == null) {
                return getUserDetailsSecondNull(user, userVariablesData);
            } else {
                return getUserDetailsNeitherNull(user, userVariablesData, userServerVariablesData);
            }
        }        
    }

    /**
     * Has the same layout as getZones, but userId is a LONG, matching the type getUserDetails uses
     * for it. Rows are keyed by userId.
     */
    public TabularData getUsersInRoom(int zoneId, int roomId) throws OpenDataException {
        Collection<Room.RoomUser> users = roomManager.getUsersInRoom(zoneId, roomId);
        String[] userInfoItemNames = {"userId", "userName"};
        String[] userInfoItemDescriptions = {"User Id", "User  Name"};
        OpenType[] userInfoItemTypes = {SimpleType.LONG, SimpleType.STRING};
        String userInfoTypeName = "userInfo";
        String userInfoTypeDescription = "User Info";
        String userInfoArrayTypeName = "userInfo";
        String userInfoArrayTypeDescription = "User Info";
        String[] userInfoArrayIndexName = {"userId"};
        CompositeType cType = new CompositeType(userInfoTypeName,
                userInfoTypeDescription, userInfoItemNames, userInfoItemDescriptions, userInfoItemTypes);
        TabularType tType = new TabularType(userInfoArrayTypeName,
                userInfoArrayTypeDescription, cType, userInfoArrayIndexName);
        TabularData data = new TabularDataSupport(tType);
        for (Room.RoomUser user : users) {
            CompositeData cData = new CompositeDataSupport(cType, userInfoItemNames, new Object[]{user.getUserId(), user.getUserName()});
            data.put(cData);
        }
        return data;
    }

    @Override
    public String getServerVersion() {
        return "5.4.0";
    }

    @Override
    public boolean isRunningStandalone() {
        // Always true for this bean.
        return true;
    }
    
    @Override
    public int getRoomCount() {
        // Delegates directly to RoomManager with no caching.
        return roomManager.getRoomCount();
    }
}
