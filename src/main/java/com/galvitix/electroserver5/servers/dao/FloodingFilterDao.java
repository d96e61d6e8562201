/*
 * Declares persistence for flooding filters keyed by an int id, plus a separate default flooding
 * filter settings object that is read and written without a key.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;
import com.galvitix.electroserver5.servers.domain.FloodingFilter;

import java.util.Collection;

public interface FloodingFilterDao {

    Collection<FloodingFilter> loadFloodingFilters();

    FloodingFilter loadFloodingFilter(int floodingFilterId);

    /**
     * Save and update are separate calls, so the caller chooses which one applies to a given
     * filter.
     */
    void save(FloodingFilter filter);

    void update(FloodingFilter filter);

    void delete(int floodingFilterId);

    /**
     * Takes no id, unlike loadFloodingFilter.
     */
    DefaultFloodingFilterSettings loadDefaultFloodingFilterSettings();

    void updateDefaultFloodingFilterSettings(DefaultFloodingFilterSettings settings);

}
