package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.PluginToVariableAssociation;
import com.galvitix.electroserver5.servers.domain.VariableXml;

import java.util.Collection;

/**
 * Handles three record kinds: variable XML, plugin-to-variable associations, and persistent room
 * variables. A room variable is addressed by room id plus variable id, not by its own id alone.
 * Bulk deletes exist per plugin and per room, and variable XML can also be looked up by plugin id.
 */
public interface VariableDao {

    /**
     * Returns a <code>VariableXml</code> object for the specified plugin identifier.
     *
     * @param sourceId The unique identifier.
     */
    VariableXml loadVariableXmlForPlugin(int sourceId);

    /**
     * Returns a <code>Collection</code> of <code>PersistentRoomVariable</code>
     * objects for the specified persistent room.
     *
     * @param persistentRoomId The unique identifier.
     */
    Collection<PersistentRoomVariable> loadVariablesForPersistentRoom(int persistentRoomId);

    /**
     * Returns a <code>PersistentRoomVariable</code> from the specified unique identifier.
     *
     * @param persistentRoomId The room's unique identifier.
     * @param id The variable's unique identifier.
     */
    PersistentRoomVariable loadPersistentRoomVariable(int persistentRoomId, int id);

    /**
     * Returns a <code>VariableXml</code> object for the specified unique identifier.
     *
     * @param id The unique identifier.
     */
    VariableXml loadVariableXml(int id);

    /**
     * Inserts a <code>VariableXml</code> record.
     *
     * @param variable The object to insert.
     */
    void saveVariableXml(VariableXml variable);

    /**
     * Updates a <code>VariableXml</code> record.
     *
     * @param variable The object to update.
     */
    void updateVariableXml(VariableXml variable);

    /**
     * Deletes a <code>VariableXml</code> record.
     *
     * @param variable The object to delete.
     */
    void deleteVariableXml(VariableXml variable);

    /**
     * Inserts a <code>PluginVariable</code> record.
     *
     * @param variable The object to insert.
     */
    void savePluginVariable(PluginToVariableAssociation variable);

    /**
     * Deletes a <code>PluginVariable</code> record.
     *
     * @param variable The object to delete.
     */
    void deletePluginVariable(PluginToVariableAssociation variable);

    /**
     * Deletes all <code>PluginVariable</code> records for the
     * specified plugin identifier.
     *
     * @param pluginId The plugin's unique identifier.
     */
    void deletePluginVariables(int pluginId);

    /**
     * Inserts a <code>PersistentRoomVariable</code> record.
     *
     * @param variable The object to insert.
     */
    void savePersistentRoomVariable(PersistentRoomVariable variable);

    /**
     * Updates a <code>PersistentRoomVariable</code> record.
     *
     * @param variable The object to update.
     */
    void updatePersistentRoomVariable(PersistentRoomVariable variable);

    /**
     * Deletes a <code>PersistentRoomVariable</code> record.
     *
     * @param variable The object to delete.
     */
    void deletePersistentRoomVariable(PersistentRoomVariable variable);

    /**
     * Deletes all <code>PersistentRoomVariable</code> objects for the
     * specified persistent room.
     *
     * @param roomId The room's unique identifier.
     */
    void deletePersistentRoomVariables(int roomId);

}
