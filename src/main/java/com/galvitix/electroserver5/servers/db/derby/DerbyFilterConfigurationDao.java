package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.FilterConfigurationDao;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;

import java.util.Collection;

/**
 * The FilterConfigurations table: kick and ban settings shared by filter defaults and rooms.
 */
class DerbyFilterConfigurationDao extends JdbcDao implements FilterConfigurationDao {

    DerbyFilterConfigurationDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<FilterConfiguration> loadFilterConfigurations() {
        return query(FilterConfiguration.class, "SELECT * FROM FilterConfigurations ORDER BY filterConfigurationId");
    }

    @Override
    public FilterConfiguration loadFilterConfiguration(int filterId) {
        return queryOne(FilterConfiguration.class, "SELECT * FROM FilterConfigurations WHERE filterConfigurationId = ?", filterId);
    }

    /**
     * The configurations whose settings all equal the search object's; the id is not compared.
     */
    @Override
    public Collection<FilterConfiguration> findFilterConfiguration(FilterConfiguration search) {
        return query(FilterConfiguration.class, "SELECT * FROM FilterConfigurations WHERE deliverOnFailure = ? AND failuresBeforeKick = ?"
                + " AND kicksBeforeBan = ? AND banDuration = ? AND resetAfterKick = ? ORDER BY filterConfigurationId",
                search.isDeliverOnFailure(), search.getFailuresBeforeKick(), search.getKicksBeforeBan(),
                search.getBanDuration(), search.isResetAfterKick());
    }

    /**
     * Updates the configuration's row, or inserts a new row, with a new id, when it has none.
     * Returns the same object.
     */
    @Override
    public FilterConfiguration saveFilterConfiguration(final FilterConfiguration filterConfiguration) {
        return execute(c -> {
            if (filterConfiguration.getFilterConfigurationId() <= 0 || updateRow(filterConfiguration, "FilterConfigurations") == 0) {
                insertRow(filterConfiguration, "FilterConfigurations");
            }
            return filterConfiguration;
        });
    }
}
