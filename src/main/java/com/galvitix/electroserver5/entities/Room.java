/*
 * Tracks one room within a zone: its members keyed by connection, room variables, per-name audit
 * and ban records, notification registrations and plugin bridges. A join first checks the name's
 * audit record for an active ban, then refuses a second join. Otherwise it adds a RoomUser and
 * links the room back to the ConnectedUser. A leave reverses this: it removes the member, drops
 * every notification registration, lowers the operator count if needed and deletes the variables
 * recorded as owned by that member. All maps are concurrent, and a lock is exposed so callers can
 * serialize joins and leaves; no method here takes it.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.exceptions.JoinRoomException;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.RoomValue;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.services.floodingfilter.FloodingFilterMessageData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Room
{
    private static final Logger logger = LoggerFactory.getLogger(Room.class);
    /**
     * Together with zoneId, this is the identity used by equals; hashCode uses roomId alone.
     */
    private final int roomId;
    private final int zoneId;
    /**
     * Members keyed by their connection; each RoomUser value carries the operator flag and the
     * names of non-persistent variables the member created.
     */
    private final Map<ConnectedUser, RoomUser> users;
    /**
     * This and the next three maps are notification registrations keyed by connection; only their
     * key sets are exposed, and removeUser clears all four for a leaving member.
     */
    private final Map<ConnectedUser, User> userListUpdaters;
    private final Map<ConnectedUser, User> roomVariableUpdaters;
    private final Map<ConnectedUser, User> userVariableUpdaters;
    private final Map<ConnectedUser, User> videoEventReceivers;
    /**
     * Variables keyed by name; adding a variable under an existing name replaces the earlier one.
     */
    private final Map<String, RoomVariable> roomVariables;
    // TODO: Should this grow endlessly?
    private final ConcurrentMap<String, RoomUserAuditInfo> auditList;
    /**
     * Plugin bridges keyed by plugin name, filled by createRoomPlugins and emptied by
     * cleanupRoomPlugins.
     */
    private final Map<String, PluginBridge> plugins;
    /**
     * Number of members whose RoomUser has the operator flag; grant, revoke, removeUser and
     * assignRandomOperator adjust it next to the flag.
     */
    private final AtomicInteger operatorCount;
    private boolean persistent;
    private final boolean nonOperatorUpdateAllowed;
    private final boolean nonOperatorVariableUpdateAllowed;
    /**
     * Handed out by joinOrLeaveLock for callers to hold around joins and leaves.
     */
    private final Lock joinLeaveLock = new ReentrantLock();

    /**
     * Volatile settings can be changed after construction and read from other threads without a
     * lock.
     */
    private volatile String roomName;
    private volatile String roomDescription;
    private volatile int roomCapacity;
    private volatile String password;
    private volatile boolean hidden;
    private final LanguageFilterWrapper languageFilterWrapper;
    private final FloodingFilterWrapper floodingFilterWrapper;
    private final RoomManager roomManager;
    /**
     * Holds -1 until setGameId is called.
     */
    private int gameId;

    public Room(int roomId,
                int zoneId,
                String roomName,
                String description,
                int capacity,
                String password,
                boolean persistent,
                boolean hidden,
                boolean nonOperatorUpdateAllowed,
                boolean nonOperatorVariableUpdateAllowed,
                LanguageFilterWrapper filterWrapper,
                FloodingFilterWrapper floodingFilter,
                RoomManager roomManager)
    {
        // roomId must be assigned before setRoomName runs, because the fallback name is built from
        // it.
        this.roomId = roomId;
        this.zoneId = zoneId;
        this.nonOperatorUpdateAllowed = nonOperatorUpdateAllowed;
        this.nonOperatorVariableUpdateAllowed = nonOperatorVariableUpdateAllowed;
        this.roomManager = roomManager;
        this.gameId = -1;
        // The setters replace null text with a fallback, so the getters never return null for
        // password, description or name.
        setHidden(hidden);
        setPersistent(persistent);
        setRoomName(roomName);
        setRoomCapacity(capacity);
        setPassword(password);
        setRoomDescription(description);
        users = new ConcurrentHashMap<ConnectedUser, RoomUser>();
        userListUpdaters = new ConcurrentHashMap<ConnectedUser, User>();
        roomVariableUpdaters = new ConcurrentHashMap<ConnectedUser, User>();
        userVariableUpdaters = new ConcurrentHashMap<ConnectedUser, User>();
        videoEventReceivers = new ConcurrentHashMap<ConnectedUser, User>();
        operatorCount = new AtomicInteger();
        roomVariables = new ConcurrentHashMap<String, RoomVariable>();
        auditList = new ConcurrentHashMap<String, RoomUserAuditInfo>();
        plugins = new ConcurrentHashMap<String, PluginBridge>();
        languageFilterWrapper = filterWrapper;
        floodingFilterWrapper = floodingFilter;

        if (logger.isDebugEnabled())
        {
            // getRoomName cannot be null here because setRoomName always stores a fallback.
            logger.debug("Room created: " + getRoomName().trim() + ":" + roomId);
        }
    }

    public int getRoomId()
    {
        return roomId;
    }

    public int getZoneId()
    {
        return zoneId;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        // A null password is stored as "", which hasPassword and doesPasswordMatch treat as no
        // password.
        if (password == null)
        {
            this.password = "";
        }
        else
        {
            this.password = password;
        }
    }

    public String getRoomDescription()
    {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription)
    {
        if (roomDescription == null)
        {
            this.roomDescription = "";
        }
        else
        {
            this.roomDescription = roomDescription;
        }
    }

    public int getRoomCapacity()
    {
        return roomCapacity;
    }

    /**
     * A capacity of -1 means unlimited; see isAtCapacity.
     */
    public void setRoomCapacity(int roomCapacity)
    {
        this.roomCapacity = roomCapacity;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public void setRoomName(String roomName)
    {
        // Null or empty falls back to "_" plus the id; for example, room 42 becomes "_42".
        if (roomName == null || roomName.isEmpty())
        {
            this.roomName = "_" + roomId;
        }
        else
        {
            this.roomName = roomName;
        }
    }

    public LanguageFilterWrapper getRoomLanguageFilter()
    {
        return languageFilterWrapper;
    }

    public FloodingFilterWrapper getFloodingFilterWrapper()
    {
        return floodingFilterWrapper;
    }

    /**
     * This is true only for a non-empty password, since null is never stored.
     */
    public boolean hasPassword()
    {
        return password.length() > 0;
    }

    /**
     * An empty room password accepts any supplied value, including null; otherwise equals must
     * match exactly. For example, room password "abc" with null supplied gives false.
     */
    public boolean doesPasswordMatch(String password)
    {
        String roomPassword = getPassword();
        return roomPassword.length() <= 0 || roomPassword.equals(password);
    }

    public boolean isRoomMember(ConnectedUser user)
    {
        return users.containsKey(user);
    }

    /**
     * -1 disables the check. Capacity 10 with 10 members gives true, and capacity 0 is always at
     * capacity.
     */
    public boolean isAtCapacity()
    {
        int capacity = getRoomCapacity();
        return capacity != -1 && capacity <= getRoomMemberCount();
    }

    /**
     * Replacing the record, rather than clearing a flag, also zeroes the filter counters and
     * starts fresh flooding message data; a record that is not banned is left as it is.
     */
    public void liftBanOnUser(String userName)
    {
        RoomUserAuditInfo auditInfo = auditList.get(userName);
        if (auditInfo != null && auditInfo.isInBannedStatus())
        {
            auditList.put(userName, new RoomUserAuditInfo(getFloodingFilterWrapper()));
            if (logger.isDebugEnabled())
            {
                logger.debug("User {} is no longer in a banned status", userName);
            }
        }
        else
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("User {} was  not in a banned status", userName);
            }
        }
    }

    /**
     * The checks run in order: active ban, then duplicate membership, then a dropped connection. A
     * dropped user returns without an exception and without being added.
     */
    public void joinRoom(ConnectedUser connectedUser) throws JoinRoomException
    {
        //Refuse join if user previously banned and still has time left

        User user = connectedUser.getUser();
        RoomUserAuditInfo auditInfo = auditList.get(user.getUserName());
        // A name with no audit record has never been banned in this room.
        if (auditInfo != null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Checking banned status of " + user.getUserName());
            }

            if (auditInfo.isInBannedStatus())
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("User " + user.getUserName() + " is in a banned status");
                }

                // This is true for a permanent ban (no expiration) or an expiration still in the
                // future.
                if (auditInfo.isStillBanned())
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("User " + user.getUserName() + " is still banned");
                    }

                    throw new JoinRoomException(ErrorType.UserBanned);
                }
                else
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Removing audit entry for user " + user.getUserName());
                    }
                    // The ban has expired, so a fresh record clears the banned flag and lets the
                    // join continue.
                    auditList.put(user.getUserName(), new RoomUserAuditInfo(getFloodingFilterWrapper()));
                }
            }
        }

        //Handle joins to the same room
        if (users.containsKey(connectedUser))
        {
            throw new JoinRoomException(ErrorType.UserAlreadyInRoom);
        }
        else if (!connectedUser.isDropped())
        {
            // The member is added to this room's map before the room is recorded on the
            // connection.
            addUser(connectedUser);
            connectedUser.addRoom(this);
        }
    }

    public void leaveRoom(ConnectedUser user)
    {
        // removeUser returns null for a non-member, but the room is still detached from the
        // connection; variable cleanup runs only for a real member.
        RoomUser roomUser = removeUser(user);
        user.removeRoom(this);
        if (null != roomUser)
        {
            cleanUpUserRoomVariables(roomUser);
        }
    }

    public void cleanup()
    {
        cleanupRoomPlugins();
    }

    /**
     * Duration is in seconds and -1 means permanent. This creates the audit record if missing, so
     * a user can be banned while not a member.
     */
    public void addToBanList(ConnectedUser user, int duration, RoomUserAuditInfo.BanReason banReason)
    {
        logger.debug("Banning user {}  for {} seconds.", user.getUserName(), duration);
        getUserAuditInfo(user).banUser(duration, banReason);
    }

    public void grantOperatorStatus(ConnectedUser user)
    {
        // This does nothing for a user who is not a member.
        RoomUser roomUser = users.get(user);
        if (roomUser != null)
        {
            roomUser.setOperator(true);
            operatorCount.incrementAndGet();
        }
    }

    public void revokeOperatorStatus(ConnectedUser user)
    {
        RoomUser roomUser = users.get(user);
        if (roomUser != null)
        {
            roomUser.setOperator(false);
            operatorCount.decrementAndGet();
        }
    }

    public boolean isRoomOperator(ConnectedUser user)
    {
        RoomUser roomUser = users.get(user);
        return roomUser != null && roomUser.isOperator();
    }

    /**
     * Synchronized so two concurrent calls cannot both promote someone. It picks the first value
     * in the map's iteration order and returns null when an operator exists or the room is empty.
     */
    public synchronized RoomUser assignRandomOperator()
    {
        if (operatorCount.get() == 0 && !users.isEmpty())
        {
            RoomUser user = users.values().iterator().next();
            user.setOperator(true);
            // With no operators before, promoting one member makes the count exactly 1.
            operatorCount.set(1);
            return user;
        }
        return null;
    }

    public boolean needsOperator()
    {
        return operatorCount.get() <= 0;
    }

    public boolean isNonOperatorUpdateAllowed()
    {
        return nonOperatorUpdateAllowed;
    }

    public boolean isNonOperatorVariableUpdateAllowed()
    {
        return nonOperatorVariableUpdateAllowed;
    }

    public boolean variableExists(String name)
    {
        return roomVariables.containsKey(name);
    }

    public void addVariable(RoomVariable variable)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Adding room variable " + variable.getName() + " with value " + variable.getValue());
        }
        roomVariables.put(variable.getName(), variable);
        // Only a non-persistent variable whose owner is a current member is recorded on that
        // member, so it is deleted when they leave; persistent or ownerless variables stay.
        if (!variable.isPersistent() && null != variable.getUser())
        {
            RoomUser user = users.get(variable.getUser());
            if (user != null)
            {
                user.addVariableName(variable.getName());
            }
        }
    }

    public Collection<RoomVariable> getRoomVariables()
    {
        // Returns a live view of the map, so later adds and deletes show through.
        return roomVariables.values();
    }

    /**
     * Returns names recorded for the member whose variable still exists and is not persistent; for
     * a non-member, the list is empty.
     */
    public Collection<String> getNonPersistentRoomVariables(ConnectedUser user)
    {
        RoomUser roomUser = users.get(user);
        Collection<String> nonPersistentNames = new ArrayList<String>();
        if (roomUser != null)
        {
            for (String name : roomUser.getVariableNames())
            {
                RoomVariable variable = getRoomVariable(name);
                if (variable != null && !variable.isPersistent())
                {
                    nonPersistentNames.add(name);
                }
            }
        }
        return nonPersistentNames;
    }

    public RoomVariable getRoomVariable(String variableName)
    {
        return roomVariables.get(variableName);
    }

    /**
     * This removes the variable by name whatever its owner; the user only decides whose name list
     * is updated. It returns whether a variable with that name existed.
     */
    public boolean deleteRoomVariable(ConnectedUser user, String name)
    {
        RoomVariable deletedVariable = roomVariables.remove(name);

        if (null != deletedVariable)
        {
            if (user == null)
            {
                return true;
            }

            RoomUser roomUser = users.get(user);
            if (roomUser != null)
            {
                roomUser.deleteVariableName(name);
            }
            return true;
        }
        return false;
    }

    private Collection<RoomVariable> cleanUpUserRoomVariables(RoomUser user)
    {
        // The names are copied first because deleteVariableName removes from the same set during
        // the loop, which would otherwise break the iteration.
        Collection<String> keys = new ArrayList<String>(user.getVariableNames());
        Collection<RoomVariable> deletedVariables = new ArrayList<RoomVariable>();
        for (String key : keys)
        {
            RoomVariable deletedVariable = roomVariables.remove(key);
            user.deleteVariableName(key);
            if (deletedVariable != null)
            {
                deletedVariables.add(deletedVariable);
            }
        }
        // leaveRoom ignores this list of removed variables.
        return deletedVariables;
    }

    public void registerForUserListUpdates(ConnectedUser user)
    {
        logger.debug("User {} is set to receive user updates.", user);
        // The User is stored as the value, but only the key set is exposed.
        userListUpdaters.put(user, user.getUser());
    }

    public void unregisterForUserListUpdates(ConnectedUser user)
    {
        logger.debug("User {} is set to receive user updates.", user);
        userListUpdaters.remove(user);
    }

    public boolean isRegisteredForUserListUpdates(ConnectedUser user)
    {
        return userListUpdaters.containsKey(user);
    }

    public void registerForRoomVariableUpdates(ConnectedUser user)
    {
        roomVariableUpdaters.put(user, user.getUser());
    }

    public void unregisterForRoomVariableUpdates(ConnectedUser user)
    {
        roomVariableUpdaters.remove(user);
    }

    public boolean isRegisteredForRoomVariableUpdates(ConnectedUser user)
    {
        return roomVariableUpdaters.containsKey(user);
    }

    public void registerForUserVariableUpdates(ConnectedUser user)
    {
        userVariableUpdaters.put(user, user.getUser());
    }

    public void unregisterForUserVariableUpdates(ConnectedUser user)
    {
        userVariableUpdaters.remove(user);
    }

    public boolean isRegisteredForUserVariableUpdates(ConnectedUser user)
    {
        return userVariableUpdaters.containsKey(user);
    }

    public void registerForReceivingVideoEvents(ConnectedUser user)
    {
        videoEventReceivers.put(user, user.getUser());
    }

    public void unregisterForReceivingVideoEvents(ConnectedUser user)
    {
        videoEventReceivers.remove(user);
    }

    public boolean isRegisteredForReceivingVideoEvents(ConnectedUser user)
    {
        return videoEventReceivers.containsKey(user);
    }
    
    /**
     * This and the following getters return live views of concurrent maps, not copies.
     */
    public Collection<RoomUser> getRoomMembers()
    {
        return users.values();
    }
    
    public Collection<ConnectedUser> getRoomMemberIds()
    {
        return users.keySet();
    }

    public Set<ConnectedUser> getUserUpdateNotifierIds()
    {
        return userListUpdaters.keySet();
    }

    public Collection<ConnectedUser> getUserVariableUpdateNotifierIds()
    {
        return userVariableUpdaters.keySet();
    }

    public Collection<ConnectedUser> getVideoEventReceivers()
    {
        return videoEventReceivers.keySet();
    }

    public int getRoomMemberCount()
    {
        return users.size();
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public Collection<PluginBridge> getPlugins()
    {
        return plugins.values();
    }

    /**
     * Copies the current settings into a new RoomValue; the hidden flag is not copied, and the
     * password is.
     */
    public RoomValue getRoomValue()
    {
        RoomValue roomValue = new RoomValue();
        roomValue.setZoneId(getZoneId());
        roomValue.setRoomId(getRoomId());
        roomValue.setDescription(getRoomDescription());
        roomValue.setCapacity(getRoomCapacity());
        roomValue.setPersistent(isPersistent());
        roomValue.setRoomName(getRoomName());
        roomValue.setGameId(getGameId());
        roomValue.setPassword(getPassword());

        return roomValue;
    }

    /**
     * For each entry, the plugin is created, initialized, then registered under its plugin name.
     * An exception from creation or initialization stops the loop, leaving earlier plugins
     * registered and that one unregistered. The gameId parameter is passed to the plugins and does
     * not change this room's gameId field.
     */
    public void createRoomPlugins(ExtensionManager extensionManager, Collection<PluginListEntry> pluginList, int gameId)
    {
        for (PluginListEntry pluginEntry : pluginList)
        {
            PluginBridge plugin = extensionManager.createRoomPlugin(getRoomId(), getZoneId(), gameId,
                                        pluginEntry.getExtensionName(), pluginEntry.getPluginName(), pluginEntry.getPluginHandle(), pluginEntry.getParameters());
            plugin.initializePlugin();
            plugins.put(pluginEntry.getPluginName(), plugin);
        }
    }

    private void cleanupRoomPlugins()
    {
        for (PluginBridge plugin : getPlugins())
        {
            // Each plugin is destroyed before being handed back to its extension, which is skipped
            // if the extension is no longer found.
            plugin.destroyPlugin();
            String extensionName = plugin.getExtensionName();
            Extension extension = plugin.getExtensionManager().getExtension(extensionName);
            if (extension != null)
            {
                extension.cleanupPluginBridge(plugin);
            }
        }

        // Clearing afterwards keeps getPlugin from returning bridges that have been destroyed.
        plugins.clear();
    }

    public PluginBridge getPlugin(String pluginName)
    {
        // ConcurrentHashMap.get throws on a null key, so null is answered here instead.
        if (pluginName == null)
        {
            return null;
        }

        return plugins.get(pluginName);
    }

    private void addUser(ConnectedUser user)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("User {} is entering room {}", user, this);
        }
        // put would replace an existing RoomUser and its operator flag, so joinRoom checks
        // membership before calling this.
        users.put(user, new RoomUser(user));
    }

    private RoomUser removeUser(ConnectedUser user)
    {
        logger.debug("User {} is leaving room {}", user, this);
        RoomUser roomUser = users.remove(user);
        if (null == roomUser)
        {
            return null;
        }
        // Unregistering happens only for an actual member, so a repeated leave changes nothing.
        unregisterForUserListUpdates(user);
        unregisterForRoomVariableUpdates(user);
        unregisterForUserVariableUpdates(user);
        unregisterForReceivingVideoEvents(user);
        // The counter drops only when the removed member held the flag, keeping it equal to the
        // flagged members.
        if (roomUser.isOperator())
        {
            operatorCount.decrementAndGet();
        }
        return roomUser;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            Room room = (Room)o;
            // Rooms are equal when zone and room id match; hashCode uses roomId alone, which stays
            // consistent because equal rooms share it.
            return zoneId == room.zoneId && roomId == room.roomId;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return roomId;
    }

    public Lock joinOrLeaveLock()
    {
        return joinLeaveLock;
    }

    public RoomUserAuditInfo getUserAuditInfo(ConnectedUser user)
    {
        // putIfAbsent makes concurrent first calls for one name settle on a single record; a
        // candidate record is built on every call even when an existing one is returned.
        RoomUserAuditInfo newAuditInfo = new RoomUserAuditInfo(getFloodingFilterWrapper());
        RoomUserAuditInfo existingAuditInfo = auditList.putIfAbsent(user.getUserName(), newAuditInfo);
        return existingAuditInfo != null ? existingAuditInfo : newAuditInfo;
    }

    public void leave(ConnectedUser user, int requestId)
    {
        // Leaving goes through RoomManager with this room's zone and room ids instead of calling
        // leaveRoom directly.
        roomManager.leaveRoom(user, requestId, getZoneId(), getRoomId());
    }

    public int getGameId()
    {
        return gameId;
    }

    public void setGameId(int gameId)
    {
        this.gameId = gameId;
    }

    /**
     * Per-member state in one room. The name set is a plain HashSet, and getVariableNames returns
     * it directly rather than a copy.
     */
    public static class RoomUser
    {
        private boolean operator;
        private Set<String> variableNames;
        private ConnectedUser user;

        public RoomUser(ConnectedUser user)
        {
            setOperator(false);
            variableNames = new HashSet<String>();
            this.user = user;
        }

        public boolean isOperator()
        {
            return operator;
        }

        public void setOperator(boolean operator)
        {
            this.operator = operator;
        }

        /**
         * Id and name are read through the connection's User each time, not cached.
         */
        public long getUserId()
        {
            return user.getUser().getUserId();
        }

        public String getUserName()
        {
            return user.getUser().getUserName();
        }

        public void addVariableName(String variableName)
        {
            variableNames.add(variableName);
        }

        public void deleteVariableName(String variableName)
        {
            variableNames.remove(variableName);
        }

        public Collection<String> getVariableNames()
        {
            return variableNames;
        }

        public ConnectedUser getUser()
        {
            return user;
        }

        @Override
        public String toString()
        {
            return "RoomUser{" +
                   "user=" + user +
                   ", operator=" + operator +
                   ", variableNames=" + variableNames +
                   '}';
        }
    }

    /**
     * Per-name record of ban state and filter counters. A new record is unbanned, has all counters
     * at zero and, if a flooding filter is configured, has its own message data.
     */
    public static class RoomUserAuditInfo
    {
        private static final Logger logger = LoggerFactory.getLogger(RoomUserAuditInfo.class);
        public enum BanReason
        {
            LanguageFilter,
            FloodingFilter,
            OperatorBan
        }

        private boolean banned;
        private DateTime banExpiration;
        private int languageFilterFailures;
        private int languageFilterKicks;
        private int floodingFilterFailures;
        private int floodingFilterKicks;
        private FloodingFilterMessageData floodingFilterMessageData;

        public RoomUserAuditInfo(FloodingFilterWrapper floodingFilterWrapper)
        {
            // Without a flooding filter, the message data stays null.
            if (floodingFilterWrapper != null)
            {
                floodingFilterMessageData = floodingFilterWrapper.getFilter().createMessageData();
            }
        }

        public boolean isStillBanned()
        {
            // This is only meaningful when isInBannedStatus is true; a null expiration marks a
            // permanent ban.
            return banExpiration == null || banExpiration.isAfterNow();
        }

        public boolean isInBannedStatus()
        {
            return banned;
        }

        public void banUser(int banDuration, BanReason reason)
        {
            banned = true;
            // The expiration is reset first so that a permanent ban replaces an earlier timed one.
            // For example, a duration of 300 expires five minutes from now.
            banExpiration = null;
            if (banDuration != -1)
            {
                banExpiration = new DateTime().plusSeconds(banDuration);
                logger.debug("Banning user [banDuration=" + banDuration + ",banExpiration=" + banExpiration.toString("yyyy-MM-dd hh:mm:ss") + "]");
            }
        }

        public int getFloodingFilterFailures()
        {
            return floodingFilterFailures;
        }

        public int incrementFloodingFilterFailures()
        {
            // Returns the new count; for example, two earlier failures make this return 3.
            return ++floodingFilterFailures;
        }

        public void resetFloodingFilterFailures()
        {
            floodingFilterFailures = 0;
        }

        public int getFloodingFilterKicks()
        {
            return floodingFilterKicks;
        }

        public int incrementFloodingFilterKicks()
        {
            return ++floodingFilterKicks;
        }

        public int getLanguageFilterFailures()
        {
            return languageFilterFailures;
        }

        public int incrementLanguageFilterFailures()
        {
            return ++languageFilterFailures;
        }

        public void resetLanguageFilterFailures()
        {
            languageFilterFailures = 0;
        }

        public int getLanguageFilterKicks()
        {
            return languageFilterKicks;
        }

        public int incrementLanguageFilterKicks()
        {
            return ++languageFilterKicks;
        }

        public FloodingFilterMessageData getFloodingFilterMessageData()
        {
            return floodingFilterMessageData;
        }
    }
}
