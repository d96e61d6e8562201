/*
 * Reads and writes registry settings as a keyless object through load and update.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.RegistrySettings;

public interface RegistrySettingsDao {

    RegistrySettings load();

    void update(RegistrySettings settings);

}
