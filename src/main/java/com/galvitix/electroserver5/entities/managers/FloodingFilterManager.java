/*
 * Builds the configured flooding filters when started and hands out FloodingFilterWrappers, which
 * pair a filter with kick and ban settings. start reads RegistryConfiguration once per running
 * period, registering each filter by name and creating the default wrapper if that is enabled.
 * getFilterWrapper then returns one shared wrapper for each distinct set of settings.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.exceptions.CreateFloodingFilterException;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterDefaultConfiguration;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.services.floodingfilter.FloodingFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloodingFilterManager implements Startable {

    private static final Logger logger = LoggerFactory.getLogger(FloodingFilterManager.class);
    /**
     * Maps names to filters; each configured filter is stored under both its configuration name
     * and its filter name, so one filter can appear under two keys.
     */
    private final Map<String, FloodingFilter> filters = new HashMap<String, FloodingFilter>();
    /**
     * Wrappers handed out so far, compared by equals, so equal settings map to one shared
     * instance.
     */
    private final Collection<FloodingFilterWrapper> filterWrappers = new HashSet<FloodingFilterWrapper>();
    private final RegistryConfiguration config;
    private FloodingFilterWrapper defaultFilterWrapper = null;
    /**
     * Makes start a no-op while running; stop only clears it and keeps the filters, so a later
     * start re-reads the configuration and overwrites entries with the same names.
     */
    private boolean running;

    public FloodingFilterManager(RegistryConfiguration config) {
        this.config = config;
        this.running = false;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        List<FloodingFilterConfiguration> filterConfigs = config.getFloodingFilterConfigs();

        for (FloodingFilterConfiguration filterConfig : filterConfigs) {
            FloodingFilter filter = new FloodingFilter(filterConfig.getMaxDuplicateMessages(),
                    filterConfig.getSlidingWindowDuration(), filterConfig.getMaxMessagesInWindow());

            // If both names are equal, the second put just replaces the first, leaving one key.
            filters.put(filterConfig.getName(), filter);
            filters.put(filterConfig.getFilterName(), filter);
        }
        FloodingFilterDefaultConfiguration defaultConfig = config.getFloodingFilterDefaultConfig();
        // When disabled, defaultFilterWrapper stays null and getDefaultFilter returns null.
        if (defaultConfig.isEnabled()) {
            if (!filters.containsKey(defaultConfig.getFilterName())) {
            }
            defaultFilterWrapper = new FloodingFilterWrapper();
            defaultFilterWrapper.setFilter(filters.get(defaultConfig.getFilterName()));
            defaultFilterWrapper.setFailuresBeforeKick(defaultConfig.getFailuresBeforeKick());
            defaultFilterWrapper.setKicksBeforeBan(defaultConfig.getKicksBeforeBan());
            defaultFilterWrapper.setBanDuration(defaultConfig.getBanDuration());
            defaultFilterWrapper.setResetAfterKick(defaultConfig.isResetAfterKick());
            filterWrappers.add(defaultFilterWrapper);
        }
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    public FloodingFilterWrapper getDefaultFilter() {
        return defaultFilterWrapper;
    }

    /**
     * Rejects an unknown filterName with FloodingFilterNotFound after logging every known name,
     * and rejects failuresBeforeKick or kicksBeforeBan of -1, or banDuration of -2, with
     * InvalidFloodingFilterSettings.
     */
    public FloodingFilterWrapper getFilterWrapper(String filterName, int failuresBeforeKick, int kicksBeforeBan, int banDuration, boolean resetAfterKick) throws CreateFloodingFilterException {
        if (!filters.containsKey(filterName)) {
            logger.warn("Can't find flooding filter: {}", filterName);
            for (String fName : filters.keySet()) {
                logger.warn("found this one: {}", fName);
            }
            throw new CreateFloodingFilterException(ErrorType.FloodingFilterNotFound);
        }
        if (failuresBeforeKick == -1 || kicksBeforeBan == -1 || banDuration == -2) {
            throw new CreateFloodingFilterException(ErrorType.InvalidFloodingFilterSettings);
        }
        FloodingFilterWrapper wrapper = new FloodingFilterWrapper();
        wrapper.setFilter(filters.get(filterName));
        wrapper.setFailuresBeforeKick(failuresBeforeKick);
        wrapper.setKicksBeforeBan(kicksBeforeBan);
        wrapper.setBanDuration(banDuration);
        wrapper.setResetAfterKick(resetAfterKick);
        // A fresh wrapper is built only to compare against; if an equal one is registered it is
        // returned instead, so two callers asking with the same filter and settings get the same
        // instance, otherwise the new one is registered and returned.
        if (filterWrappers.contains(wrapper)) {
            // hand out the already registered equal wrapper
            for (FloodingFilterWrapper filterWrapper : filterWrappers) {
                if (filterWrapper.equals(wrapper)) {
                    wrapper = filterWrapper;
                    break;
                }
            }
        } else {
            filterWrappers.add(wrapper);
        }
        return wrapper;
    }

    public FloodingFilter getFloodingFilter(String filterName) {
        return filters.get(filterName);
    }

    /**
     * A filter stored under two names is listed twice here; the list is a fresh copy.
     */
    public List<FloodingFilter> getAllFloodingFilters() {
        List<FloodingFilter> list = new ArrayList<FloodingFilter>();
        for (FloodingFilter lf : filters.values()) {
            list.add(lf);
        }
        return list;
    }

    /**
     * Lists every key, so both names of each configured filter appear.
     */
    public List<String> getAllFloodingFilterNames() {
        List<String> list = new ArrayList<String>();
        for (String lf : filters.keySet()) {
            list.add(lf);
        }
        return list;
    }
}
