/*
 * Loads the one ThreadSettings row with an unfiltered query and writes changes back through
 * updateRow; nothing here adds or removes the row.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.ThreadSettingsDao;
import com.galvitix.electroserver5.servers.domain.ThreadSettings;

/**
 * Reads and writes the single row of the ThreadSettings table.
 */
class DerbyThreadSettingsDao extends JdbcDao implements ThreadSettingsDao {

    DerbyThreadSettingsDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public ThreadSettings load() {
        return queryOne(ThreadSettings.class, "SELECT * FROM ThreadSettings");
    }

    @Override
    public void update(ThreadSettings settings) {
        updateRow(settings, "ThreadSettings");
    }
}
