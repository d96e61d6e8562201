package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.servers.domain.PersistentRoomToPluginAssociation;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.PluginType;

import java.util.Collection;

/**
 * Also manages the associations between persistent rooms and plugins. Plugins use int ids, but
 * bulk deletion is keyed by a String extension id.
 */
public interface PluginDao {

    Plugin load(int id);

    Collection<Plugin> loadPlugins();

    /**
     * Filters plugins by configuration type.
     */
    Collection<Plugin> loadPluginsByType(PluginConfigurationType type);

    /**
     * Reads the plugins linked to one room, keyed by room id. Those links are written with
     * savePersistentRoomPlugin.
     */
    Collection<Plugin> loadPersistentRoomPlugins(int roomId);

    /**
     * Inserts a <code>Plugin</code> record.
     *
     * @param plugin The object to insert.
     */
    void savePlugin(Plugin plugin);

    /**
     * Updates a <code>Plugin</code> record.
     *
     * @param plugin The object to update.
     */
    void updatePlugin(Plugin plugin);

    /**
     * Deletes a <code>Plugin</code> record.
     *
     * @param pluginId The unique identifier.
     */
    void deletePlugin(int pluginId);

    /**
     * Deletes all <code>Plugin</code> records for the specified extension.
     *
     * @param extension The extension id.
     */
    void deletePluginsForExtension(String extension);

    /**
     * Inserts a <code>PersistentRoomPlugin</code> record.
     *
     * @param room The object to insert.
     */
    void savePersistentRoomPlugin(PersistentRoomToPluginAssociation room);

    /**
     * Deletes a <code>PersistentRoomPlugin</code> record.
     *
     * @param association The object to delete.
     */
    void deletePersistentRoomPlugin(PersistentRoomToPluginAssociation association);

    /**
     * Deletes all <code>PersistentRoomPlugin</code> records for the specified persistent room.
     *
     * @param persistentRoomId The room's unique identifier.
     */
    void deletePersistentRoomPlugins(int persistentRoomId);

    /**
     * Returns a <code>Collection</code> of <code>PluginType</code> objects.
     */
    Collection<PluginType> loadAllPluginTypes();

    /**
     * Returns a <code>PluginType</code> for the specified unique identifier.
     *
     * @param pluginTypeId The unique identifier.
     */
    PluginType loadPluginType(int pluginTypeId);

}
