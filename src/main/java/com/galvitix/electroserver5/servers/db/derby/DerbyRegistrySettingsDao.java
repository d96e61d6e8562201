/*
 * Loads the one RegistrySettings row with a query that has no WHERE clause and writes it back
 * through updateRow; nothing here inserts or deletes the row.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.RegistrySettingsDao;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;

/**
 * Reads and writes the single row of the RegistrySettings table.
 */
class DerbyRegistrySettingsDao extends JdbcDao implements RegistrySettingsDao {

    DerbyRegistrySettingsDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public RegistrySettings load() {
        return queryOne(RegistrySettings.class, "SELECT * FROM RegistrySettings");
    }

    @Override
    public void update(RegistrySettings settings) {
        updateRow(settings, "RegistrySettings");
    }
}
