package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;

import java.util.Collection;

/**
 * Any plugin methods that may be invoked should be reflected in this
 * interface. At minimum, any plugin-level variants of public API calls
 * should be implemented.
 *
 */
public interface PluginApi extends ElectroServerApi {

	/**
	 * Returns the names of the users the plugin bridge reports, as a new list on each call. Unlike
	 * most calls here, it works in server-level plugins too.
	 */
	public Collection<String> getUsers();
	
    /**
     * This is always the opposite of isServerLevel, so a plugin is exactly one of the two.
     */
    public boolean isRoomLevel();

    public boolean isServerLevel();

    /**
     * Throws a RuntimeException in a server-level plugin, as do the zone and room id and name
     * getters.
     */
    public String getRoomName();

    public int getRoomId();

    public String getZoneName();

    public int getZoneId();

    /**
     * Room-level only. The user is looked up by name before the level check, so in a server-level
     * plugin that lookup still runs before the call throws.
     */
    public Object getUserPluginVariable(String userName, Object name);

    public void setUserPluginVariable(String userName, Object name, Object value);

    public Object removeUserPluginVariable(String userName, Object name);

    /**
     * Room-level only. The user is looked up by name first, as in getUserPluginVariable.
     */
    public EsObject getUserEsObject(String userName);
    
    /**
     * The game calls below use the bridge's game id and skip the room-level check.
     */
    public boolean isGameRoom();
    
    public boolean isGameHidden();
    
    public boolean isGameLocked();
    
    public EsObject getGameDetails();
    
    /**
     * Replaces the details stored for this plugin's game id.
     */
    public void setGameDetails(EsObject gameDetails);
    
    public void setGameHiddenState(boolean newHiddenValue);
    
    public void setGameLockState(boolean newLockValue);

    /**
     * Starts up a scheduler that reads queued messages and sends
     * them to their recipients. The reads occur at the frequency
     * specified by the tickTime parameter (in milliseconds).
     * Only available in a room-level plugin.
     *
     * @param tickTime a long specifying how frequently the scheduler
     * should run, in milliseconds
     */
    public void startQueue(long tickTime);

    /**
     * Stops the queue from dispatching queued messages.
     * Only available in a room-level plugin.
     */
    public void stopQueue();

    /**
     * Allows queued messages to accumulate without dispatching
     * them to users until resumeQueue is called.
     */
    public void pauseQueue();

    /**
     * Reactivates processing of messages in the queue.
     */
    public void resumeQueue();

    /**
     * This method is similar to sendPluginMessageToRoom, except that
     * it queues up the messages and sends them at the configured
     * interval. Typically, such a configuration is accomplished by
     * calling PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToRoom(EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToRoom, except that
     * it queues up the messages and sends them at the configured
     * interval. Typically, such a configuration is accomplished by
     * calling PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToRoom(String name, EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToUser, in that it
     * sends a plugin message to a single user. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUser(String username, EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToUser, in that it
     * sends a plugin message to a single user. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUser(String name, String username, EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToUsers, in that it
     * sends a plugin message to a group. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUsers(Collection<String> usernames, EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToUsers, in that it
     * sends a plugin message to a group. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUsers(String name, Collection<String> usernames, EsObjectRO variable);

    /**
     * This method is similar to sendPluginMessageToRoom, except that
     * it queues up the messages and sends them at the configured
     * interval. Typically, such a configuration is accomplished by
     * calling PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToRoom(EsObjectRO variable, Message.Reliability reliability);

    /**
     * This method is similar to sendPluginMessageToRoom, except that
     * it queues up the messages and sends them at the configured
     * interval. Typically, such a configuration is accomplished by
     * calling PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToRoom(String name, EsObjectRO variable, Message.Reliability reliability);

    /**
     * This method is similar to sendPluginMessageToUser, in that it
     * sends a plugin message to a single user. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUser(String username, EsObjectRO variable, Message.Reliability reliability);

    /**
     * This method is similar to sendPluginMessageToUser, in that it
     * sends a plugin message to a single user. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUser(String name, String username, EsObjectRO variable, Message.Reliability reliability);

    /**
     * This method is similar to sendPluginMessageToUsers, in that it
     * sends a plugin message to a group. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUsers(Collection<String> usernames, EsObjectRO variable, Message.Reliability reliability);

    /**
     * This method is similar to sendPluginMessageToUsers, in that it
     * sends a plugin message to a group. However, similar to
     * sendQueuedPluginMessageToRoom, this method enqueues messages
     * to be sent, rather than sending them as it is invoked.
     * Typically, such a configuration is accomplished by calling
     * PluginAPI.startQueue(...).
     *
     * @see #startQueue(long)
     * @see #stopQueue()
     */
    public void sendQueuedPluginMessageToUsers(String name, Collection<String> usernames, EsObjectRO variable, Message.Reliability reliability);

    /**
     * Returns -1 when the plugin's room is not a game room.
     */
    public int getGameId();
}
