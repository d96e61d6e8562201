/*
 * Stores XML variable data and the two things that refer to it: plugin links and persistent room
 * variables. A room variable spans two rows that share a variableXmlId, with its data in
 * VariableXml and its name and flags in PersistentRoomVariables, so each room variable write
 * touches both tables in one execute call. Deletes remove the referring rows and the data rows in
 * a fixed order, so that subqueries still find the rows they need.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.VariableDao;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.PluginToVariableAssociation;
import com.galvitix.electroserver5.servers.domain.VariableXml;

import java.util.Collection;

/**
 * The VariableXml table, its links to plugins (PluginVariables) and the room variables
 * (PersistentRoomVariables), each of which keeps its data in a VariableXml row.
 */
class DerbyVariableDao extends JdbcDao implements VariableDao {

    /**
     * The inner JOIN drops a room variable whose VariableXml row is missing. The string ends in a
     * WHERE on the room, so callers add ORDER BY or further AND conditions.
     */
    private static final String SELECT_ROOM_VARIABLES = "SELECT r.*, x.variableData FROM PersistentRoomVariables r"
            + " JOIN VariableXml x ON r.variableXmlId = x.variableXmlId WHERE r.persistentRoomId = ?";

    DerbyVariableDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public VariableXml loadVariableXmlForPlugin(int sourceId) {
        // Follows the PluginVariables link from the plugin id to its XML row; a plugin with no
        // link yields no row.
        return queryOne(VariableXml.class, "SELECT x.* FROM VariableXml x JOIN PluginVariables p ON x.variableXmlId = p.variableXmlId"
                + " WHERE p.pluginId = ?", sourceId);
    }

    @Override
    public Collection<PersistentRoomVariable> loadVariablesForPersistentRoom(int persistentRoomId) {
        return query(PersistentRoomVariable.class, SELECT_ROOM_VARIABLES + " ORDER BY r.variableXmlId", persistentRoomId);
    }

    @Override
    public PersistentRoomVariable loadPersistentRoomVariable(int persistentRoomId, int id) {
        // Both the room and the variableXmlId must match, so an id that belongs to another room
        // finds nothing.
        return queryOne(PersistentRoomVariable.class, SELECT_ROOM_VARIABLES + " AND r.variableXmlId = ?", persistentRoomId, id);
    }

    @Override
    public VariableXml loadVariableXml(int id) {
        return queryOne(VariableXml.class, "SELECT * FROM VariableXml WHERE variableXmlId = ?", id);
    }

    @Override
    public void saveVariableXml(VariableXml variable) {
        insertRow(variable, "VariableXml");
    }

    @Override
    public void updateVariableXml(VariableXml variable) {
        updateRow(variable, "VariableXml");
    }

    /**
     * Deletes the row and its links to plugins.
     */
    @Override
    public void deleteVariableXml(final VariableXml variable) {
        execute(c -> {
            update("DELETE FROM PluginVariables WHERE variableXmlId = ?", variable.getVariableXmlId());
            // Links go first and the data row second; PersistentRoomVariables rows that point at
            // the same id are not touched here.
            return update("DELETE FROM VariableXml WHERE variableXmlId = ?", variable.getVariableXmlId());
        });
    }

    @Override
    public void savePluginVariable(PluginToVariableAssociation variable) {
        insertRow(variable, "PluginVariables");
    }

    @Override
    public void deletePluginVariable(PluginToVariableAssociation variable) {
        update("DELETE FROM PluginVariables WHERE pluginId = ? AND variableXmlId = ?", variable.getPluginId(), variable.getVariableXmlId());
    }

    @Override
    public void deletePluginVariables(int pluginId) {
        update("DELETE FROM PluginVariables WHERE pluginId = ?", pluginId);
    }

    /**
     * Inserts the variable's data as a new VariableXml row, whose id the variable takes, then the
     * room variable row.
     */
    @Override
    public void savePersistentRoomVariable(final PersistentRoomVariable variable) {
        execute(c -> {
            // The VariableXml row has to exist before the room variable row that reuses its id,
            // which is why this insert comes first.
            insertRow(variable, "VariableXml");
            insertRow(variable, "PersistentRoomVariables");
            return null;
        });
    }

    @Override
    public void updatePersistentRoomVariable(final PersistentRoomVariable variable) {
        execute(c -> {
            // The data and the descriptive columns live in different tables, so the XML goes
            // through updateRow and the name and flags go through an explicit UPDATE keyed by room
            // and variableXmlId.
            updateRow(variable, "VariableXml");
            return update("UPDATE PersistentRoomVariables SET variableName = ?, persistent = ?, locked = ?"
                    + " WHERE persistentRoomId = ? AND variableXmlId = ?", variable.getVariableName(), variable.isPersistent(),
                    variable.isLocked(), variable.getPersistentRoomId(), variable.getVariableXmlId());
        });
    }

    @Override
    public void deletePersistentRoomVariable(final PersistentRoomVariable variable) {
        execute(c -> {
            // The room variable row is deleted before the data row it refers to.
            update("DELETE FROM PersistentRoomVariables WHERE persistentRoomId = ? AND variableXmlId = ?",
                    variable.getPersistentRoomId(), variable.getVariableXmlId());
            return update("DELETE FROM VariableXml WHERE variableXmlId = ?", variable.getVariableXmlId());
        });
    }

    @Override
    public void deletePersistentRoomVariables(final int roomId) {
        execute(c -> {
            // The subquery finds the room's XML ids through PersistentRoomVariables, so it has to
            // run before the next line deletes those rows; in the other order it would match
            // nothing and the data rows would stay.
            update("DELETE FROM VariableXml WHERE variableXmlId IN"
                    + " (SELECT variableXmlId FROM PersistentRoomVariables WHERE persistentRoomId = ?)", roomId);
            return update("DELETE FROM PersistentRoomVariables WHERE persistentRoomId = ?", roomId);
        });
    }
}
