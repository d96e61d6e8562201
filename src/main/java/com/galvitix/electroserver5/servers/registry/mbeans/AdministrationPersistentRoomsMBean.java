package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.registry.mbeans.dto.PersistentRoomDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.RoomVariableDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ServerLevelComponentDto;

import java.util.Collection;

/**
 * Standard JMX interface implemented by AdministrationPersistentRooms. getPersistentRooms is
 * exposed as the read-only attribute PersistentRooms; every other method is an operation. The
 * implementation rejects these operations while the room is published: updatePersistentRoom,
 * deletePersistentRoom, and the room-variable and component create, update and delete operations.
 * Publish, unpublish and the reads have no such check. Failures are thrown as java.lang.Error, and
 * JMX wraps them in RuntimeErrorException for callers using invoke. The ids returned by
 * createPersistentRoom and createPersistentRoomLevelComponent are the persistentRoomId and
 * componentId the other operations take. Return types must be serializable for remote connectors.
 */
public interface AdministrationPersistentRoomsMBean {

    /**
     * Returns a collection of persistent room data
     * @return
     */
    public Collection<PersistentRoomDto> getPersistentRooms();

    /**
     * Given room and zone details, create a persistent room
     * @param roomName
     * @param zoneName
     * @return
     */
    public int createPersistentRoom(String roomName, String zoneName);

    /**
     * Publish the given room to its named Zone
     * @param persistentRoomId
     */
    public void publishPersistentRoom(int persistentRoomId);

    /**
     * Unpublish the given persistent room
     * @param persistentRoomId
     */
    public void unpublishPersistentRoom(int persistentRoomId);

    /**
     * Update the named room's details
     * @param persistentRoomId
     * @param roomName
     * @param zoneName
     * @param roomDescription
     * @param roomCapacity
     * @param roomPassword
     * @param hidden
     * @param allowNonOperatorUpdateAccess
     * @param allowNonOperatorVariableUpdateAccess
     * @param useFloodingFilter
     * @param floodingFilterId
     * @param floodingFilterDeliverOnFailure
     * @param floodingFilterFailuresBeforeKick
     * @param floodingFilterKicksBeforeBan
     * @param floodingFilterBanDurationInMilliseconds
     * @param floodingFilterResetAfterKick
     * @param useLanguageFilter
     * @param languageFilterId
     * @param languageFilterDeliverOnFailure
     * @param languageFilterFailuresBeforeKick
     * @param languageFilterKicksBeforeBan
     * @param languageFilterBanDurationInMilliseconds
     * @param languageFilterResetAfterKick
     */
    public void updatePersistentRoom(int persistentRoomId, String roomName, String zoneName, String roomDescription,
            int roomCapacity, String roomPassword, boolean hidden, boolean allowNonOperatorUpdateAccess,
            boolean allowNonOperatorVariableUpdateAccess, boolean useFloodingFilter, int floodingFilterId,
            boolean floodingFilterDeliverOnFailure, int floodingFilterFailuresBeforeKick, int floodingFilterKicksBeforeBan,
            int floodingFilterBanDurationInMilliseconds, boolean floodingFilterResetAfterKick, boolean useLanguageFilter,
            int languageFilterId, boolean languageFilterDeliverOnFailure, int languageFilterFailuresBeforeKick,
            int languageFilterKicksBeforeBan, int languageFilterBanDurationInMilliseconds, boolean languageFilterResetAfterKick);

    /**
     * Delete the named persistent room
     * @param persistentRoomId
     */
    public void deletePersistentRoom(int persistentRoomId);

    /**
     * Get the room variables of the named persistent room
     * @param persistentRoomId
     * @return
     */
    public Collection<RoomVariableDto> getPersistentRoomRoomVariables(int persistentRoomId);

    /**
     * Add a variable to the named persistent room. If a variable with that name exists, this
     * method updates its value.
     * @param persistentRoomId
     * @param variableName
     * @param persistent
     * @param locked
     * @param variableXml
     */
    public void createOrUpdatePersistentRoomRoomVariable(int persistentRoomId, String variableName, boolean persistent, boolean locked, String variableXml);

    /**
     * Delete the named room variable from the named persistent room
     * @param persistentRoomId
     * @param variableName
     */
    public void deletePersistentRoomRoomVariable(int persistentRoomId, String variableName);

    /**
     * Return the plugins for the named persistent room
     * @param persistentRoomId
     * @return
     */
    public Collection<ServerLevelComponentDto> getPersistentRoomLevelComponents(int persistentRoomId);

    /**
     * Create a plugin
     * @param persistentRoomId
     * @param componentName
     * @param extensionName
     * @param pluginHandle
     * @param variableXml
     * @return
     */
    public int createPersistentRoomLevelComponent(int persistentRoomId, String componentName, String extensionName, String pluginHandle, String variableXml);

    /**
     * Update a persistent room plugin
     * @param persistentRoomId
     * @param componentId
     * @param componentName
     * @param extensionName
     * @param pluginHandle
     * @param variableXml
     */
    public void updatePersistentRoomLevelComponent(int persistentRoomId, int componentId, String componentName, String extensionName, String pluginHandle, String variableXml);

    /**
     * Delete a persistent room plugin
     * @param persistentRoomId
     * @param componentId
     */
    public void deletePersistentRoomLevelComponent(int persistentRoomId, int componentId);
}
