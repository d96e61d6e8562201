/*
 * Keeps stored licences in the LICENSES table and reads them all at once, by id, or as the
 * default, then writes them back row by row. The default is picked by the text flag in
 * defaultLicense.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.LicenseDao;
import com.galvitix.electroserver5.servers.domain.StoredLicense;

import java.util.Collection;

/**
 * The LICENSES table, which LicenseInstaller also writes; defaultLicense is '1' or '0'.
 */
class DerbyLicenseDao extends JdbcDao implements LicenseDao {

    DerbyLicenseDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<StoredLicense> loadAll() {
        return query(StoredLicense.class, "SELECT * FROM LICENSES ORDER BY licenseID");
    }

    @Override
    public StoredLicense load(int id) {
        return queryOne(StoredLicense.class, "SELECT * FROM LICENSES WHERE licenseID = ?", id);
    }

    /**
     * The first licence marked as default, or null when there is none.
     */
    @Override
    public StoredLicense loadDefaultLicense() {
        // The flag is compared as the text '1'. When two licences are marked default, say ids 3
        // and 7, ORDER BY licenseID puts 3 first.
        return queryOne(StoredLicense.class, "SELECT * FROM LICENSES WHERE defaultLicense = '1' ORDER BY licenseID");
    }

    @Override
    public void update(StoredLicense license) {
        updateRow(license, "LICENSES");
    }

    @Override
    public void save(StoredLicense license) {
        insertRow(license, "LICENSES");
    }

    @Override
    public void delete(int id) {
        // Deleting the default licence leaves no licence marked, after which loadDefaultLicense
        // finds no row.
        update("DELETE FROM LICENSES WHERE licenseID = ?", id);
    }
}
