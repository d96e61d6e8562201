/*
 * Reads and writes thread settings as a keyless object through load and update.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.ThreadSettings;

public interface ThreadSettingsDao {

    ThreadSettings load();

    void update(ThreadSettings settings);

}
