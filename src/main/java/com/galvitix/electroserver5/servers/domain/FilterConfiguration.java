package com.galvitix.electroserver5.servers.domain;

import java.io.Serializable;

/**
 * Serializable kick-and-ban settings, used for both flooding and language filtering in
 * PersistentRoom. Setters store any value without checks.
 */
public class FilterConfiguration implements Serializable {
    
    /**
     * Defaults are id -1, failuresBeforeKick 0, kicksBeforeBan 0 and banDuration -1. Delivery on
     * failure and reset after kick start off.
     */
    private int filterConfigurationId = -1;
    private boolean deliverOnFailure = false;
    private int failuresBeforeKick = 0;
    private int kicksBeforeBan = 0;
    private int banDuration = -1;
    private boolean resetAfterKick = false;    

    /**
     * @return the banDuration
     */
    public int getBanDuration() {
        return banDuration;
    }

    /**
     * @param banDuration the banDuration to set
     */
    public void setBanDuration(int banDuration) {
        this.banDuration = banDuration;
    }

    /**
     * @return the deliverOnFailure
     */
    public boolean isDeliverOnFailure() {
        return deliverOnFailure;
    }

    /**
     * @param deliverOnFailure the deliverOnFailure to set
     */
    public void setDeliverOnFailure(boolean deliverOnFailure) {
        this.deliverOnFailure = deliverOnFailure;
    }

    /**
     * @return the failuresBeforeKick
     */
    public int getFailuresBeforeKick() {
        return failuresBeforeKick;
    }

    /**
     * @param failuresBeforeKick the failuresBeforeKick to set
     */
    public void setFailuresBeforeKick(int failuresBeforeKick) {
        this.failuresBeforeKick = failuresBeforeKick;
    }

    /**
     * @return the kicksBeforeBan
     */
    public int getKicksBeforeBan() {
        return kicksBeforeBan;
    }

    /**
     * @param kicksBeforeBan the kicksBeforeBan to set
     */
    public void setKicksBeforeBan(int kicksBeforeBan) {
        this.kicksBeforeBan = kicksBeforeBan;
    }

    /**
     * @return the filterConfigurationId
     */
    public int getFilterConfigurationId() {
        return filterConfigurationId;
    }

    /**
     * @param languageFilterConfigurationId the filterConfigurationId to set
     */
    public void setFilterConfigurationId(int languageFilterConfigurationId) {
        // Sets the single filterConfigurationId field, whatever the parameter is called.
        this.filterConfigurationId = languageFilterConfigurationId;
    }

    /**
     * @return the resetAfterKick
     */
    public boolean isResetAfterKick() {
        return resetAfterKick;
    }

    /**
     * @param resetAfterKick the resetAfterKick to set
     */
    public void setResetAfterKick(boolean resetAfterKick) {
        this.resetAfterKick = resetAfterKick;
    }
    
}
