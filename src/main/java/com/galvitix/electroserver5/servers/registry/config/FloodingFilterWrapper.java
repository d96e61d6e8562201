/*
 * Pairs a FloodingFilter service object with the kick, ban and reset settings kept alongside it.
 * equals and hashCode compare wrappers by these values, so they can be used in hash-based
 * collections.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.services.floodingfilter.FloodingFilter;

public class FloodingFilterWrapper {

    private FloodingFilter filter;
    private int failuresBeforeKick = -1;
    private int kicksBeforeBan = -1;
    private int banDuration = -1;
    private boolean resetAfterKick = false;

    public int getBanDuration() {
        return banDuration;
    }

    public void setBanDuration(int banDuration) {
        this.banDuration = banDuration;
    }

    public int getFailuresBeforeKick() {
        return failuresBeforeKick;
    }

    public void setFailuresBeforeKick(int failuresBeforeKick) {
        this.failuresBeforeKick = failuresBeforeKick;
    }

    public FloodingFilter getFilter() {
        return filter;
    }

    public void setFilter(FloodingFilter filter) {
        this.filter = filter;
    }

    public int getKicksBeforeBan() {
        return kicksBeforeBan;
    }

    public void setKicksBeforeBan(int kicksBeforeBan) {
        this.kicksBeforeBan = kicksBeforeBan;
    }

    public boolean isResetAfterKick() {
        return resetAfterKick;
    }

    public void setResetAfterKick(boolean resetAfterKick) {
        this.resetAfterKick = resetAfterKick;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FloodingFilterWrapper wrapper = (FloodingFilterWrapper) o;

        // The filter is compared by reference, not with equals, so wrappers around two distinct
        // filter objects are never equal, even if their settings match.
        return filter == wrapper.filter &&
                kicksBeforeBan == wrapper.kicksBeforeBan &&
                failuresBeforeKick == wrapper.failuresBeforeKick &&
                banDuration == wrapper.banDuration &&
                resetAfterKick == wrapper.resetAfterKick;
    }

    @Override
    public int hashCode() {
        // Only the three integer settings feed the hash, which still agrees with equals because
        // equal wrappers share these values. Java's remainder keeps the sign of the dividend, so
        // the defaults give -1 + -1 + -1 = -3 and a hash of -3. A very large sum can overflow int
        // and wrap before the remainder is taken.
        int total = kicksBeforeBan + failuresBeforeKick + banDuration;
        return total % 100;
    }

}
