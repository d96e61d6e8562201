/*
 * Holds one stored room's settings: its zone and room names, description, capacity, password,
 * visibility and two update-permission flags, plus its flooding and language filter choices, the
 * plugins attached to it and its variables. Each filter is described by a use flag, a filter id, a
 * configuration id and a FilterConfiguration object, and all four are set independently. The
 * plugin and variable lists belong to the room: their references never change, the getters hand
 * out the live lists and the setters copy new contents in.
 */
package com.galvitix.electroserver5.servers.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class PersistentRoom implements Serializable {
    
    private int persistentRoomId;
    private String zoneName;
    private String roomName;
    private String description;
    private int capacity;
    private String password;
    private boolean hidden;
    private boolean nonOperatorUpdateAllowed;
    private boolean nonOperatorVariableUpdateAllowed;
    
    /**
     * Flooding filter selection; the flag does not check or reset the two ids, so they keep their
     * values while the filter is switched off.
     */
    private boolean usingFloodingFilter;
    private int floodingFilterId;
    private int floodingFilterConfigurationId;

    /**
     * Language filter selection, set independently in the same way as the flooding one above.
     */
    private boolean usingLanguageFilter;
    private int languageFilterId;
    private int languageFilterConfigurationId;
    
    /**
     * Final, so every caller of getPlugins and getVariables sees the same list object for the life
     * of the room; only the contents are ever replaced.
     */
    private final Collection<Plugin> plugins = new ArrayList<Plugin>();
    private final Collection<PersistentRoomVariable> variables = new ArrayList<PersistentRoomVariable>();
    
    /**
     * Both configurations start as fresh FilterConfiguration objects (id -1, ban duration -1,
     * counts 0, flags false), so their getters return non-null until a setter is given null.
     */
    private FilterConfiguration floodingFilterConfiguration = new FilterConfiguration();
    private FilterConfiguration languageFilterConfiguration = new FilterConfiguration();

    public int getCapacity() {
        return capacity;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setCapacity(int roomCapacity) {
        this.capacity = roomCapacity;
    }

    public int getFloodingFilterConfigurationId() {
        return floodingFilterConfigurationId;
    }

    public void setFloodingFilterConfigurationId(int floodingFilterConfigurationId) {
        this.floodingFilterConfigurationId = floodingFilterConfigurationId;
    }

    public int getFloodingFilterId() {
        return floodingFilterId;
    }

    public void setFloodingFilterId(int floodingFilterId) {
        this.floodingFilterId = floodingFilterId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean roomHidden) {
        this.hidden = roomHidden;
    }

    public int getLanguageFilterConfigurationId() {
        return languageFilterConfigurationId;
    }

    public void setLanguageFilterConfigurationId(int languageFilterConfigurationId) {
        this.languageFilterConfigurationId = languageFilterConfigurationId;
    }

    public int getLanguageFilterId() {
        return languageFilterId;
    }

    public void setLanguageFilterId(int languageFilterId) {
        this.languageFilterId = languageFilterId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String roomPassword) {
        this.password = roomPassword;
    }

    public int getPersistentRoomId() {
        return persistentRoomId;
    }

    public void setPersistentRoomId(int persistentRoomId) {
        this.persistentRoomId = persistentRoomId;
    }

    /**
     * Returns the room's own list, not a copy: adding or removing through it changes this room.
     */
    public Collection<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * Clears and then copies, so the room keeps its list object and later changes to the argument
     * do not reach it. Because clearing comes first, a null argument leaves the list empty before
     * addAll throws NullPointerException, and passing the room's own list back in ends with it
     * empty.
     */
    public void setPlugins(Collection<Plugin> plugins) {
        this.plugins.clear();
        this.plugins.addAll(plugins);
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isUsingFloodingFilter() {
        return usingFloodingFilter;
    }

    public void setUsingFloodingFilter(boolean usingFloodingFilter) {
        this.usingFloodingFilter = usingFloodingFilter;
    }

    public boolean isUsingLanguageFilter() {
        return usingLanguageFilter;
    }

    public void setUsingLanguageFilter(boolean usingLanguageFilter) {
        this.usingLanguageFilter = usingLanguageFilter;
    }

    public Collection<PersistentRoomVariable> getVariables() {
        return variables;
    }

    /**
     * Same copy-in rules as setPlugins, applied to the variable list.
     */
    public void setVariables(Collection<PersistentRoomVariable> variables) {
        this.variables.clear();
        this.variables.addAll(variables);
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the floodingFilterConfiguration
     */
    public FilterConfiguration getFloodingFilterConfiguration() {
        return floodingFilterConfiguration;
    }

    /**
     * @param floodingFilterConfiguration the floodingFilterConfiguration to set
     */
    public void setFloodingFilterConfiguration(FilterConfiguration floodingFilterConfiguration) {
        // Replaces the object only; floodingFilterConfigurationId is left unchanged, unlike
        // DefaultFloodingFilterSettings.setFilterConfiguration, which copies the id across.
        this.floodingFilterConfiguration = floodingFilterConfiguration;
    }

    /**
     * @return the languageFilterConfiguration
     */
    public FilterConfiguration getLanguageFilterConfiguration() {
        return languageFilterConfiguration;
    }

    /**
     * @param languageFilterConfiguration the languageFilterConfiguration to set
     */
    public void setLanguageFilterConfiguration(FilterConfiguration languageFilterConfiguration) {
        // Likewise leaves languageFilterConfigurationId unchanged.
        this.languageFilterConfiguration = languageFilterConfiguration;
    }

    /**
     * @return the nonOperatorUpdateAllowed
     */
    public boolean isNonOperatorUpdateAllowed() {
        return nonOperatorUpdateAllowed;
    }

    /**
     * @param allowSystemUpdate the nonOperatorUpdateAllowed to set
     */
    public void setNonOperatorUpdateAllowed(boolean allowSystemUpdate) {
        this.nonOperatorUpdateAllowed = allowSystemUpdate;
    }

    /**
     * @return the nonOperatorVariableUpdateAllowed
     */
    public boolean isNonOperatorVariableUpdateAllowed() {
        return nonOperatorVariableUpdateAllowed;
    }

    /**
     * @param allowUserVariableUpdate the nonOperatorVariableUpdateAllowed to set
     */
    public void setNonOperatorVariableUpdateAllowed(boolean allowUserVariableUpdate) {
        this.nonOperatorVariableUpdateAllowed = allowUserVariableUpdate;
    }
    
}
