/*
 * Carries the settings for a create-room request: the zone by name or id, the room's name,
 * capacity, password and description, visibility and persistence flags, the update streams the
 * creator receives, plugin and room variable lists, and two filter configurations. Each field has
 * an ApiField id from 1 to 34 and a default string. The plugin and variable lists are created once
 * in the constructor and the setters copy into them, so the getters always return the same two
 * list objects. validate runs the superclass check and then rejects repeated plugin handles or
 * room variable names. setVariableUser stamps a user on whatever variables the list holds at the
 * time of the call.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.PluginListEntry;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ApiRequest(messageTypes = MessageType.CreateRoomRequest, name = "CreateRoomRequest")
public class ClientCreateRoomRequestMessage extends ClientRequestMessage {

    /**
     * A zone can be given by name, by id or both. The name starts empty and the id starts at -1,
     * which matches its annotation default.
     */
    @ApiField(fieldId = 1)
    private String zoneName = "";
    @ApiField(fieldId=2, def="-1")
    private int zoneId = -1;
    @ApiField(fieldId = 3)
    private String roomName = "";
    /**
     * Starts at -1, the same value as its annotation default; the setter accepts any int without
     * checking it.
     */
    @ApiField(fieldId = 4, def = "-1")
    private int capacity = -1;
    /**
     * The password and the room description start as empty strings, so their getters return an
     * empty string rather than null until a setter replaces them.
     */
    @ApiField(fieldId = 5)
    private String password = "";
    @ApiField(fieldId = 6)
    private String roomDescription = "";
    @ApiField(fieldId = 7, def = "false")
    private boolean persistent = false;
    @ApiField(fieldId = 8, def = "false")
    private boolean hidden = false;
    /**
     * Fields 9 to 14 choose which update streams the creator receives. The first five start true,
     * while receivingVideoEvents starts false.
     */
    @ApiField(fieldId = 9, def = "true")
    private boolean receivingRoomListUpdates = true;
    @ApiField(fieldId = 10, def = "true")
    private boolean receivingRoomAttributeUpdates = true;
    @ApiField(fieldId = 11, def = "true")
    private boolean receivingUserListUpdates = true;
    @ApiField(fieldId = 12, def = "true")
    private boolean receivingUserVariableUpdates = true;
    @ApiField(fieldId = 13, def = "true")
    private boolean receivingRoomVariableUpdates = true;
    @ApiField(fieldId = 14, def = "true")
    private boolean receivingVideoEvents = false;
    /**
     * The two non-operator permission flags and createOrJoinRoom all start false, and their
     * setters store the argument as given.
     */
    @ApiField(fieldId = 15, def = "true")
    private boolean nonOperatorUpdateAllowed = false;
    @ApiField(fieldId = 16, def = "true")
    private boolean nonOperatorVariableUpdateAllowed = false;
    @ApiField(fieldId = 17, def = "true")
    private boolean createOrJoinRoom = false;
    
 
    
    /**
     * Final and assigned in the constructor, so never null. setPlugins and setVariables replace
     * the contents rather than the list object.
     */
    @ApiField(fieldId=18)
    private final List<PluginListEntry> plugins;
    @ApiField(fieldId=19)
    private final List<RoomVariable> variables;
    /**
     * Fields 20 to 27 configure a language filter and fields 28 to 34 a flooding filter. Each
     * group has a using flag, a specified flag, a filter name, failure and kick thresholds, a ban
     * duration and a reset-after-kick flag; only the language group has a deliver-on-failure flag.
     */
    @ApiField(fieldId=20, def="false")
    private boolean usingLanguageFilter = false;
    @ApiField(fieldId=21, def="false")
    private boolean languageFilterSpecified = false;
    @ApiField(fieldId=22)
    private String languageFilterName;
    @ApiField(fieldId=23, def="false")
    private boolean languageFilterDeliverMessageOnFailure = false;
    @ApiField(fieldId=24, def="3")
    private int languageFilterFailuresBeforeKick;
    @ApiField(fieldId=25, def="3")
    private int languageFilterKicksBeforeBan;
    @ApiField(fieldId=26, def="-1")
    private int languageFilterBanDuration;
    @ApiField(fieldId=27, def="false")
    private boolean languageFilterResetAfterKick = false;
    @ApiField(fieldId=28, def="false")
    private boolean usingFloodingFilter = false;
    @ApiField(fieldId=29, def="false")
    private boolean floodingFilterSpecified = false;
    @ApiField(fieldId=30)
    private String floodingFilterName;
    @ApiField(fieldId=31, def="1")
    private int floodingFilterFailuresBeforeKick;
    @ApiField(fieldId=32, def="3")
    private int floodingFilterKicksBeforeBan;
    @ApiField(fieldId=33, def="-1")
    private int floodingFilterBanDuration;
    @ApiField(fieldId=34, def="false")
    private boolean floodingFilterResetAfterKick = false;

    
    /**
     * Passes the message type to the superclass and creates the two lists here, since final fields
     * must be assigned exactly once in the constructor.
     */
    public ClientCreateRoomRequestMessage() {
        super(MessageType.CreateRoomRequest);
        plugins = new ArrayList<PluginListEntry>();
        variables = new ArrayList<RoomVariable>();
    }

    /**
     * Runs the superclass checks first, then walks each list once with a HashSet whose add returns
     * false on a repeat. For plugin handles chat, score, chat, the third add fails and a
     * RuntimeException reads "Duplicate plugin handle chat specified." Two entries whose handle or
     * name is null also count as duplicates, because a HashSet holds only one null.
     */
    @Override
    public void validate() {
        super.validate();
        // The set's initial capacity is taken from the list size, so it holds every handle without
        // resizing.
        Set<String> pluginHandles = new HashSet<String>(plugins.size());
        for (PluginListEntry plugin : plugins) {
            if (!pluginHandles.add(plugin.getPluginHandle())) {
                throw new RuntimeException("Duplicate plugin handle " + plugin.getPluginHandle() + " specified.");
            }
        }
        // Reached only when all plugin handles are distinct, so a request with both kinds of
        // duplicate reports only the plugin one.
        Set<String> roomVariableNames = new HashSet<String>(variables.size());
        for (RoomVariable variable : variables) {
            if (!roomVariableNames.add(variable.getName())) {
                throw new RuntimeException("Duplicate room variable " + variable.getName() + " specified.");
            }
        }
    }

    /**
     * @return the capacity
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @param capacity the capacity to set
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the persistent
     */
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * @param persistent the persistent to set
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    /**
     * @return the roomName
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * @param roomName the roomName to set
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * @return the zoneName
     */
    public String getZoneName() {
        return zoneName;
    }

    /**
     * @param zoneName the zoneName to set
     */
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * @return the receivingRoomListUpdates
     */
    public boolean isReceivingRoomListUpdates() {
        return receivingRoomListUpdates;
    }

    /**
     * @param receivingRoomListUpdates the receivingRoomListUpdates to set
     */
    public void setReceivingRoomListUpdates(boolean receivingRoomListUpdates) {
        this.receivingRoomListUpdates = receivingRoomListUpdates;
    }

    /**
     * @return the receivingRoomVariableUpdates
     */
    public boolean isReceivingRoomVariableUpdates() {
        return receivingRoomVariableUpdates;
    }

    /**
     * @param receivingRoomVariableUpdates the receivingRoomVariableUpdates to set
     */
    public void setReceivingRoomVariableUpdates(boolean receivingRoomVariableUpdates) {
        this.receivingRoomVariableUpdates = receivingRoomVariableUpdates;
    }

    /**
     * @return the receivingUserListUpdates
     */
    public boolean isReceivingUserListUpdates() {
        return receivingUserListUpdates;
    }

    /**
     * @param receivingUserListUpdates the receivingUserListUpdates to set
     */
    public void setReceivingUserListUpdates(boolean receivingUserListUpdates) {
        this.receivingUserListUpdates = receivingUserListUpdates;
    }

    /**
     * @return the receivingUserVariableUpdates
     */
    public boolean isReceivingUserVariableUpdates() {
        return receivingUserVariableUpdates;
    }

    /**
     * @param receivingUserVariableUpdates the receivingUserVariableUpdates to set
     */
    public void setReceivingUserVariableUpdates(boolean receivingUserVariableUpdates) {
        this.receivingUserVariableUpdates = receivingUserVariableUpdates;
    }

    /**
     * @return the zoneId
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * @param zoneId the zoneId to set
     */
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Returns the held list itself, so adding to it changes what the message carries without
     * calling setPlugins.
     */
    public List<PluginListEntry> getPlugins() {
        return plugins;
    }

    /**
     * Clears the held list and copies every entry from the argument, so later changes to the
     * argument do not reach the message. Passing the list returned by getPlugins empties it,
     * because clear runs before addAll. A null argument throws NullPointerException from addAll
     * after the list has already been cleared.
     */
    public void setPlugins(List<PluginListEntry> plugins) {
        this.plugins.clear();
        this.plugins.addAll(plugins);
    }

    public boolean isNonOperatorUpdateAllowed() {
        return nonOperatorUpdateAllowed;
    }

    public void setNonOperatorUpdateAllowed(boolean allowNonOperatorUpdate) {
        this.nonOperatorUpdateAllowed = allowNonOperatorUpdate;
    }

    public boolean isNonOperatorVariableUpdateAllowed() {
        return nonOperatorVariableUpdateAllowed;
    }

    public void setNonOperatorVariableUpdateAllowed(boolean allowNonOperatorVariableUpdate) {
        this.nonOperatorVariableUpdateAllowed = allowNonOperatorVariableUpdate;
    }

    public List<RoomVariable> getVariables() {
        return variables;
    }

    /**
     * Follows the same copy rule as setPlugins: the argument's entries are copied into the held
     * list, and passing getVariables() itself leaves the list empty.
     */
    public void setVariables(List<RoomVariable> variables) {
        this.variables.clear();
        this.variables.addAll(variables);
    }

    /**
     * Simple helper method to set the user on each room variable
     * @param user The user who is creating this room variable
     */
    public void setVariableUser(ConnectedUser user) {
        // Only the variables in the list at the time of the call get the user. Call this after
        // setVariables or any direct additions, because entries brought in later are not touched
        // by this call.
        for (RoomVariable variable : variables) {
            variable.setUser(user);
        }
    }

    public boolean isCreateOrJoinRoom() {
        return createOrJoinRoom;
    }

    public void setCreateOrJoinRoom(boolean createOrJoinRoom) {
        this.createOrJoinRoom = createOrJoinRoom;
    }

    /**
     * Each filter setter stores its argument unchanged; no check ties the failure count, kick
     * count and ban duration to one another.
     */
    public int getLanguageFilterBanDuration() {
        return languageFilterBanDuration;
    }

    public void setLanguageFilterBanDuration(int banDuration) {
        this.languageFilterBanDuration = banDuration;
    }

    public boolean isLanguageFilterDeliverMessageOnFailure() {
        return languageFilterDeliverMessageOnFailure;
    }

    public void setLanguageFilterDeliverMessageOnFailure(boolean deliverMessageOnFailure) {
        this.languageFilterDeliverMessageOnFailure = deliverMessageOnFailure;
    }

    public int getLanguageFilterKicksBeforeBan() {
        return languageFilterKicksBeforeBan;
    }

    public void setLanguageFilterKicksBeforeBan(int kicksBeforeBan) {
        this.languageFilterKicksBeforeBan = kicksBeforeBan;
    }

    public int getLanguageFilterFailuresBeforeKick() {
        return languageFilterFailuresBeforeKick;
    }

    public void setLanguageFilterFailuresBeforeKick(int failuresBeforeKick) {
        this.languageFilterFailuresBeforeKick = failuresBeforeKick;
    }

    public String getLanguageFilterName() {
        return languageFilterName;
    }

    public void setLanguageFilterName(String languageFilterName) {
        this.languageFilterName = languageFilterName;
    }

    public boolean isLanguageFilterSpecified() {
        return languageFilterSpecified;
    }

    public void setLanguageFilterSpecified(boolean roomFilterSpecified) {
        this.languageFilterSpecified = roomFilterSpecified;
    }

    public boolean isLanguageFilterResetAfterKick() {
        return languageFilterResetAfterKick;
    }

    public void setLanguageFilterResetAfterKick(boolean resetAfterKick) {
        this.languageFilterResetAfterKick = resetAfterKick;
    }

    public boolean isFloodingFilterSpecified() {
        return floodingFilterSpecified;
    }

    public void setFloodingFilterSpecified(boolean floodingFilterSpecified) {
        this.floodingFilterSpecified = floodingFilterSpecified;
    }

    public boolean isUsingFloodingFilter() {
        return usingFloodingFilter;
    }

    public void setUsingFloodingFilter(boolean useFloodingFilter) {
        this.usingFloodingFilter = useFloodingFilter;
    }

    public boolean isUsingLanguageFilter() {
        return usingLanguageFilter;
    }

    public void setUsingLanguageFilter(boolean useLanguageFilter) {
        this.usingLanguageFilter = useLanguageFilter;
    }

    public String getFloodingFilterName() {
        return floodingFilterName;
    }

    public void setFloodingFilterName(String floodingFilterName) {
        this.floodingFilterName = floodingFilterName;
    }

    public int getFloodingFilterBanDuration() {
        return floodingFilterBanDuration;
    }

    public void setFloodingFilterBanDuration(int floodingFilterBanDuration) {
        this.floodingFilterBanDuration = floodingFilterBanDuration;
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

    public boolean isFloodingFilterResetAfterKick() {
        return floodingFilterResetAfterKick;
    }

    public void setFloodingFilterResetAfterKick(boolean floodingFilterResetAfterKick) {
        this.floodingFilterResetAfterKick = floodingFilterResetAfterKick;
    }

    public boolean isReceivingVideoEvents() {
        return receivingVideoEvents;
    }

    public void setReceivingVideoEvents(boolean receivingVideo) {
        this.receivingVideoEvents = receivingVideo;
    }

    public boolean isReceivingRoomAttributeUpdates() {
        return receivingRoomAttributeUpdates;
    }

    public void setReceivingRoomAttributeUpdates(boolean receivingRoomAttributeUpdates) {
        this.receivingRoomAttributeUpdates = receivingRoomAttributeUpdates;
    }

}
