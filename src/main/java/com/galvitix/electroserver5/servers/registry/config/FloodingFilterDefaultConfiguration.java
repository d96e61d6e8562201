/*
 * Holds the default flooding-filter thresholds and switches, built from stored
 * DefaultFloodingFilterSettings or one value at a time through setters. Each setter has a String
 * overload that converts the text and then calls the typed setter, so text and typed input end up
 * in the same fields.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;

public class FloodingFilterDefaultConfiguration {

    private boolean enabled = false;
    private String filterName = "";
    private int kicksBeforeBan = -1;
    private int failuresBeforeKick = -1;
    private int banDuration = -1;
    private boolean resetAfterKick = false;

    public FloodingFilterDefaultConfiguration(DefaultFloodingFilterSettings defaultFloodingFilterSettings) {
        // An id of -1 means there is no stored default, so nothing is copied and every field keeps
        // its initializer: the filter stays disabled and the thresholds stay at -1. Any other id
        // is written to filterName as a decimal string, so 3 becomes "3".
        if (defaultFloodingFilterSettings.getFloodingFilterId() != -1) {
            filterName = Integer.toString(defaultFloodingFilterSettings.getFloodingFilterId());
            kicksBeforeBan = defaultFloodingFilterSettings.getKicksBeforeBan();
            failuresBeforeKick = defaultFloodingFilterSettings.getFailuresBeforeKick();
            banDuration = defaultFloodingFilterSettings.getBanDuration();
            resetAfterKick = defaultFloodingFilterSettings.isResetAfterKick();
            enabled = defaultFloodingFilterSettings.isEnabled();
        }
    }

    public FloodingFilterDefaultConfiguration() {
    }

    public int getBanDuration() {
        return banDuration;
    }

    public void setBanDuration(int banDuration) {
        this.banDuration = banDuration;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or for text such as "10s", and the
     * field then keeps its old value. The other numeric String setters work the same way.
     */
    public void setBanDuration(String banDuration) {
        setBanDuration(Integer.parseInt(banDuration));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only "true" in any letter case gives true, so "TRUE" enables the filter while "yes" or "1"
     * disables it, and a null argument throws NullPointerException. setResetAfterKick(String)
     * follows the same rule.
     */
    public void setEnabled(String enabled) {
        setEnabled(enabled.equalsIgnoreCase("true"));
    }

    public int getFailuresBeforeKick() {
        return failuresBeforeKick;
    }

    public void setFailuresBeforeKick(int failuresBeforeKick) {
        this.failuresBeforeKick = failuresBeforeKick;
    }

    public void setFailuresBeforeKick(String failuresBeforeKick) {
        setFailuresBeforeKick(Integer.parseInt(failuresBeforeKick));
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getKicksBeforeBan() {
        return kicksBeforeBan;
    }

    public void setKicksBeforeBan(int kicksBeforeBan) {
        this.kicksBeforeBan = kicksBeforeBan;
    }

    public void setKicksBeforeBan(String kicksBeforeBan) {
        setKicksBeforeBan(Integer.parseInt(kicksBeforeBan));
    }

    public boolean isResetAfterKick() {
        return resetAfterKick;
    }

    public void setResetAfterKick(boolean resetAfterKick) {
        this.resetAfterKick = resetAfterKick;
    }

    public void setResetAfterKick(String resetAfterKick) {
        setResetAfterKick(resetAfterKick.equalsIgnoreCase("true"));
    }

}
