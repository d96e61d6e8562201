package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.GameRO;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.Plugin;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.GameConfiguration;
import com.galvitix.electroserver5.extensions.api.value.HttpResults;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyRoomVariable;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserServerVariable;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserVariable;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomValue;
import com.galvitix.electroserver5.extensions.api.value.UserConfig;
import com.galvitix.electroserver5.extensions.api.value.UserValue;
import com.galvitix.electroserver5.extensions.api.value.ZoneValue;
import com.galvitix.electroserver5.messages.Message;

import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * This is the root interface implemented by other API implementations.
 */
public interface ElectroServerApi {

	/**
	 * Persists a new buddy relationship between two users.
	 * <br><p>Buddies may be added as long as the buddy list manager has not been disabled (buddy list is full or
	 * either of the two users are "ignoring" this user type.)</p>
	 * <p>Adding a Buddy is allowed if the following criteria passes:</p>
	 * <p>User calling this method is ignoring this buddy type: <strong>FALSE</strong></p>
	 * <p>IF: <br>
	 * <strong>Scenario 1</strong>:
	 * <ul><li>User on the receiving end is ignoring this buddy type: <strong>FALSE</strong></li>
	 * <li>Buddy list does not restrict this buddy type by count: <strong>FALSE</strong></li></ul><br>
	 * <strong>Scenario 2</strong>
	 * <ul><li>User on the receiving end is ignoring this buddy type: <strong>TRUE</strong></li>
	 * <li>Buddy list restricts this buddy type by count: <strong>FALSE</strong></li>
	 * <li>User on the receiving end exceeds buddy list limit for this buddy type: <strong>FALSE</strong></li>
	 * </ul><br>
	 * <strong>Scenario 3</strong>
	 * <ul><li>User on the receiving end is ignoring this buddy type: <strong>TRUE</strong></li>
	 * <li>Buddy list restricts this buddy type by count: <strong>TRUE</strong></li>
	 * <li>User on the receiving end exceeds buddy list limit for this buddy type: <strong>FALSE</strong></li>
	 * </ul><br>
	 * </p>
	 * <p>THEN:<br>
	 * Buddy entity will be created and the buddy will be added to the owner's collection<br>
	 * {@link com.galvitix.electroserver5.entities.Buddy}<br>
	 * {@link com.galvitix.electroserver5.entities.User}</p>
	 * <p>Otherwise, no modifications will be persisted as the route neither fulfills scenarios 1-3.</p>
	 * <p/>
	 *
	 * @param ownerName  {@link String} is the name of the owner of the buddy list
	 * @param buddyName  {@link String} is the name of the buddy to be added to the buddy list
	 * @param properties {@link EsObjectRO} properties
	 * @return Boolean <code>true</code> if the buddy was added. <code>false</code> if the buddy was not allowed
	 * to be added.
	 * @see com.galvitix.electroserver5.entities.managers.BuddyListManager
	 */
	public boolean addBuddy(String ownerName, String buddyName, EsObjectRO properties);

	/**
	 * Removes the buddy from both Users' buddy lists.
	 *
	 * @param ownerName be sure to pass in the owner of the buddy losing the buddy
	 * @param buddyName the buddy name
	 * @return Boolean <code>true</code> if the buddy was removed. <code>false</code> if the buddy list
	 * or buddy could not be found.
	 */
	public boolean removeBuddy(String ownerName, String buddyName);

	/**
	 * Find all buddies for a user.
	 *
	 * @param userName the user to look up.
	 * @return List of strings of user names of the buddies.
	 */
	public List<String> getBuddies(String userName);

	/**
	 * Checks if two users are buddies.
	 *
	 * @return true if they are buddies
	 */
	public boolean isBuddy(String ownerName, String buddyName);

	/**
	 * Buddy Properties can be stored in the buddy for a given user.
	 *
	 * @param ownerName the owner of the buddy list
	 * @param buddyName the buddy with the property
	 * @return the buddy property storage
	 */
	public EsObject getBuddyEsObject(String ownerName, String buddyName);

	/**
	 * Retrieves an object from a named resource pool. If there are no available
	 * resources in the pool, or the pool doesn't exist, the specified factory
	 * is queried for one.
	 *
	 * @param poolName       the name of the resource pool
	 * @param parameterObject properties passed to the underlying factory, only applicable if the pool
	 *                       didn't have any existing resources
	 */
	public Object acquireManagedObject(String poolName, EsObjectRO parameterObject);

	/**
	 * Release an object back into a named pool.
	 *
	 * @param poolName       the name of the resource pool
	 * @param managedResource the resource to release
	 */
	public void releaseManagedObject(String poolName, Object managedResource);

	/**
	 * Logging api for extension.
	 */
	public Logger getLogger();

	/**
	 * When the filter cannot be applied, the response is unsuccessful and carries an ErrorType.
	 * isStringValid is then always false, so check isSuccessful first.
	 */
	public LanguageFilterResponse applyLanguageFilterToString(String filterName, String string);

	/**
	 * Returns the HttpResults straight to the caller. callUrl hands the same results to an
	 * HttpCallback instead.
	 */
	public HttpResults blockAndCallUrl(String url, boolean openSession, Map<String, String> params);

	/**
	 * The results arrive through HttpCallback.httpCallback rather than as a return value.
	 */
	public void callUrl(String url, boolean openSession, Map<String, String> params, HttpCallback callback);

	/**
	 * This method is used to call a URL and pass through the results to a callback client-side function.
	 *
	 * @param url          URL to call
	 * @param openSession  <code>true</code> for a fresh HTTP session, <code>false</code> to reuse an existing session
	 * @param params       the HTTP POST or GET parameters to pass along with the URL call
	 * @param functionName the name of the <code>function</code> defined in ActionScript to callback when results are received
	 */
	public void callUrlFromScript(String url, boolean openSession, Map<String, String> params, String functionName);

	/**
	 * Schedules code to be executed after a specified interval or set of intervals.
	 *
	 * @param delay    Milliseconds to wait before first execution
	 * @param interval Milliseconds to wait between subsequent executions. This time elapses between the scheduled executions. If
	 *                 this value is zero, the call is treated as a one time execution.
	 * @param command  The object whose <code>execute</code> method will be called on each scheduled execution.
	 * @return The id of the scheduled job (can be used to cancel the execution later)
	 */
	public int scheduleExecution(int delay, int interval, ScheduledCallback command);

	/**
	 * Schedules code to be executed after a specified interval or set of intervals.
	 *
	 * @param delay        Milliseconds to wait before first execution
	 * @param interval     Milliseconds to wait between subsequent executions. This time elapses between the scheduled executions. If
	 *                     this value is zero, the call is treated as a one time execution.
	 * @param functionName The name of the <code>function</code> to call on each scheduled execution defined in ActionScript.
	 * @return The index of the scheduled job which can be used to cancel the execution.
	 */
	public int scheduleExecutionFromScript(int delay, int interval, String functionName);

	/**
	 * Cancels previously scheduled execution.
	 *
	 * @param id The id of the scheduled execution to cancel
	 */
	public void cancelScheduledExecution(int id);

	/**
	 * Add users to an existing room. Notifies the users that they were added to
	 * the room.
	 */
	public RoomResponse addUsersToRoom(int zoneId, int roomId, String password, Collection<UserConfig> userConfigs);

	/**
	 * Add users to an existing room. Notifies the users that they were added to
	 * the room.
	 */
	public RoomResponse addUsersToRoom(int zoneId, int roomId, String password, UserConfig[] userConfigs);

	/**
	 * Create a room and add users to it. Notifies the users that they were added
	 * to the room.
	 */
	public RoomResponse createRoom(int zoneId, RoomConfiguration settings, Collection<UserConfig> userConfigs);

	/**
	 * Create a room and add users to it. Notifies the users that they were added
	 * to the room.
	 */
	public RoomResponse createRoom(int zoneId, RoomConfiguration settings, UserConfig[] userConfigs);

	/**
	 * Create a room in the zone (by name) and add users to it. Notifies the users that they were added
	 * to the room.
	 */
	public RoomResponse createRoomInNamedZone(String zoneName, boolean createOnMissing, RoomConfiguration settings, Collection<UserConfig> userConfigs);

	/**
	 * Create a room in the zone (by name) and add users to it. Notifies the users that they were added
	 * to the room.
	 */
	public RoomResponse createRoomInNamedZone(String zoneName, boolean createOnMissing, RoomConfiguration settings, UserConfig[] userConfigs);

	/**
	 * Destroys a room immediately. If there are any users in the room they are
	 * moved to the default room.
	 */
	public void destroyRoom(int zoneId, int roomId);

	/**
	 * Create a new room variable.
	 */
	public RoomVariableResponse createRoomVariable(int zoneId, int roomId, String name, EsObject value, boolean persistent);

	/**
	 * Create a new room variable.
	 */
	public RoomVariableResponse createRoomVariableForUser(int zoneId, int roomId, String name, EsObject value, boolean persistent, String userName, boolean locked);

	/**
	 * Updates a room variable. If the <code>lock</code> field is set to true then
	 * the room variable will be locked to the user that is updating it. If the
	 * variable is already locked to a different user and the override parameter
	 * is set to false, the method will fail.
	 */
	public RoomVariableResponse updateRoomVariable(int zoneId, int roomId, String name, boolean lock, EsObject value, boolean persistent, boolean override);

	/**
	 * Delete a room variable.
	 */
	public RoomVariableResponse deleteRoomVariable(int zoneId, int roomId, String name);

	/**
	 * Gets the value of a User Server Variable. This variable is only visible to
	 * the extension and the server. It is not replicated to the client.
	 */
	public ExtensionBoundUserServerVariableResponse getExtensionBoundUserServerVariable(String key, String name);

	/**
	 * Sets the value of a User Server Variable. This variable is only visible to
	 * the extension and the server. It is not replicated to the client.
	 */
	public ExtensionBoundUserServerVariableResponse setExtensionBoundUserServerVariable(String key, String name, Object value);

	/**
	 * Deletes a User Server Variable.
	 */
	public ExtensionBoundUserServerVariableResponse deleteExtensionBoundUserServerVariable(String key, String name);

	/**
	 * Gets a User Server Variable, one that is shared between the game and the
	 * user. Changes will be replicated to the user.
	 */
	public UserServerVariableResponse getUserServerVariable(String userName, String varName);

	/**
	 * Sets a User Server Variable, one that is shared between the game and the
	 * user. Changes will be replicated to the user.
	 */
	public UserServerVariableResponse setUserServerVariable(String userName, String varName, EsObject value);

	/**
	 * Deletes a User Server Variable.
	 */
	public UserServerVariableResponse deleteUserServerVariable(String userName, String varName);

	/**
	 * Updates a USER variable only on the gateway where the user is logged in.
	 */
	public UserVariableResponse createOrUpdateUserVariable(String userName, String name, EsObject value);

	/**
	 * Deletes a crossfire user variable cluster wide.
	 */
	public UserVariableResponse deleteUserVariable(String userName, String name);

	/**
	 * Retrieves a crossfire user variable cluster wide.
	 * <br>
	 * Method will return null if the variable you are looking for does not exist.
	 */
	public ReadOnlyUserVariable getUserVariable(String userName, String name);

	/**
	 * Retrieves all the crossfire user variables cluster wide.
	 */
	public Collection<ReadOnlyUserVariable> getUserVariables(String userName);

	/**
	 * Returns User Server Variables.
	 */
	public Collection<ReadOnlyUserServerVariable> getUserServerVariables(String userName);

	/**
	 * If the extension specifies a handle to invoke, assign the handle so the
	 * user can match on individual resources within an extension.
	 */
	public String getHandle();

	/**
	 * Retrieves the extension name.
	 */
	public String getName();

	/**
	 * Retrieves the extension name of this plugin.
	 *
	 * @return the name of this extension
	 */
	public String getExtensionName();

	/**
	 * Entry point for EsFileSystemApi, which writes, lists, deletes and searches files by keyword.
	 */
	public EsFileSystemApi getFileSystemApi();

	/**
	 * This method returns a certain room variable (or null if not found).
	 */
	public ReadOnlyRoomVariable getRoomVariable(int zoneId, int roomId, String roomVarName);

	/**
	 * This method returns a collection of all room variables for a room.
	 */
	public Collection<ReadOnlyRoomVariable> getRoomVariables(int zoneId, int roomId);

	/**
	 * This method will return all zones that this server has.
	 */
	public Collection<ZoneValue> getZones();

	/**
	 * This method returns all the rooms in a particular zone. The information
	 * returned is a summary of the room.
	 */
	public Collection<RoomValue> getRoomsInZone(int zoneId);

	/**
	 * This method returns all the rooms in a particular zone. The information
	 * returned is a summary of the room. The zone is specified by zone name,
	 * rather than by id.
	 */
	public Collection<RoomValue> getRoomsInZoneByName(String zoneName);

	/**
	 * This method will return a representation of a Room Plugin. This only works
	 * if the room plugin has been initialized.
	 *
	 * @param zoneId     - the zone id
	 * @param roomId     - the room id
	 * @param pluginName - the name of the plugin
	 */
	public Plugin getRoomPlugin(int zoneId, int roomId, String pluginName);

	/**
	 * This method will return a representation of a Server Plugin. This only
	 * works if the server plugin has been initialized.
	 *
	 * @param pluginName - name of the server plugin.
	 */
	public Plugin getServerPlugin(String pluginName);

	/**
	 * Call a method that is defined on a room plugin and get a result back right away.
	 *
	 * @param zoneId - the zone id
	 * @param roomId - the room id
	 * @param name   - the name of the plugin
	 */
	public EsObject callRoomPlugin(int zoneId, int roomId, String name, EsObjectRO eventObj);

	/**
	 * Call a method that is defined on a server plugin and get a result back right away.
	 *
	 * @param name - name of the plugin
	 */
	public EsObject callServerPlugin(String name, EsObjectRO eventObj);

	/**
	 * This method will return a representation of a user. This only works if the
	 * user is logged in.
	 */
	public UserValue getUser(String userName);

	/**
	 * This method will return true if the user is logged in.
	 */
	public boolean isUserLoggedIn(String userName);

	/**
	 * This method returns the ip of the user name that is passed in. If more than one ip is
	 * found, they are returned with this order: [PUBLIC, PRIVATE].
	 */
	public List<InetAddress> getIpForUser(String userName);

	/**
	 * This method returns all the users in a particular room
	 */
	public Collection<UserValue> getUsersInRoom(int zoneId, int roomId);

	/**
	 * Kick the user from the room specified. The user is placed in the default
	 * room. They will remain in the default room until either the user or the
	 * application that has more control moves the user somewhere else.
	 *
	 * @param message Send the user a message about why they were kicked.
	 */
	public void kickUserFromRoom(String userName, int zoneId, int roomId, String message);

	/**
	 * Ban the user from the room specified. The user is placed in the default room and
	 * will not be able to rejoin the room.
	 *
	 * @param userName  The user to ban from the room.
	 * @param zoneId    The zone the room is in
	 * @param roomId    The room from which the user should be banned.
	 * @param duration  Length of ban (in seconds). A value of 0 means the ban is forever.
	 * @param banReason Send the user a message about why they were banned.
	 */
	public void banUserFromRoom(String userName, int zoneId, int roomId, int duration, String banReason);

	/**
	 * Kick the user from the server. Use this with caution. The user is logged
	 * out right away.
	 */
	public void kickUserFromServer(String userName, EsObjectRO properties);

	/**
	 * Evict the user from the server. Use this with caution. The user is
	 * completely removed causing problems akin to a destroyRoom().
	 */
	public void evictUserFromServer(String userName, EsObjectRO properties);

	/**
	 * Registers a game configuration with the game manager.  The game manager is not
	 * fully polymorphic so in most cases you'll want to just use the GameConfiguration
	 * class that is provided.
	 */
	public void registerGameConfiguration(String configurationClassname, GameConfiguration configuration);

	/**
	 * Creates a game and places the users that need to be moved into a room.
	 *
	 * @param configurationClassName - name of game type (must be previously registered with
	 *                               {@link #registerGameConfiguration(String, com.galvitix.electroserver5.extensions.api.value.GameConfiguration) registerGameConfiguration(String, GameConfiguration)})
	 * @param userNames              - game players to add to room
	 * @param zoneName               - name of the zone that will be searched to find the room
	 * @param roomName               - name of the room that will be searched to find the room
	 * @param auto                   - if set to true, ES5 will try to find any open or non-full matching Room and add the users there.  If false, it will create a new room and add the users to that room.
	 * @return GameManagerResponse -- see class description for valid values based on the usage of this method
	 */
	public GameManagerResponse createGameForUsers(String configurationClassName, Collection<String> userNames, String zoneName, String roomName, boolean auto, boolean persistent, EsObject gameDetails);

	/**
	 * Creates a game and places the users that need to be moved into a room.
	 *
	 * @param configurationClassName - name of game type (must be previously registered with
	 *                               {@link #registerGameConfiguration(String, com.galvitix.electroserver5.extensions.api.value.GameConfiguration) registerGameConfiguration(String, GameConfiguration)})
	 * @param userNames              - game players to add to room
	 * @param zoneName               - name of the zone that will be searched to find the room
	 * @param roomName               - name of the room that will be searched to find the room
	 * @param auto                   - if set to true, ES5 will try to find any open or non-full matching Room and add the users there.  If false, it will create a new room and add the users to that room.
	 * @return GameManagerResponse -- see class description for valid values based on the usage of this method
	 */
	public GameManagerResponse createGameForUsers(String configurationClassName, String[] userNames, String zoneName, String roomName, boolean auto, boolean persistent, EsObject gameDetails);

	/**
	 * Carefully creates a game water fall style on the users to be moved into a room.  In this case, NO notification messages are sent to the users (they can listen and respond to room events or not)
	 *
	 * @param configurationClassName - name of game type (must be previously registered with
	 *                               {@link #registerGameConfiguration(String, com.galvitix.electroserver5.extensions.api.value.GameConfiguration) registerGameConfiguration(String, GameConfiguration)})
	 * @param usernames              - game players to add to room
	 * @param zoneName               - name of the zone that will be searched to find the room
	 * @param roomName               - name of the room that will be searched to find the room
	 * @param auto                   - if set to true, ES5 will try to find any open or non-full matching Room and add the users there.  If false, it will create a new room and add the users to that room.
	 * @return GameManagerResponse -- see class description for valid values based on the usage of this method
	 */
	public GameManagerResponse carefullyCreateGameForUsers(String configurationClassName, Collection<String> usernames, String zoneName, String roomName, boolean auto, boolean persistent, EsObject gameDetails);

	/**
	 * If players need to be added to a game that is already created or if they failed to join the room during a previous game creation call, this method can be invoked.
	 *
	 * @param roomId   room that they need to be moved to
	 * @param username user to move to the room
	 * @param password If the game room is password protected, pass in null or "" if it is not password protected
	 * @return GameManagerResponse
	 */
	public GameManagerResponse joinUserToGame(int roomId, String username, String password);

	/**
	 * Retrieves games based on a criteria lookup.
	 */
	public GameRO[] findGames(String configurationClassName, EsObject properties);

	/**
	 * Retrieves games based on a criteria lookup.
	 */
	public GameRO[] findGames(String configurationClassName, boolean auto, EsObject properties);

	/**
	 * Sends a public plugin message to the specified room.
	 *
	 * @return A plugin public message response.
	 */
	public PluginPublicMessageResponse sendPluginMessageToRoom(int zoneId, int roomId, EsObjectRO data);

	/**
	 * Sends a public plugin message to the specified room.
	 *
	 * @return A plugin public message response.
	 */
	public PluginPublicMessageResponse sendPluginMessageToRoom(int zoneId, int roomId, Message.Reliability reliability, EsObjectRO data);

	/**
	 * Sends a Plugin Message to a Collection of rooms. The rooms are grouped by
	 * zone and specified in a Map.
	 *
	 * @param rooms rooms specified as a Map. The Map's keys represent the zoneId.
	 *              The Map's values represent the roomIds.
	 */
	public PluginPublicMessageResponse sendPluginMessageToRooms(Map<Integer, Collection<Integer>> rooms, EsObjectRO data);

	/**
	 * Sends a public plugin message to the server.
	 *
	 * @return A plugin public message response.
	 */
	public PluginPublicMessageResponse sendPluginMessageToServer(EsObjectRO data);

	/**
	 * Sends a private plugin message to the specified user.
	 *
	 * @return A plugin private message response.
	 */
	public PluginPrivateMessageResponse sendPluginMessageToUser(String user, EsObjectRO data);

	/**
	 * Sends a private plugin message to the specified user.
	 *
	 * @return A plugin private message response.
	 */
	public PluginPrivateMessageResponse sendPluginMessageToUser(String user, Message.Reliability reliability, EsObjectRO data);

	/**
	 * Sends a private plugin message to the specified users.
	 *
	 * @return A plugin private message response.
	 */
	public PluginPrivateMessageResponse sendPluginMessageToUsers(Collection<String> users, EsObjectRO data);

	/**
	 * Sends a private plugin message to the specified users.
	 *
	 * @return A plugin private message response.
	 */
	public PluginPrivateMessageResponse sendPluginMessageToUsers(String[] users, EsObjectRO data);

	/**
	 * Sends a public plugin message to the specified zone.
	 *
	 * @return A plugin public message response.
	 */
	public PluginPublicMessageResponse sendPluginMessageToZone(int zoneId, EsObjectRO data);

	/**
	 * Sends a Plugin Message to a Collection of zones.
	 *
	 * @param zones A Collection of Zone ids
	 */
	public PluginPublicMessageResponse sendPluginMessageToZones(Collection<Integer> zones, EsObjectRO data);

	/**
	 * Sends a Plugin Message to an array of zones.
	 *
	 * @param zones An array of Zone ids.
	 */
	public PluginPublicMessageResponse sendPluginMessageToZones(int[] zones, EsObjectRO data);

	/**
	 * Returns the user id for the user name specified here.
	 *
	 * @return the unique user id for the user that was specified
	 */
	public Long userIdForName(String userName);

	/**
	 * Returns the user name for the user id that was passed in. Beware that this
	 * method will return null if the user isn't logged in.
	 *
	 * @return the user name that was found, or null if not found
	 */
	public String userNameForId(long userId);

	/**
	 * This method returns information that was previously stored.
	 */
	public Object getExtensionBoundServerVariable(Object key);

	/**
	 * This method persists extension info bounded by one extension. Multiple
	 * extensions will not be able to access other's extension bound server
	 * variables.
	 */
	public void putExtensionBoundServerVariable(Object key, Object value);

	/**
	 * This method will return the number of users in the ES5 cluster.  This is faster
	 * than {@link #getAllConnectedUsers() getAllConnectedUsers()} and returns a primative
	 * and NOT an object.
	 */
	public int getUserCount();

	/**
	 * This method will return the number of users in the zone that was specified.  This is faster
	 * than {@link #getAllConnectedUsers() getAllConnectedUsers()} and returns a primative
	 * and NOT an object.
	 */
	public int getUserCountByZoneId(int zoneId, boolean includeUsersInMatchMakers);

	/**
	 * This method will return the number of users in the zone that was specified.  This is faster
	 * than {@link #getAllConnectedUsers() getAllConnectedUsers()} and returns a primative
	 * and NOT an object.  The method will return -1 if the zone does not exist.
	 */
	public int getUserCountByZoneName(String zoneName, boolean includeUsersInMatchMakers);

	/**
	 * This method will return the number of users in games of the type that was specified.  This is faster
	 * than {@link #getAllConnectedUsers() getAllConnectedUsers()} and returns a primative
	 * and NOT an object.
	 */
	public int getUserCountByGameType(String gameType, boolean includeUsersInMatchMakers);

	/**
	 * This method will return the version of ElectroServer that is running.
	 */
	public String getServerVersion();

	/**
	 * This method will return the number of zones that are registered in the cluster.
	 */
	public int getZoneCount();

	/**
	 * This method will return the number of rooms that are registered in the cluster.
	 */
	public int getRoomCount();

	/**
	 * This method will return the server's uptime in milliseconds.
	 */
	public long getServerUptime();

	/**
	 * This method will return the server's uptime as a pretty printed string.
	 */
	public String getServerUptimeString();

	/**
	 * Sends a private message to all users. Special caution must be taken when
	 * using this variable as it must be done in the ideal time frame.
	 */
	public int sendGlobalPrivateMessage(String message);

	/**
	 * Sends a plugin message to all users. Special caution must be taken when
	 * using this variable as it must be done in the ideal time frame.
	 */
	public int sendGlobalPluginMessage(EsObjectRO plugin);

	/**
	 * Returns a list of game types that are registered in the cluster.
	 */
	public List<String> getGameTypesRegistered();

	/**
	 * This method will return all of the Language Filter names that are defined for
	 * the cluster.
	 */
	public List<String> getAllLanguageFilterNames();

	/**
	 * This method will return all of the Flood Filter names that are defined for
	 * the cluster.
	 */
	public List<String> getAllFloodingFilterNames();

	/**
	 * This method will return the permissionSetId for a given user. Permission
	 * Set Ids are defined in the webconsole or through client API.
	 * <p/>
	 * Valid for any logged in or logged out user.
	 */
	public String getPermissionSetId(String user);

	/**
	 * This method will set the permissionSetId for a given user. Permission Set
	 * Ids are defined in the webconsole or through client API.
	 * <p/>
	 * Valid for any logged in or logged out user.
	 */
	public void setPermissionSetId(String user, String permissionSetId);

	/**
	 * Returns a list of all buddies that are currently online.
	 */
	public List<String> getBuddiesOnline(String user);

	/**
	 * This method will quick join the user to a buddy if they both qualify to be
	 * in the that game based on the criteria passed in.
	 *
	 * @param user     the user doing the game lookup
	 * @param buddy    the buddy that is already in the game
	 * @param gameType the java class name of the game
	 * @param criteria properties that serve as filters for that game lookup. for
	 *                 example: maxScore = 100
	 */
	public GameManagerResponse quickJoinGameWithBuddyForUser(String user, String buddy, String gameType, EsObject criteria);

	/**
	 * This method will quick join the user to game.
	 *
	 * @param user     the user doing the game lookup
	 * @param gameType the java class name of the game
	 * @param criteria properties that serve as filters for the game lookup. for
	 *                 example: maxScore = 100
	 */
	public GameManagerResponse quickJoinGameForUser(String user, String gameType, String zoneId, EsObject criteria);

	/**
	 * This method will return all the games a user's buddies are in and the actual buddies
	 * that are IN each of those games.
	 *
	 * @param user     the user performing the lookup
	 * @param gameType the type of game that the buddies are playing
	 * @param criteria the optional criteria
	 * @return FindGamesWithBuddiesResponse
	 */
	public FindGamesWithBuddiesResponse findAllGamesWithBuddies(String user, String gameType, EsObject criteria);

	/**
	 * This method will find one game with the user's buddies IN it. This method will
	 * return null if no game is found.
	 *
	 * @param user     the user performing the lookup
	 * @param gameType the type of game that the buddies are playing
	 * @param criteria the optional criteria
	 * @return GameRO
	 */
	public GameRO findOneGameWithBuddies(String user, String gameType, EsObject criteria);

	/**
	 * Sets whether buddy events are suppressed for the user.
	 */
	public void setSuppressBuddyEventsForUser(String user, boolean suppress);

	/**
	 * Returns whether buddy events are suppressed for the user.
	 */
	public boolean isSuppressBuddyEventsForUser(String user);

	/**
	 * Returns a collection of all users that are currently connected rather than
	 * just the ones who are "logged in". Some gateways may not have this
	 * information available and will be excluded from the returned Collection.
	 */
	public Collection<String> getAllConnectedUsers();

	/**
	 * Returns the milliseconds that the user has been inactive.
	 */
	public long getIdleMillisecondsForUser(String user);

	/**
	 * Returns the integer value of the user idle disconnect time in seconds. If the user idle disconnect time
	 * is disabled, then zero is returned.
	 */
	public int getUserIdleDisconnectTimeSeconds();

	/**
	 * Gets the value of the idle warning time in milliseconds for the user.
	 */
	public int getUserIdleWarningTimeMS(String user);

	/**
	 * Sets the value of the idle warning time in milliseconds for the user.
	 */
	public void setUserIdleWarningTimeMS(String user, int timeMS);

	/**
	 * This method unregisters the game from the ES registry.
	 */
	public void unregisterGameConfiguration(String gameType, boolean logoutPlayers);

	/**
	 * This method returns a Map of key/values which are a count of how many games of each are running in
	 * the cluster.
	 */
	public Map<String, Integer> getGameCountByType();

	/**
	 * This method returns a value object - see {@link com.galvitix.electroserver5.extensions.api.value.RoomValue RoomValue} for properties - of all
	 * the rooms that the user has "joined". This method will return an empty list if the
	 * user is not logged in.
	 */
	public List<RoomValue> getUserJoinedRooms(String user);

	/**
	 * This method returns a value object - see {@link com.galvitix.electroserver5.entities.GameRO GameRO} for properties - of all
	 * the games that the user has "joined". This method will return an empty list if the
	 * user is not a player in any games.
	 */
	public List<GameRO> getUserJoinedGames(String user);

	/**
	 * Suspends the auto-kicking associated with a particular user. This defaults to calling
	 * {@link #setAutoIdleKickingForUser(String, boolean) #setAutoIdleKickingForUser(String, boolean)}
	 *
	 * @param user user for whom idle kicking should be suspended.
	 */
	public void suspendIdleKickingForUser(String user);

	/**
	 * Restarts auto-kicking (suspended using {@link #suspendIdleKickingForUser(String) suspendIdleKickingForUser}) for a user.
	 * This defaults to calling {@link #setAutoIdleKickingForUser(String, boolean) #setAutoIdleKickingForUser(String, boolean)}
	 *
	 * @param user user for whom idle kicking should be restarted.
	 */
	public void resumeIdleKickingForUser(String user);

	/**
	 * Useful if you need to manually suspend and restart kicking for a certain user. For example, if you
	 * start a game configuration for a game that would take several minutes to complete, you can call suspendIdleKickingForUser and
	 * pass in the userlist and then register with the game manager for a game EVENT in the gameover() method. At that point, you
	 * can invoke resumeIdleKickingForUser(String username). Once this method is set to <code>true</code> for a user, they will remain
	 * in that state until it is set to <code>false</code> at which point the auto-setting defined at the zone-level will take place.
	 * To get the current in-memory state, simply invoke {@link com.galvitix.electroserver5.extensions.api.value.UserValue#getAutokickSetting() UserValue#getAutokickSetting()}
	 *
	 * @param user     the user
	 * @param autoKick autokick flag
	 */
	public void setAutoIdleKickingForUser(String user, boolean autoKick);

	/**
	 * This method allows you to grant "operator" status to a user. When a user
	 * is an operator of a room they can perform functions like ban and kick in
	 * that room. Only works if the zone supports client controlled ownership.
	 */
	public PluginApiResponse grantOperatorStatus(String user, int zoneId, int roomId);

	/**
	 * This method allows you to revoke "operator" status to a previously elevated
	 * user. When a user is an operator of a room they can perform functions
	 * like ban and kick in that room. Only works if the zone supports client
	 * controlled ownership.
	 */
	public PluginApiResponse revokeOperatorStatus(String user, int zoneId, int roomId);

	/**
	 * This method allows you to determine if a user is an "operator" of a room
	 * or not. When a user is an operator of a room they can perform functions
	 * like ban and kick in that room. Only works if the zone supports client
	 * controlled ownership.
	 */
	public boolean isRoomOperator(String user, int zoneId, int roomId);

	/**
	 * This method allows you to retrieve all the "operator" status users of a
	 * room. When a user is an operator of a room they can perform functions
	 * like ban and kick in that room. Only works if the zone supports client
	 * controlled ownership.
	 */
	public List<String> getRoomOperators(int zoneId, int roomId);

	/**
	 * Lifts the banned status for a user in a room.
	 */
	public RoomResponse liftRoomBanForUser(String user, int zoneId, int roomId);

	/**
	 * Return the room summary for the room passed in.
	 */
	public RoomValue getRoom(int zoneId, int roomId);

	/**
	 * Return all room summaries for that zoneId and gameType, the gameType can be null.
	 */
	public Collection<RoomValue> getRooms(int zoneId, String gameType);

	/**
	 * Return all room summaries for that zoneName and access flag.
	 */
	public Collection<RoomValue> getRooms(String zoneName, int accessFlag);

	/**
	 * Return all room summaries for that zoneName and gameType, the gameType can be null.
	 */
	public Collection<RoomValue> getRooms(String zoneName, String gameType);

	/**
	 * This method will make it so users cannot login until {@link #enableLogins() enableLogins} is invoked.
	 */
	public void disableAllLogins();

	/**
	 * This method will make it so users can login to the server.
	 */
	public void enableLogins();

	/**
	 * This method will tell you if logins are enabled for the cluster.
	 */
	public boolean areLoginsEnabled();

	/**
	 * This method will return a collection of the users that are "connected" to the server. It
	 * will also contain individual users that are "logged in".
	 */
	public Collection<String> getConnectedUsers();

	/**
	 * This method will kick all users from all gateways in the cluster.
	 */
	public void kickAllUsers();

	/**
	 * This method will return the type of logout that the user initiated.
	 */
	public ErrorType getLogoutType(String userName);

	/**
	 * This method will return reason for logout that the user initiated.
	 */
	public EsObjectRO getLogoutReason(String userName);

	/** This method returns a string representation of the client type. */
	public String getUserClientType(String user);

	/** This method returns a string representation of the client version. */
	public String getUserClientVersion(String user);

	/**
	 * This method will shutdown the server.
	 */
	public void shutdownServer();

	/**
	 * This method will restart the server.
	 */
	public void restartServer();

	/**
	 * This method allows you to send a message to a room from a plugin. This may be
	 * used when you want to shape/shade/process the info first and your call
	 * to this method could be a response to an earlier "onPublicMessage()".
	 */
	public PluginApiResponse sendPublicMessageToRoomFromPlugin(String fromName, int zoneId, int roomId, String message, EsObject parameters, boolean persistent, boolean push);

	/**
	 * This method allows you to send a message to a user from a plugin. This may be
	 * used when you want to shape/shade/process the info first and your call
	 * to this method could be a response to an earlier "onPrivateMessage()".
	 */
	public PluginPrivateMessageResponse sendPrivateMessageToUserFromPlugin(String fromName, String toName, String message, EsObject parameters, boolean push);

	/**
	 * This method allows you to send a message to an array of user from a plugin. This may be
	 * used when you want to shape/shade/process the info first and your call
	 * to this method could be a response to an earlier "onPrivateMessage()".
	 */
	public PluginPrivateMessageResponse sendPrivateMessageToUsersFromPlugin(String fromName, String[] toNames, String message, EsObject parameters, boolean push);

	/**
	 * Sends the given game manager response back to the user as the answer to a
	 * create or join game request.
	 */
	public void sendCreateOrJoinGameResponse(String userName, GameManagerResponse response);
}
