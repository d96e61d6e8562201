/*
 * Persists plugins with their type name and variable XML, along with the links that attach plugins
 * to persistent rooms. Every plugin read goes through loadPlugins, which runs the given query and
 * then asks the engine's VariableDao for each plugin's XML. Writes keep the plugin row and its
 * PluginVariables link in step: save inserts and then links, update relinks, and delete removes
 * the XML, the links and the room associations before the plugin row.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.servers.dao.PluginDao;
import com.galvitix.electroserver5.servers.domain.PersistentRoomToPluginAssociation;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.PluginToVariableAssociation;
import com.galvitix.electroserver5.servers.domain.PluginType;

import java.util.Collection;
import java.util.List;

/**
 * The Plugins and PluginTypes tables and the room links (PersistentRoomPlugins). A plugin's
 * variable XML is linked to it through PluginVariables.
 */
class DerbyPluginDao extends JdbcDao implements PluginDao {

    /**
     * The LEFT JOIN lets a plugin whose type row is missing still load, with pluginTypeName NULL.
     * Callers append WHERE, JOIN or ORDER BY clauses after it.
     */
    private static final String SELECT = "SELECT p.*, t.pluginTypeName FROM Plugins p LEFT JOIN PluginTypes t ON p.pluginTypeId = t.pluginTypeId";

    DerbyPluginDao(DerbyEngine engine) {
        super(engine);
    }

    /**
     * Runs the query and gives each plugin its variable XML.
     */
    private List<Plugin> loadPlugins(final String sql, final Object... params) {
        // The per-plugin XML lookups run in the same execute call as the main query, so 5 plugins
        // mean 5 extra queries.
        return execute(c -> {
            List<Plugin> plugins = query(Plugin.class, sql, params);
            for (Plugin plugin : plugins) {
                plugin.setVariableXml(engine.getVariableDao().loadVariableXmlForPlugin(plugin.getPluginId()));
            }
            return plugins;
        });
    }

    @Override
    public Plugin load(int id) {
        List<Plugin> plugins = loadPlugins(SELECT + " WHERE p.pluginId = ?", id);
        return plugins.isEmpty() ? null : plugins.get(0);
    }

    @Override
    public Collection<Plugin> loadPlugins() {
        return loadPlugins(SELECT + " ORDER BY p.pluginId");
    }

    @Override
    public Collection<Plugin> loadPluginsByType(PluginConfigurationType type) {
        // Filters on the numeric id carried by the PluginConfigurationType value, not on the type
        // name.
        return loadPlugins(SELECT + " WHERE p.pluginTypeId = ? ORDER BY p.pluginId", type.getPluginTypeId());
    }

    @Override
    public Collection<Plugin> loadPersistentRoomPlugins(int roomId) {
        // This inner JOIN comes after the LEFT JOIN in SELECT, so only plugins linked to the room
        // are returned, one row per link.
        return loadPlugins(SELECT + " JOIN PersistentRoomPlugins r ON p.pluginId = r.pluginId WHERE r.persistentRoomId = ?"
                + " ORDER BY p.pluginId", roomId);
    }

    /**
     * Inserts the plugin and links it to its variable XML, which must be saved already.
     */
    @Override
    public void savePlugin(final Plugin plugin) {
        execute(c -> {
            insertRow(plugin, "Plugins");
            // Runs after insertRow, so the link reads the plugin id as the insert left it; a
            // plugin without XML gets no link.
            linkVariableXml(plugin);
            return null;
        });
    }

    @Override
    public void updatePlugin(final Plugin plugin) {
        execute(c -> {
            updateRow(plugin, "Plugins");
            // Drops every PluginVariables link of the plugin and then relinks the current XML. The
            // VariableXml rows themselves are kept, so XML that is no longer linked stays in its
            // table.
            engine.getVariableDao().deletePluginVariables(plugin.getPluginId());
            linkVariableXml(plugin);
            return null;
        });
    }

    private void linkVariableXml(Plugin plugin) {
        // Null XML means no link row is written.
        if (plugin.getVariableXml() != null) {
            engine.getVariableDao().savePluginVariable(new PluginToVariableAssociation(plugin.getPluginId(), plugin.getVariableXml().getVariableXmlId()));
        }
    }

    /**
     * Deletes the plugin with its variable XML and its links to rooms.
     */
    @Override
    public void deletePlugin(final int pluginId) {
        execute(c -> {
            // The XML rows are found through PluginVariables, so this has to run before the next
            // statement removes those links; in the other order the subquery would match nothing
            // and the XML would stay.
            update("DELETE FROM VariableXml WHERE variableXmlId IN (SELECT variableXmlId FROM PluginVariables WHERE pluginId = ?)", pluginId);
            update("DELETE FROM PluginVariables WHERE pluginId = ?", pluginId);
            update("DELETE FROM PersistentRoomPlugins WHERE pluginId = ?", pluginId);
            // The result is returned only to satisfy the execute lambda; the method itself returns
            // nothing.
            return update("DELETE FROM Plugins WHERE pluginId = ?", pluginId);
        });
    }

    @Override
    public void deletePluginsForExtension(final String extension) {
        execute(c -> {
            // Each id found is passed to deletePlugin, which runs its own four statements; an
            // extension with no plugins deletes nothing.
            for (Object[] row : rows("SELECT pluginId FROM Plugins WHERE extensionName = ?", extension)) {
                // The cast assumes that rows returns the pluginId column as an Integer.
                deletePlugin((Integer) row[0]);
            }
            return null;
        });
    }

    @Override
    public void savePersistentRoomPlugin(PersistentRoomToPluginAssociation room) {
        insertRow(room, "PersistentRoomPlugins");
    }

    @Override
    public void deletePersistentRoomPlugin(PersistentRoomToPluginAssociation association) {
        update("DELETE FROM PersistentRoomPlugins WHERE persistentRoomId = ? AND pluginId = ?",
                association.getPersistentRoomId(), association.getPluginId());
    }

    @Override
    public void deletePersistentRoomPlugins(int persistentRoomId) {
        update("DELETE FROM PersistentRoomPlugins WHERE persistentRoomId = ?", persistentRoomId);
    }

    @Override
    public Collection<PluginType> loadAllPluginTypes() {
        return query(PluginType.class, "SELECT * FROM PluginTypes ORDER BY pluginTypeId");
    }

    @Override
    public PluginType loadPluginType(int pluginTypeId) {
        return queryOne(PluginType.class, "SELECT * FROM PluginTypes WHERE pluginTypeId = ?", pluginTypeId);
    }
}
