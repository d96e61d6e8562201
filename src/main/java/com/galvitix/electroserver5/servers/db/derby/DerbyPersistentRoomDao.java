/*
 * Loads persistent rooms with everything attached to them and writes them back in separate steps.
 * Every read goes through loadRooms, which runs one room query and then asks the engine's
 * PluginDao, VariableDao and FilterConfigurationDao for each room's attached data. Writes are
 * split: save and update touch only the room row, saveRoomPlugins and saveRoomVariables rewrite
 * the attached rows, and delete clears those rows before removing the room row.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.PersistentRoomDao;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.PersistentRoom;
import com.galvitix.electroserver5.servers.domain.PersistentRoomToPluginAssociation;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.Plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The PersistentRooms table. A loaded room comes with its plugins, its variables and its two
 * filter configurations.
 */
class DerbyPersistentRoomDao extends JdbcDao implements PersistentRoomDao {

    DerbyPersistentRoomDao(DerbyEngine engine) {
        super(engine);
    }

    /**
     * Shared by every room read: sql and params go straight to query, and then each room is filled
     * in. Each room costs four further DAO calls, two of them for filter configurations, so 10
     * rooms make 40 calls after the first query, plus whatever the plugin load does per plugin.
     */
    private List<PersistentRoom> loadRooms(final String sql, final Object... params) {
        return execute(c -> {
            List<PersistentRoom> rooms = query(PersistentRoom.class, sql, params);
            for (PersistentRoom room : rooms) {
                room.setPlugins(engine.getPluginDao().loadPersistentRoomPlugins(room.getPersistentRoomId()));
                room.setVariables(engine.getVariableDao().loadVariablesForPersistentRoom(room.getPersistentRoomId()));
                // When no configuration has the stored id, the setter is skipped and the field
                // keeps what the query mapping left it.
                FilterConfiguration flooding = engine.getFilterConfigurationDao().loadFilterConfiguration(room.getFloodingFilterConfigurationId());
                if (flooding != null) {
                    room.setFloodingFilterConfiguration(flooding);
                }
                FilterConfiguration language = engine.getFilterConfigurationDao().loadFilterConfiguration(room.getLanguageFilterConfigurationId());
                if (language != null) {
                    room.setLanguageFilterConfiguration(language);
                }
            }
            return rooms;
        });
    }

    @Override
    public PersistentRoom load(int roomId) {
        List<PersistentRoom> rooms = loadRooms("SELECT * FROM PersistentRooms WHERE persistentRoomId = ?", roomId);
        // Returns the first matching room, or null when no row has the id.
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    @Override
    public Collection<PersistentRoom> loadPersistentRooms() {
        return loadRooms("SELECT * FROM PersistentRooms ORDER BY persistentRoomId");
    }

    @Override
    public Collection<String> loadUniqueZoneNames() {
        Collection<String> names = new ArrayList<String>();
        // DISTINCT gives each zone name once, however many rooms share it; row[0] is the only
        // selected column, and it is cast to String.
        for (Object[] row : rows("SELECT DISTINCT zoneName FROM PersistentRooms ORDER BY zoneName")) {
            names.add((String) row[0]);
        }
        return names;
    }

    @Override
    public Collection<PersistentRoom> loadPersistentRoomsByZone(String zoneName) {
        return loadRooms("SELECT * FROM PersistentRooms WHERE zoneName = ? ORDER BY persistentRoomId", zoneName);
    }

    /**
     * Inserts the room row only; see saveRoomPlugins and saveRoomVariables.
     */
    @Override
    public void save(PersistentRoom room) {
        insertRow(room, "PersistentRooms");
    }

    @Override
    public void update(PersistentRoom room) {
        // Writes only the room row; plugins and variables change through saveRoomPlugins and
        // saveRoomVariables.
        updateRow(room, "PersistentRooms");
    }

    /**
     * Deletes the room with its variables and its links to plugins.
     */
    @Override
    public void delete(final PersistentRoom room) {
        execute(c -> {
            // Variables and plugin links go first and the room row last, all inside one execute
            // call; only the result of the room DELETE is returned.
            engine.getVariableDao().deletePersistentRoomVariables(room.getPersistentRoomId());
            engine.getPluginDao().deletePersistentRoomPlugins(room.getPersistentRoomId());
            return update("DELETE FROM PersistentRooms WHERE persistentRoomId = ?", room.getPersistentRoomId());
        });
    }

    /**
     * Replaces the room's plugin links with links to the room's plugins, saving the plugins that
     * have no id yet.
     */
    @Override
    public void saveRoomPlugins(final PersistentRoom room) {
        execute(c -> {
            // All existing links are dropped first, so the room ends with exactly the links built
            // below, and an empty plugin list leaves it with none.
            engine.getPluginDao().deletePersistentRoomPlugins(room.getPersistentRoomId());
            for (Plugin plugin : room.getPlugins()) {
                // An id of 0 or below marks a plugin that is not stored yet. The link below reads
                // getPluginId() after savePlugin, so it uses whatever id the save left on the
                // plugin.
                if (plugin.getPluginId() <= 0) {
                    engine.getPluginDao().savePlugin(plugin);
                }
                // A plugin listed twice produces two insert calls for the same room and plugin
                // pair.
                engine.getPluginDao().savePersistentRoomPlugin(new PersistentRoomToPluginAssociation(room.getPersistentRoomId(), plugin.getPluginId()));
            }
            return null;
        });
    }

    /**
     * Replaces the room's stored variables with the room's variables.
     */
    @Override
    public void saveRoomVariables(final PersistentRoom room) {
        execute(c -> {
            // This also deletes the VariableXml rows behind the old variables, so each variable
            // below is inserted afresh with new data rows instead of being updated.
            engine.getVariableDao().deletePersistentRoomVariables(room.getPersistentRoomId());
            for (PersistentRoomVariable variable : room.getVariables()) {
                // Overwrites the variable's room id, so a variable taken from another room is
                // stored under this one.
                variable.setPersistentRoomId(room.getPersistentRoomId());
                engine.getVariableDao().savePersistentRoomVariable(variable);
            }
            return null;
        });
    }
}
