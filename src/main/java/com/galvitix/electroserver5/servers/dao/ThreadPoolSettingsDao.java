/*
 * Reads and writes thread pool settings as a keyless object through load and update.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;

public interface ThreadPoolSettingsDao {

    ThreadPoolSettings load();

    void update(ThreadPoolSettings settings);

}
