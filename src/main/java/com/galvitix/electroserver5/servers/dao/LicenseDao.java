/*
 * Declares persistence for stored licenses, with listing, lookup by id, save, update and delete by
 * id.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.StoredLicense;

import java.util.Collection;

public interface LicenseDao {

    Collection<StoredLicense> loadAll();

    StoredLicense load(int id);

    /**
     * Takes no id, unlike load(int).
     */
    StoredLicense loadDefaultLicense();

    void update(StoredLicense license);

    void save(StoredLicense license);

    void delete(int id);

}
