/*
 * Pairs a LanguageFilter service object with the delivery, kick, ban and reset settings kept
 * alongside it. equals and hashCode compare wrappers by those values, so they can be used in
 * hash-based collections.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

public class LanguageFilterWrapper {

    private LanguageFilter filter;
    private boolean deliverOnFailure = false;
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

    public boolean isDeliverOnFailure() {
        return deliverOnFailure;
    }

    public void setDeliverOnFailure(boolean deliverOnFailure) {
        this.deliverOnFailure = deliverOnFailure;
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

    public LanguageFilter getFilter() {
        return filter;
    }

    public void setFilter(LanguageFilter filter) {
        this.filter = filter;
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

        LanguageFilterWrapper wrapper = (LanguageFilterWrapper) o;

        // The filter is compared by reference, so only wrappers holding the very same
        // LanguageFilter instance can be equal. deliverOnFailure counts here but not in hashCode.
        return filter == wrapper.filter &&
                deliverOnFailure == wrapper.deliverOnFailure &&
                kicksBeforeBan == wrapper.kicksBeforeBan &&
                failuresBeforeKick == wrapper.failuresBeforeKick &&
                banDuration == wrapper.banDuration &&
                resetAfterKick == wrapper.resetAfterKick;
    }

    @Override
    public int hashCode() {
        // The hash uses only the three integer settings, so wrappers that differ only in filter,
        // deliverOnFailure or resetAfterKick share a hash code, which still agrees with equals.
        // With the default values the sum is -3, and because Java's remainder keeps the sign, the
        // hash is -3. A sum of 250 gives 50.
        int total = kicksBeforeBan + failuresBeforeKick + banDuration;
        return total % 100;
    }

}
