/*
 * Carries all the settings of one stored room as plain fields, each with a getter and a setter.
 * The groups are identity and zone, capacity and password, visibility and access flags, two
 * separate sets of filter settings, and a published flag. No setter checks its value or relates
 * one field to another. Ints start at 0, booleans at false and strings at null until set, so any
 * consistency rules must be kept by whoever fills or reads the DTO.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

public class PersistentRoomDto {
    
    /**
     * A new instance reports 0 until setPersistentRoomId is called, so here 0 cannot be told apart
     * from an unset id.
     */
    private int persistentRoomId;
    private String roomName;
    /**
     * The room name and the zone name are separate strings, and nothing here checks that the named
     * zone exists.
     */
    private String zoneName;
    private String roomDescription;
    /**
     * Any int is accepted, including zero or negative values.
     */
    private int roomCapacity;
    /**
     * Stored exactly as passed to the setter; this class applies no encoding or check.
     */
    private String roomPassword;
    private boolean hidden;
    /**
     * Two separate flags that are set and read independently; changing one does not change the
     * other.
     */
    private boolean allowNonOperatorUpdateAccess;
    private boolean allowNonOperatorVariableUpdateAccess;   
    /**
     * Starts the flooding filter group: this flag, the filter id and the five rule fields below.
     * The id and rule fields are not cleared when this flag is set to false.
     */
    private boolean useFloodingFilter; 
    private int floodingFilterId;
    private boolean floodingFilterDeliverOnFailure;
    /**
     * These five rule fields match by name the five rule getters that LanguageFilterDefaultsDto
     * reads from FilterConfiguration, but here they are stored per room and per filter.
     */
    private int floodingFilterFailuresBeforeKick;
    private int floodingFilterKicksBeforeBan;
    /**
     * As an int count of milliseconds this can hold at most 2,147,483,647, about 24.8 days; a
     * longer ban does not fit.
     */
    private int floodingFilterBanDurationInMilliseconds;
    private boolean floodingFilterResetAfterKick;
    /**
     * Starts the language filter group, which has the same shape as the flooding group: a use
     * flag, a filter id and the same five rule fields. The two groups are held separately, so each
     * filter keeps its own limits.
     */
    private boolean useLanguageFilter; 
    private int languageFilterId;
    private boolean languageFilterDeliverOnFailure;
    private int languageFilterFailuresBeforeKick;
    private int languageFilterKicksBeforeBan;
    /**
     * Has the same int millisecond limit as the flooding ban duration, about 24.8 days at most.
     */
    private int languageFilterBanDurationInMilliseconds;
    private boolean languageFilterResetAfterKick;
    /**
     * Independent of every other field; no other setter in this class changes it.
     */
    private boolean published;

    public int getPersistentRoomId() {
        return persistentRoomId;
    }

    public void setPersistentRoomId(int persistentRoomId) {
        this.persistentRoomId = persistentRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public int getRoomCapacity() {
        return roomCapacity;
    }

    public void setRoomCapacity(int roomCapacity) {
        this.roomCapacity = roomCapacity;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isAllowNonOperatorUpdateAccess() {
        return allowNonOperatorUpdateAccess;
    }

    public void setAllowNonOperatorUpdateAccess(boolean allowNonOperatorUpdateAccess) {
        this.allowNonOperatorUpdateAccess = allowNonOperatorUpdateAccess;
    }
    
    public boolean isAllowNonOperatorVariableUpdateAccess() {
        return allowNonOperatorVariableUpdateAccess;
    }

    public void setAllowNonOperatorVariableUpdateAccess(boolean allowNonOperatorVariableUpdateAccess) {
        this.allowNonOperatorVariableUpdateAccess = allowNonOperatorVariableUpdateAccess;
    }

    public boolean isUseFloodingFilter() {
        return useFloodingFilter;
    }

    public void setUseFloodingFilter(boolean useFloodingFilter) {
        this.useFloodingFilter = useFloodingFilter;
    }

    public int getFloodingFilterId() {
        return floodingFilterId;
    }

    public void setFloodingFilterId(int floodingFilterId) {
        this.floodingFilterId = floodingFilterId;
    }

    public boolean isFloodingFilterDeliverOnFailure() {
        return floodingFilterDeliverOnFailure;
    }

    public void setFloodingFilterDeliverOnFailure(boolean floodingFilterDeliverOnFailure) {
        this.floodingFilterDeliverOnFailure = floodingFilterDeliverOnFailure;
    }

    public int getFloodingFilterFailuresBeforeKick() {
        return floodingFilterFailuresBeforeKick;
    }

    public void setFloodingFilterFailuresBeforeKick(int floodingFilterFailuresBeforeKick) {
        this.floodingFilterFailuresBeforeKick = floodingFilterFailuresBeforeKick;
    }

    public int getFloodingFilterKicksBeforeBan() {
        return floodingFilterKicksBeforeBan;
    }

    public void setFloodingFilterKicksBeforeBan(int floodingFilterKicksBeforeBan) {
        this.floodingFilterKicksBeforeBan = floodingFilterKicksBeforeBan;
    }

    public int getFloodingFilterBanDurationInMilliseconds() {
        return floodingFilterBanDurationInMilliseconds;
    }

    public void setFloodingFilterBanDurationInMilliseconds(int floodingFilterBanDurationInMilliseconds) {
        this.floodingFilterBanDurationInMilliseconds = floodingFilterBanDurationInMilliseconds;
    }

    public boolean isFloodingFilterResetAfterKick() {
        return floodingFilterResetAfterKick;
    }

    public void setFloodingFilterResetAfterKick(boolean floodingFilterResetAfterKick) {
        this.floodingFilterResetAfterKick = floodingFilterResetAfterKick;
    }

    public boolean isUseLanguageFilter() {
        return useLanguageFilter;
    }

    public void setUseLanguageFilter(boolean useLanguageFilter) {
        this.useLanguageFilter = useLanguageFilter;
    }

    public int getLanguageFilterId() {
        return languageFilterId;
    }

    public void setLanguageFilterId(int languageFilterId) {
        this.languageFilterId = languageFilterId;
    }

    public boolean isLanguageFilterDeliverOnFailure() {
        return languageFilterDeliverOnFailure;
    }

    public void setLanguageFilterDeliverOnFailure(boolean languageFilterDeliverOnFailure) {
        this.languageFilterDeliverOnFailure = languageFilterDeliverOnFailure;
    }

    public int getLanguageFilterFailuresBeforeKick() {
        return languageFilterFailuresBeforeKick;
    }

    public void setLanguageFilterFailuresBeforeKick(int languageFilterFailuresBeforeKick) {
        this.languageFilterFailuresBeforeKick = languageFilterFailuresBeforeKick;
    }

    public int getLanguageFilterKicksBeforeBan() {
        return languageFilterKicksBeforeBan;
    }

    public void setLanguageFilterKicksBeforeBan(int languageFilterKicksBeforeBan) {
        this.languageFilterKicksBeforeBan = languageFilterKicksBeforeBan;
    }

    public int getLanguageFilterBanDurationInMilliseconds() {
        return languageFilterBanDurationInMilliseconds;
    }

    public void setLanguageFilterBanDurationInMilliseconds(int languageFilterBanDurationInMilliseconds) {
        this.languageFilterBanDurationInMilliseconds = languageFilterBanDurationInMilliseconds;
    }

    public boolean isLanguageFilterResetAfterKick() {
        return languageFilterResetAfterKick;
    }

    public void setLanguageFilterResetAfterKick(boolean languageFilterResetAfterKick) {
        this.languageFilterResetAfterKick = languageFilterResetAfterKick;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }
    
}
