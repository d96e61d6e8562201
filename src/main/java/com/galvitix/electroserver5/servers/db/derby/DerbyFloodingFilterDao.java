/*
 * Maps flooding filters to and from the FloodingFilters table through the inherited query,
 * queryOne, insertRow, updateRow and update helpers. It also loads the defaults row together with
 * the filter configuration that row names, which it fetches through the engine's
 * FilterConfigurationDao. The defaults are only read and updated here, never inserted or deleted.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.FloodingFilterDao;
import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.FloodingFilter;

import java.util.Collection;

/**
 * The FloodingFilters table and the single row of DefaultFloodingFilterSettings.
 */
class DerbyFloodingFilterDao extends JdbcDao implements FloodingFilterDao {

    DerbyFloodingFilterDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<FloodingFilter> loadFloodingFilters() {
        // Rows come back in ascending floodingFilterId order, so a listing keeps the same sequence
        // between calls.
        return query(FloodingFilter.class, "SELECT * FROM FloodingFilters ORDER BY floodingFilterId");
    }

    @Override
    public FloodingFilter loadFloodingFilter(int floodingFilterId) {
        return queryOne(FloodingFilter.class, "SELECT * FROM FloodingFilters WHERE floodingFilterId = ?", floodingFilterId);
    }

    @Override
    public void save(FloodingFilter filter) {
        insertRow(filter, "FloodingFilters");
    }

    @Override
    public void update(FloodingFilter filter) {
        updateRow(filter, "FloodingFilters");
    }

    @Override
    public void delete(int floodingFilterId) {
        // An id with no row deletes nothing, because the statement simply matches zero rows.
        update("DELETE FROM FloodingFilters WHERE floodingFilterId = ?", floodingFilterId);
    }

    /**
     * The defaults come with their filter configuration, when its row exists.
     */
    @Override
    public DefaultFloodingFilterSettings loadDefaultFloodingFilterSettings() {
        // Both lookups run inside one execute call, so the settings and their configuration are
        // read together.
        return execute(c -> {
            // The query has no WHERE clause and relies on the table holding its single row; a null
            // result skips the configuration lookup and is returned as is.
            DefaultFloodingFilterSettings settings = queryOne(DefaultFloodingFilterSettings.class, "SELECT * FROM DefaultFloodingFilterSettings");
            if (settings != null) {
                // Looked up by the id stored on the settings row; when no configuration has that
                // id the setter is skipped, so the field keeps whatever the query mapping left
                // there.
                FilterConfiguration configuration = engine.getFilterConfigurationDao().loadFilterConfiguration(settings.getFilterConfigurationId());
                if (configuration != null) {
                    settings.setFilterConfiguration(configuration);
                }
            }
            return settings;
        });
    }

    /**
     * Writes the defaults' own columns; the filter configuration is saved through
     * FilterConfigurationDao.
     */
    @Override
    public void updateDefaultFloodingFilterSettings(DefaultFloodingFilterSettings settings) {
        updateRow(settings, "DefaultFloodingFilterSettings");
    }
}
