/*
 * Exposes administrative operations on persistent rooms through JMX, backed by the database DAOs
 * for storage and the RoomManager for the live state of rooms. The container calls start to
 * register the bean under a fixed ObjectName and stop to unregister it. Every create, update and
 * delete on a room, its variables or its plugin components first loads the room by id and then
 * refuses to act while that zone/room pair exists in the RoomManager. An administrator therefore
 * has to unpublish, edit, and publish again. Read methods turn database entities into DTOs, and
 * getPersistentRooms also reports whether each room is currently published.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.PersistentRoom;
import com.galvitix.electroserver5.servers.domain.PersistentRoomToPluginAssociation;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.VariableXml;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.PersistentRoomDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.RoomVariableDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ServerLevelComponentDto;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

/**
 * Implements the MBean interface so a JMX client can call it, and implements Startable so the
 * container can register and unregister it.
 */
public class AdministrationPersistentRooms implements AdministrationPersistentRoomsMBean, Startable {

    /**
     * JMX server that this bean registers itself with in start and removes itself from in stop.
     */
    private MBeanServer mBeanServer;
    private DatabaseServer dbServer;
    /**
     * Live room registry, used to tell whether a persistent room is published and to publish or
     * unpublish it.
     */
    private RoomManager roomManager;
    private ExtensionManager extensionManager;
    /**
     * Set only in start and used by stop to unregister the same name.
     */
    private ObjectName objectName;

    /**
     * Only stores the collaborators; nothing is registered until start runs.
     */
    public AdministrationPersistentRooms(MBeanServer mBeanServer, DatabaseServer dbServer, RoomManager zoneManager, ExtensionManager extensionManager) throws Exception {
        this.mBeanServer = mBeanServer;
        this.dbServer = dbServer;
        this.roomManager = zoneManager;
        this.extensionManager = extensionManager;
    }

    public void start() {
        try {
            // Fixed name, so only one instance can be registered per MBeanServer; a second
            // registerMBean under it throws and ends up in the Error below.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.PersistentRooms");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception e) {
            // Wrapping in Error makes a registration failure abort startup instead of leaving the
            // bean silently unreachable.
            throw new Error(e);
        }
    }

    public void stop() {
        try {
            // Any failure to unregister is swallowed so shutdown carries on.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
        }
    }

    /**
     * Creates only the database row, with capacity -1 and empty description and password; no name
     * check is made, so the same room and zone names can be saved twice.
     */
    public int createPersistentRoom(String roomName, String zoneName) {
        PersistentRoom persistentRoom = new PersistentRoom();
        persistentRoom.setRoomName(roomName);
        persistentRoom.setZoneName(zoneName);
        persistentRoom.setCapacity(-1);
        persistentRoom.setDescription("");
        persistentRoom.setPassword("");
        dbServer.getPersistentRoomDao().save(persistentRoom);

        // Returns the id read from the entity after save, so the caller gets whatever id the DAO
        // left on it.
        return persistentRoom.getPersistentRoomId();
    }

    public void createOrUpdatePersistentRoomRoomVariable(int persistentRoomId, String variableName, boolean persistent, boolean locked, String variableXml) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        // Published rooms are read-only here; the check uses the names stored in the database, so
        // a room must be unpublished before its variables change.
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot edit a published room.");
        }

        boolean create = false;
        PersistentRoomVariable roomVariable = null;

        // Linear search by name that stops at the first match, using case-sensitive equals. With
        // stored "score" and "turn", passing "turn" updates that row and passing "Turn" creates a
        // new one; a null name never matches, so it always creates.
        for (PersistentRoomVariable r : dbServer.getVariableDao().loadVariablesForPersistentRoom(persistentRoomId)) {
            if (r.getVariableName().equals(variableName)) {
                roomVariable = r;
                break;
            }
        }

        if (roomVariable == null) {
            roomVariable = new PersistentRoomVariable();
            create = true;
        }

        // Every field is overwritten on both the new and the existing entity, so an update
        // replaces the locked, persistent and data values as a whole.
        roomVariable.setPersistentRoomId(persistentRoomId);
        roomVariable.setLocked(locked);
        roomVariable.setPersistent(persistent);
        roomVariable.setVariableName(variableName);
        roomVariable.setVariableData(variableXml);

        // The flag set above picks save for a new row or update for a found one.
        if (create) {
            dbServer.getVariableDao().savePersistentRoomVariable(roomVariable);
        } else {
            dbServer.getVariableDao().updatePersistentRoomVariable(roomVariable);
        }
    }

    public int createPersistentRoomLevelComponent(int persistentRoomId, String componentName, String extensionName, String pluginHandle, String variableXml) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot edit a published room.");
        }

        // The extension and plugin handle are checked before anything is written, so an unknown
        // name leaves the database untouched.
        Extension extension = extensionManager.getExtension(extensionName);
        if (extension == null) {
            throw new Error("Extension not found.");
        }
        PluginConfigurationType pluginConfigurationType = extension.getPluginType(pluginHandle);
        if (pluginConfigurationType == null) {
            throw new Error("Plugin type not found.");
        }

        Plugin plugin = new Plugin();
        plugin.setExtensionName(extensionName);
        plugin.setPluginHandle(pluginHandle);
        // A GenericPlugin is stored with the RoomLevelPlugin type id, so it later reads back as
        // RoomLevelPlugin and not as GenericPlugin.
        if (pluginConfigurationType == PluginConfigurationType.GenericPlugin) {
            plugin.setPluginTypeId(PluginConfigurationType.RoomLevelPlugin.getPluginTypeId());
        } else {
            plugin.setPluginTypeId(pluginConfigurationType.getPluginTypeId());
        }
        plugin.setPluginName(componentName);
        // Null or whitespace-only XML (for example "   ", which trims to length 0) stores no
        // VariableXml at all.
        if (variableXml == null || variableXml.trim().length() == 0) {
            plugin.setVariableXml(null);
        } else {
            VariableXml v = new VariableXml();
            v.setVariableData(variableXml);
            // The VariableXml is saved before the plugin so the plugin row can refer to it.
            dbServer.getVariableDao().saveVariableXml(v);
            plugin.setVariableXml(v);
        }

        // The plugin must be saved before the association is built, because the association takes
        // its plugin id.
        dbServer.getPluginDao().savePlugin(plugin);

        PersistentRoomToPluginAssociation pa = new PersistentRoomToPluginAssociation();
        pa.setPersistentRoomId(persistentRoomId);
        pa.setPluginId(plugin.getPluginId());
        dbServer.getPluginDao().savePersistentRoomPlugin(pa);

        // The returned plugin id is the componentId that the update and delete methods expect.
        return plugin.getPluginId();
    }

    public void deletePersistentRoom(int persistentRoomId) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot delete a published room.");
        }

        // Only reached for an existing room that is not live in the RoomManager.
        dbServer.getPersistentRoomDao().delete(persistentRoom);
    }

    public void deletePersistentRoomLevelComponent(int persistentRoomId, int componentId) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot edit a published room.");
        }

        // Builds the room/component pair and passes it to the DAO; nothing is loaded first, so
        // this method does not check that the pair exists.
        PersistentRoomToPluginAssociation pa = new PersistentRoomToPluginAssociation(persistentRoomId, componentId);
        dbServer.getPluginDao().deletePersistentRoomPlugin(pa);
    }

    public void deletePersistentRoomRoomVariable(int persistentRoomId, String variableName) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot edit a published room.");
        }
        // Unlike the create-or-update search, this loop does not stop at the first match, so every
        // variable with the name is deleted; when none matches, nothing happens and no error is
        // raised.
        for (PersistentRoomVariable r : dbServer.getVariableDao().loadVariablesForPersistentRoom(persistentRoomId)) {
            if (r.getVariableName().equals(variableName)) {
                dbServer.getVariableDao().deletePersistentRoomVariable(r);
            }
        }
    }

    /**
     * Does not load the room or check whether it is published, so an unknown id gives no "not
     * found" error and reading works while the room is live.
     */
    public Collection<ServerLevelComponentDto> getPersistentRoomLevelComponents(int persistentRoomId) {
        Collection<Plugin> plugins = dbServer.getPluginDao().loadPersistentRoomPlugins(persistentRoomId);
        ArrayList<ServerLevelComponentDto> serverLevelComponents = new ArrayList<ServerLevelComponentDto>();
        for (Plugin p : plugins) {
            ServerLevelComponentDto slcDto = new ServerLevelComponentDto();
            slcDto.setExtensionName(p.getExtensionName());
            slcDto.setPluginHandle(p.getPluginHandle());
            slcDto.setComponentName(p.getPluginName());
            // Turns the stored type id back into the enum name; a component created as
            // GenericPlugin reports "RoomLevelPlugin" here.
            slcDto.setPluginType(PluginConfigurationType.findById(p.getPluginTypeId()).name());
            slcDto.setComponentId(p.getPluginId());
            // A component stored without XML reports null instead of an empty string.
            slcDto.setVariableXml(p.getVariableXml() != null ? p.getVariableXml().getVariableData() : null);
            serverLevelComponents.add(slcDto);
        }
        return serverLevelComponents;
    }

    /**
     * Reads variables from the loaded room's own collection rather than through the variable DAO
     * used by the write methods.
     */
    public Collection<RoomVariableDto> getPersistentRoomRoomVariables(int persistentRoomId) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }

        ArrayList<RoomVariableDto> roomVariables = new ArrayList<RoomVariableDto>();
        for (PersistentRoomVariable rv : persistentRoom.getVariables()) {
            RoomVariableDto roomVariable = new RoomVariableDto();
            roomVariable.setLocked(rv.isLocked());
            roomVariable.setPersistent(rv.isPersistent());
            roomVariable.setVariableName(rv.getVariableName());
            roomVariable.setVariableXml(rv.getVariableData());
            roomVariables.add(roomVariable);
        }
        return roomVariables;
    }

    public Collection<PersistentRoomDto> getPersistentRooms() {
        ArrayList<PersistentRoomDto> pRooms = new ArrayList<PersistentRoomDto>();

        // Builds one DTO per stored room; the flooding and language settings are copied from each
        // room's configuration objects.
        for (PersistentRoom room : dbServer.getPersistentRoomDao().loadPersistentRooms()) {
            PersistentRoomDto pRoom = new PersistentRoomDto();

            pRoom.setPersistentRoomId(room.getPersistentRoomId());
            pRoom.setRoomName(room.getRoomName());
            pRoom.setZoneName(room.getZoneName());
            pRoom.setHidden(room.isHidden());
            // The published flag is not stored but computed each time from the RoomManager, so it
            // shows the live state when this method is called.
            pRoom.setPublished(roomManager.doesZoneAndRoomExist(room.getZoneName(), room.getRoomName()));
            pRoom.setRoomCapacity(room.getCapacity());
            pRoom.setRoomDescription(room.getDescription());
            pRoom.setRoomPassword(room.getPassword());
            pRoom.setAllowNonOperatorUpdateAccess(room.isNonOperatorUpdateAllowed());
            pRoom.setAllowNonOperatorVariableUpdateAccess(room.isNonOperatorVariableUpdateAllowed());
            pRoom.setUseFloodingFilter(room.isUsingFloodingFilter());
            pRoom.setFloodingFilterId(room.getFloodingFilterId());
            pRoom.setFloodingFilterBanDurationInMilliseconds(room.getFloodingFilterConfiguration().getBanDuration());
            pRoom.setFloodingFilterDeliverOnFailure(room.getFloodingFilterConfiguration().isDeliverOnFailure());
            pRoom.setFloodingFilterFailuresBeforeKick(room.getFloodingFilterConfiguration().getFailuresBeforeKick());
            pRoom.setFloodingFilterKicksBeforeBan(room.getFloodingFilterConfiguration().getKicksBeforeBan());
            pRoom.setFloodingFilterResetAfterKick(room.getFloodingFilterConfiguration().isResetAfterKick());
            pRoom.setUseLanguageFilter(room.isUsingLanguageFilter());
            pRoom.setLanguageFilterId(room.getLanguageFilterId());
            pRoom.setLanguageFilterBanDurationInMilliseconds(room.getLanguageFilterConfiguration().getBanDuration());
            pRoom.setLanguageFilterDeliverOnFailure(room.getLanguageFilterConfiguration().isDeliverOnFailure());
            pRoom.setLanguageFilterFailuresBeforeKick(room.getLanguageFilterConfiguration().getFailuresBeforeKick());
            pRoom.setLanguageFilterKicksBeforeBan(room.getLanguageFilterConfiguration().getKicksBeforeBan());
            pRoom.setLanguageFilterResetAfterKick(room.getLanguageFilterConfiguration().isResetAfterKick());
            pRooms.add(pRoom);
        }
        return pRooms;
    }

    public void publishPersistentRoom(int persistentRoomId) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        // The room's stored settings are turned into a RoomConfiguration and handed to the
        // RoomManager under the room's zone name.
        RoomConfiguration roomConfiguration = new RoomConfiguration(persistentRoom);
        try {
            // Any exception from publishRoom is wrapped in Error, so callers see one kind of
            // failure.
            roomManager.publishRoom(persistentRoom.getZoneName(), roomConfiguration,-1);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public void unpublishPersistentRoom(int persistentRoomId) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        // Unpublishes by the zone and room names stored now; the update methods refuse changes
        // while a room is live, so those names are still the ones it was published under.
        roomManager.unpublishRoom(persistentRoom.getZoneName(), persistentRoom.getRoomName());
    }

    public void updatePersistentRoom(int persistentRoomId, String roomName, String zoneName, String roomDescription,
            int roomCapacity, String roomPassword, boolean hidden, boolean allowNonOperatorUpdateAccess,
            boolean allowNonOperatorVariableUpdateAccess, boolean useFloodingFilter, int floodingFilterId,
            boolean floodingFilterDeliverOnFailure, int floodingFilterFailuresBeforeKick, int floodingFilterKicksBeforeBan,
            int floodingFilterBanDurationInMilliseconds, boolean floodingFilterResetAfterKick, boolean useLanguageFilter,
            int languageFilterId, boolean languageFilterDeliverOnFailure, int languageFilterFailuresBeforeKick,
            int languageFilterKicksBeforeBan, int languageFilterBanDurationInMilliseconds, boolean languageFilterResetAfterKick) {
        // Errors thrown inside this try are not Exceptions, so the "not found" and "published"
        // Errors pass straight through; only checked and runtime exceptions are printed and
        // wrapped.
        try {
            PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
            if (persistentRoom == null) {
                throw new Error("Persistent Room not found.");
            }
            // Runs before the rename below, so it checks the names the room may currently be
            // published under.
            if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
                throw new Error("Cannot edit a published room.");
            }

            persistentRoom.setRoomName(roomName);
            persistentRoom.setZoneName(zoneName);
            persistentRoom.setHidden(hidden);
            persistentRoom.setCapacity(roomCapacity);
            persistentRoom.setDescription(roomDescription);
            persistentRoom.setPassword(roomPassword);
            persistentRoom.setNonOperatorUpdateAllowed(allowNonOperatorUpdateAccess);
            persistentRoom.setNonOperatorVariableUpdateAllowed(allowNonOperatorVariableUpdateAccess);

            persistentRoom.setUsingFloodingFilter(useFloodingFilter);
            // Turning the filter off sets both the filter id and the configuration id to -1; the
            // other flooding arguments are then ignored.
            if (!useFloodingFilter) {
                persistentRoom.setFloodingFilterId(-1);
                persistentRoom.setFloodingFilterConfigurationId(-1);
            } else {
                persistentRoom.setFloodingFilterId(floodingFilterId);
                // Turning it on mutates the room's current configuration object and then saves it.
                persistentRoom.getFloodingFilterConfiguration().setBanDuration(floodingFilterBanDurationInMilliseconds);
                persistentRoom.getFloodingFilterConfiguration().setDeliverOnFailure(floodingFilterDeliverOnFailure);
                persistentRoom.getFloodingFilterConfiguration().setFailuresBeforeKick(floodingFilterFailuresBeforeKick);
                persistentRoom.getFloodingFilterConfiguration().setKicksBeforeBan(floodingFilterKicksBeforeBan);
                persistentRoom.getFloodingFilterConfiguration().setResetAfterKick(floodingFilterResetAfterKick);
                // The object returned by saveFilterConfiguration replaces the room's copy, and its
                // id is copied to the room so the room row points at the saved configuration.
                persistentRoom.setFloodingFilterConfiguration(dbServer.getFilterConfigurationDao().saveFilterConfiguration(persistentRoom.getFloodingFilterConfiguration()));
                persistentRoom.setFloodingFilterConfigurationId(persistentRoom.getFloodingFilterConfiguration().getFilterConfigurationId());
            }

            persistentRoom.setUsingLanguageFilter(useLanguageFilter);
            // Same pattern as the flooding filter: off sets both ids to -1, on saves the
            // configuration and then links it by id.
            if (!useLanguageFilter) {
                persistentRoom.setLanguageFilterId(-1);
                persistentRoom.setLanguageFilterConfigurationId(-1);
            } else {
                persistentRoom.setLanguageFilterId(languageFilterId);
                persistentRoom.getLanguageFilterConfiguration().setBanDuration(languageFilterBanDurationInMilliseconds);
                persistentRoom.getLanguageFilterConfiguration().setDeliverOnFailure(languageFilterDeliverOnFailure);
                persistentRoom.getLanguageFilterConfiguration().setFailuresBeforeKick(languageFilterFailuresBeforeKick);
                persistentRoom.getLanguageFilterConfiguration().setKicksBeforeBan(languageFilterKicksBeforeBan);
                persistentRoom.getLanguageFilterConfiguration().setResetAfterKick(languageFilterResetAfterKick);
                persistentRoom.setLanguageFilterConfiguration(dbServer.getFilterConfigurationDao().saveFilterConfiguration(persistentRoom.getLanguageFilterConfiguration()));
                persistentRoom.setLanguageFilterConfigurationId(persistentRoom.getLanguageFilterConfiguration().getFilterConfigurationId());
            }

            // Written only after both filter configurations are saved, so the room row gets their
            // current ids.
            dbServer.getPersistentRoomDao().update(persistentRoom);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Error(e);
        }
    }

    /**
     * Runs the same checks as createPersistentRoomLevelComponent, then edits the existing plugin
     * row in place instead of inserting one.
     */
    public void updatePersistentRoomLevelComponent(int persistentRoomId, int componentId, String componentName, String extensionName, String pluginHandle, String variableXml) {
        PersistentRoom persistentRoom = dbServer.getPersistentRoomDao().load(persistentRoomId);
        if (persistentRoom == null) {
            throw new Error("Persistent Room not found.");
        }
        if(roomManager.doesZoneAndRoomExist(persistentRoom.getZoneName(), persistentRoom.getRoomName())){
            throw new Error("Cannot edit a published room.");
        }

        Extension extension = extensionManager.getExtension(extensionName);
        if (extension == null) {
            throw new Error("Extension not found.");
        }
        PluginConfigurationType pluginConfigurationType = extension.getPluginType(pluginHandle);
        if (pluginConfigurationType == null) {
            throw new Error("Plugin type not found.");
        }

        // The component is loaded by its id alone; the room id is used only for the existence and
        // published checks above.
        Plugin plugin = dbServer.getPluginDao().load(componentId);
        if (plugin == null) {
            throw new Error("Component not found.");
        }
        plugin.setExtensionName(extensionName);
        plugin.setPluginHandle(pluginHandle);
        if (pluginConfigurationType == PluginConfigurationType.GenericPlugin) {
            plugin.setPluginTypeId(PluginConfigurationType.RoomLevelPlugin.getPluginTypeId());
        } else {
            plugin.setPluginTypeId(pluginConfigurationType.getPluginTypeId());
        }
        plugin.setPluginName(componentName);
        // Blank XML detaches the VariableXml from the plugin instead of storing an empty value.
        if (variableXml == null || variableXml.trim().length() == 0) {
            plugin.setVariableXml(null);
        } else {
            // An existing VariableXml is updated in place and keeps its id; a new one is saved
            // first so it has an id before updatePlugin runs.
            VariableXml v = plugin.getVariableXml();
            if (v == null) {
                v = new VariableXml();
                v.setVariableData(variableXml);
                dbServer.getVariableDao().saveVariableXml(v);
            } else {
                v.setVariableData(variableXml);
                dbServer.getVariableDao().updateVariableXml(v);
            }
            plugin.setVariableXml(v);
        }

        // The plugin row is updated last, after its VariableXml exists in the database.
        dbServer.getPluginDao().updatePlugin(plugin);
    }
}
