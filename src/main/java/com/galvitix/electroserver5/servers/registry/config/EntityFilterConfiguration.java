/*
 * Holds the filter settings for one entity as a mutable bean: the entity and the named filter it
 * applies to, whether filtering is on, whether a failing message is still delivered, and the kick
 * and ban thresholds. Values come only through the setters, and none of them is validated or
 * checked against the others.
 */
package com.galvitix.electroserver5.servers.registry.config;

public class EntityFilterConfiguration {

    private String entityName;
    private boolean enabled = false;
    private String filterName;
    private boolean deliverOnFailure = false;
    /**
     * The three integer thresholds start at -1 and keep that value until a setter is called, so a
     * caller cannot tell an unset value from an explicit -1.
     */
    private int kicksBeforeBan = -1;
    private int failuresBeforeKick = -1;
    private int banDuration = -1;
    private boolean resetAfterKick = false;

    public int getBanDuration() {
        return banDuration;
    }

    public void setBanDuration(int banDuration) {
        this.banDuration = banDuration;
    }

    public boolean isDeliverOnFailure() {
        return deliverOnFailure;
    }

    public void setDeliverOnFailure(boolean deliverOnFailure) {
        this.deliverOnFailure = deliverOnFailure;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getKicksBeforeBan() {
        return kicksBeforeBan;
    }

    public void setKicksBeforeBan(int kicksBeforeBan) {
        this.kicksBeforeBan = kicksBeforeBan;
    }

    public int getFailuresBeforeKick() {
        return failuresBeforeKick;
    }

    public void setFailuresBeforeKick(int failuresBeforeKick) {
        this.failuresBeforeKick = failuresBeforeKick;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isResetAfterKick() {
        return resetAfterKick;
    }

    public void setResetAfterKick(boolean resetAfterKick) {
        this.resetAfterKick = resetAfterKick;
    }

}
