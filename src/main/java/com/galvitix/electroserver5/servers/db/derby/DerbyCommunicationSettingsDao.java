/*
 * Keeps the communication settings in one table row. The ordinary columns are mapped through the
 * inherited row helpers, and the two policy file columns are read and written by hand. load()
 * attaches a PolicyFileConfiguration built from those columns, and update() writes it back.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;
import com.galvitix.electroserver5.servers.dao.CommunicationSettingsDao;
import com.galvitix.electroserver5.servers.domain.CommunicationSettings;

/**
 * Reads and writes the single row of the CommunicationSettings table, whose
 * customPolicyFileEnabled and customPolicyFileContents columns hold the policy file configuration.
 */
class DerbyCommunicationSettingsDao extends JdbcDao implements CommunicationSettingsDao {

    DerbyCommunicationSettingsDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public CommunicationSettings load() {
        return execute(c -> {
            CommunicationSettings settings = queryOne(CommunicationSettings.class, "SELECT * FROM CommunicationSettings");
            // With no row, null is returned as it is, with no policy configuration. The get(0)
            // below relies on the row the first query found.
            if (settings != null) {
                Object[] policy = rows("SELECT customPolicyFileEnabled, customPolicyFileContents FROM CommunicationSettings").get(0);
                // Only a Boolean TRUE in the enabled column turns the custom file on; null or any
                // other value leaves it off.
                PolicyFileConfiguration policyConfiguration = new PolicyFileConfiguration(Boolean.TRUE.equals(policy[0]));
                policyConfiguration.setCustomFileContents((String) policy[1]);
                settings.setPolicyConfiguration(policyConfiguration);
            }
            return settings;
        });
    }

    @Override
    public void update(final CommunicationSettings settings) {
        execute(c -> {
            updateRow(settings, "CommunicationSettings");
            PolicyFileConfiguration policy = settings.getPolicyConfiguration();
            // A null policy leaves the two policy columns as they were.
            if (policy != null) {
                update("UPDATE CommunicationSettings SET customPolicyFileEnabled = ?, customPolicyFileContents = ?",
                        policy.isCustomFileEnabled(), policy.getCustomFileContents());
            }
            return null;
        });
    }
}
