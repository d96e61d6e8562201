/*
 * Reads and writes communication settings as one keyless object, fetched by load and written back
 * by update.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.CommunicationSettings;

public interface CommunicationSettingsDao {

    CommunicationSettings load();

    void update(CommunicationSettings settings);

}
