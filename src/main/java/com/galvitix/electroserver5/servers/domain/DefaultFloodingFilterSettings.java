package com.galvitix.electroserver5.servers.domain;

/**
 * Flooding-filter defaults whose ban and kick values live in a FilterConfiguration. The delegating
 * getters and setters read and write that object directly.
 */
public class DefaultFloodingFilterSettings {

    /**
     * Both ids start at -1 until set.
     */
    private int floodingFilterId = -1;
    private int filterConfigurationId = -1;
    private boolean enabled = false;
    private FilterConfiguration filterConfiguration;
    private boolean forceFloodingFiltering = false;

    public DefaultFloodingFilterSettings() {
        // Created here so that the delegating accessors do not hit a null configuration on a fresh
        // instance.
        this.filterConfiguration = new FilterConfiguration();
    }

    /**
     * @return the banDuration
     */
    public int getBanDuration() {
        return filterConfiguration.getBanDuration();
    }

    /**
     * @param banDuration the banDuration to set
     */
    public void setBanDuration(int banDuration) {
        filterConfiguration.setBanDuration(banDuration);
    }

    /**
     * @return the failuresBeforeKick
     */
    public int getFailuresBeforeKick() {
        return filterConfiguration.getFailuresBeforeKick();
    }

    /**
     * @param failuresBeforeKick the failuresBeforeKick to set
     */
    public void setFailuresBeforeKick(int failuresBeforeKick) {
        filterConfiguration.setFailuresBeforeKick(failuresBeforeKick);
    }

    /**
     * @return the floodingFilterId
     */
    public int getFloodingFilterId() {
        return floodingFilterId;
    }

    /**
     * @param floodingFilterId the floodingFilterId to set
     */
    public void setFloodingFilterId(int floodingFilterId) {
        this.floodingFilterId = floodingFilterId;
    }

    /**
     * @return the kicksBeforeBan
     */
    public int getKicksBeforeBan() {
        return filterConfiguration.getKicksBeforeBan();
    }

    /**
     * @param kicksBeforeBan the kicksBeforeBan to set
     */
    public void setKicksBeforeBan(int kicksBeforeBan) {
        filterConfiguration.setKicksBeforeBan(kicksBeforeBan);
    }

    /**
     * @return the resetAfterKick
     */
    public boolean isResetAfterKick() {
        return filterConfiguration.isResetAfterKick();
    }

    /**
     * @param resetAfterKick the resetAfterKick to set
     */
    public void setResetAfterKick(boolean resetAfterKick) {
        filterConfiguration.setResetAfterKick(resetAfterKick);
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the filterConfigurationId
     */
    public int getFilterConfigurationId() {
        return filterConfigurationId;
    }

    /**
     * @param filterConfigurationId the filterConfigurationId to set
     */
    public void setFilterConfigurationId(int filterConfigurationId) {
        this.filterConfigurationId = filterConfigurationId;
    }

    /**
     * @return the filterConfiguration
     */
    public FilterConfiguration getFilterConfiguration() {
        // Returns the live object, so edits through it show up in getBanDuration and the other
        // delegating getters.
        return filterConfiguration;
    }

    /**
     * @param filterConfiguration the filterConfiguration to set
     */
    public void setFilterConfiguration(FilterConfiguration filterConfiguration) {
        // Replaces the object, so values set earlier through setBanDuration and similar setters go
        // away with the old one. A null argument is stored first, and the next line then throws
        // NullPointerException, leaving the field null.
        this.filterConfiguration = filterConfiguration;
        // Keeps filterConfigurationId in step with the new object. Calling
        // setFilterConfigurationId alone does not change the object's own id.
        setFilterConfigurationId(filterConfiguration.getFilterConfigurationId());
    }

    /**
     * @return the forceFloodingFiltering
     */
    public boolean isForceFloodingFiltering() {
        return forceFloodingFiltering;
    }

    /**
     * @param forceFloodingFiltering the forceFloodingFiltering to set
     */
    public void setForceFloodingFiltering(boolean forceFloodingFiltering) {
        this.forceFloodingFiltering = forceFloodingFiltering;
    }
    
    
}
