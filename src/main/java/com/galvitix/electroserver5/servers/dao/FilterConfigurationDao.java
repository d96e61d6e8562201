/*
 * Declares storage access for filter configurations: listing all of them, fetching one by filter
 * id, searching, and saving.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.FilterConfiguration;

import java.util.Collection;

public interface FilterConfigurationDao {

    Collection<FilterConfiguration> loadFilterConfigurations();

    FilterConfiguration loadFilterConfiguration(int filterId);

    /**
     * Takes a FilterConfiguration as the search argument and returns a collection, so a search can
     * yield several matches.
     */
    Collection<FilterConfiguration> findFilterConfiguration(FilterConfiguration search);

    FilterConfiguration saveFilterConfiguration(FilterConfiguration filterConfiguration);

}
