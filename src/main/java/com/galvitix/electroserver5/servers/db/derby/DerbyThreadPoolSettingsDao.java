/*
 * Loads the one ThreadPoolSettings row with an unfiltered query and writes changes back through
 * updateRow; the row is never inserted or removed here.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.ThreadPoolSettingsDao;
import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;

/**
 * Reads and writes the single row of the ThreadPoolSettings table.
 */
class DerbyThreadPoolSettingsDao extends JdbcDao implements ThreadPoolSettingsDao {

    DerbyThreadPoolSettingsDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public ThreadPoolSettings load() {
        return queryOne(ThreadPoolSettings.class, "SELECT * FROM ThreadPoolSettings");
    }

    @Override
    public void update(ThreadPoolSettings settings) {
        updateRow(settings, "ThreadPoolSettings");
    }
}
