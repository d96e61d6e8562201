package com.galvitix.electroserver5.servers.domain;

/**
 * Language-filter defaults per category. User names, zone and room names, private messages and
 * public messages each get an enabled flag and a filter id.
 */
public class LanguageFilterDefaults {

    /**
     * Each flag and its id are set separately. An id may be kept while its flag is false, and a
     * flag may be true while its id is still the default 0.
     */
    private boolean userNamesEnabled;
    private int userNamesFilterId;
    private boolean zoneAndRoomNamesEnabled;
    private int zoneAndRoomNamesFilterId;
    private boolean privateMessagesEnabled;
    private int privateMessagesFilterId;
    private boolean publicMessagesEnabled;
    private int publicMessagesFilterId;
    /**
     * Starts at 0 here, unlike the -1 start used by DefaultFloodingFilterSettings and
     * FilterConfiguration.
     */
    private int filterConfigurationId;
    /**
     * Starts false, like every other flag in this class.
     */
    private boolean forceLanguageFiltering;

    /**
     * @return the privateMessagesEnabled
     */
    public boolean isPrivateMessagesEnabled() {
        return privateMessagesEnabled;
    }

    /**
     * @param isPrivateMessagesEnabled the privateMessagesEnabled to set
     */
    public void setPrivateMessagesEnabled(boolean isPrivateMessagesEnabled) {
        this.privateMessagesEnabled = isPrivateMessagesEnabled;
    }

    /**
     * @return the privateMessagesFilterId
     */
    public int getPrivateMessagesFilterId() {
        return privateMessagesFilterId;
    }

    /**
     * @param privateMessagesFilterId the privateMessagesFilterId to set
     */
    public void setPrivateMessagesFilterId(int privateMessagesFilterId) {
        this.privateMessagesFilterId = privateMessagesFilterId;
    }

    /**
     * @return the publicMessagesEnabled
     */
    public boolean isPublicMessagesEnabled() {
        return publicMessagesEnabled;
    }

    /**
     * @param isPublicMessagesEnabled the publicMessagesEnabled to set
     */
    public void setPublicMessagesEnabled(boolean isPublicMessagesEnabled) {
        this.publicMessagesEnabled = isPublicMessagesEnabled;
    }

    /**
     * @return the publicMessagesFilterId
     */
    public int getPublicMessagesFilterId() {
        return publicMessagesFilterId;
    }

    /**
     * @param publicMessagesFilterId the publicMessagesFilterId to set
     */
    public void setPublicMessagesFilterId(int publicMessagesFilterId) {
        this.publicMessagesFilterId = publicMessagesFilterId;
    }

    /**
     * @return the userNamesEnabled
     */
    public boolean isUserNamesEnabled() {
        return userNamesEnabled;
    }

    /**
     * @param isUserNamesEnabled the userNamesEnabled to set
     */
    public void setUserNamesEnabled(boolean isUserNamesEnabled) {
        this.userNamesEnabled = isUserNamesEnabled;
    }

    /**
     * @return the userNamesFilterId
     */
    public int getUserNamesFilterId() {
        return userNamesFilterId;
    }

    /**
     * @param userNamesFilterId the userNamesFilterId to set
     */
    public void setUserNamesFilterId(int userNamesFilterId) {
        this.userNamesFilterId = userNamesFilterId;
    }

    /**
     * @return the zoneAndRoomNamesEnabled
     */
    public boolean isZoneAndRoomNamesEnabled() {
        return zoneAndRoomNamesEnabled;
    }

    /**
     * @param isZoneAndRoomNamesEnabled the zoneAndRoomNamesEnabled to set
     */
    public void setZoneAndRoomNamesEnabled(boolean isZoneAndRoomNamesEnabled) {
        this.zoneAndRoomNamesEnabled = isZoneAndRoomNamesEnabled;
    }

    /**
     * @return the zoneAndRoomNamesFilterId
     */
    public int getZoneAndRoomNamesFilterId() {
        return zoneAndRoomNamesFilterId;
    }

    /**
     * @param zoneAndRoomNamesFilterId the zoneAndRoomNamesFilterId to set
     */
    public void setZoneAndRoomNamesFilterId(int zoneAndRoomNamesFilterId) {
        this.zoneAndRoomNamesFilterId = zoneAndRoomNamesFilterId;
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
        // Stores only the id. No FilterConfiguration object is held here, so nothing else is
        // updated along with it.
        this.filterConfigurationId = languageFilterConfigurationId;
    }

    /**
     * @return the forceLanguageFiltering
     */
    public boolean isForceLanguageFiltering() {
        return forceLanguageFiltering;
    }

    /**
     * @param forceLanguageFiltering the forceLanguageFiltering to set
     */
    public void setForceLanguageFiltering(boolean forceLanguageFiltering) {
        this.forceLanguageFiltering = forceLanguageFiltering;
    }

    
}
