/*
 * Gives one flat view, with no setters, of the default language filter settings for four kinds of
 * text plus the shared kick-and-ban rules. Each getter reads one of the two wrapped objects at
 * call time, so the values follow later changes to those objects. Nothing is copied at
 * construction. The first five getters read the FilterConfiguration and all the rest read the
 * LanguageFilterDefaults.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.LanguageFilterDefaults;

public class LanguageFilterDefaultsDto {

    /**
     * Package-private and not final, so code in the same package can swap either object after
     * construction.
     */
    LanguageFilterDefaults languageFilterDefaults;
    FilterConfiguration filterConfiguration;

    /**
     * Neither argument is checked here; a null one surfaces as a NullPointerException only when a
     * getter that reads it is called.
     */
    public LanguageFilterDefaultsDto(LanguageFilterDefaults languageFilterDefaults, FilterConfiguration filterConfiguration) {
        this.languageFilterDefaults = languageFilterDefaults;
        this.filterConfiguration = filterConfiguration;
    }

    public int getBanDuration() {
        return filterConfiguration.getBanDuration();
    }

    public int getFailuresBeforeKick() {
        return filterConfiguration.getFailuresBeforeKick();
    }

    public int getKicksBeforeBan() {
        return filterConfiguration.getKicksBeforeBan();
    }

    public boolean isDeliverOnFailure() {
        return filterConfiguration.isDeliverOnFailure();
    }

    public boolean isResetAfterKick() {
        return filterConfiguration.isResetAfterKick();
    }

    public int getPrivateMessagesFilterId() {
        return languageFilterDefaults.getPrivateMessagesFilterId();
    }

    public int getPublicMessagesFilterId() {
        return languageFilterDefaults.getPublicMessagesFilterId();
    }

    public int getUserNamesFilterId() {
        return languageFilterDefaults.getUserNamesFilterId();
    }

    public int getZoneAndRoomNamesFilterId() {
        return languageFilterDefaults.getZoneAndRoomNamesFilterId();
    }

    public boolean isPrivateMessagesEnabled() {
        return languageFilterDefaults.isPrivateMessagesEnabled();
    }

    public boolean isPublicMessagesEnabled() {
        return languageFilterDefaults.isPublicMessagesEnabled();
    }

    public boolean isUserNamesEnabled() {
        return languageFilterDefaults.isUserNamesEnabled();
    }

    public boolean isZoneAndRoomNamesEnabled() {
        return languageFilterDefaults.isZoneAndRoomNamesEnabled();
    }

    public boolean isForceLanguageFiltering() {
        return languageFilterDefaults.isForceLanguageFiltering();
    }
}
