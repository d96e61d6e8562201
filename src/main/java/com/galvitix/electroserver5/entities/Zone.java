package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.exceptions.CreateRoomException;
import com.galvitix.electroserver5.entities.exceptions.ExtensionException;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The zone class is a collection of rooms and the users in them.
 */
public class Zone {
    private static final Logger logger = LoggerFactory.getLogger(Zone.class);
    /**
     * Upper bound on rooms alive at once in this zone; room ids run from 0 to 99999.
     */
    private static final int MAX_ROOMS = 100000;
    
    private final int zoneId;
    private final String zoneName;
    private final boolean enforceNameUniqueness;
    private final RoomManager roomManager;
    /**
     * Each user maps to a count of joins minus leaves, and the entry is removed once that count
     * drops to zero or below.
     */
    private final ConcurrentMap<ConnectedUser, AtomicInteger> users;
    private final Map<Integer, Room> rooms;
    /**
     * Filled only when enforceNameUniqueness is true; otherwise it stays empty and name lookups
     * scan rooms instead.
     */
    private final ConcurrentMap<String, Room> roomsByName;
    /**
     * Each user is stored as both key and value, so the key set works as a concurrent set of
     * users.
     */
    private final Map<ConnectedUser, ConnectedUser> roomListUpdaters;
    private final Map<ConnectedUser, ConnectedUser> roomAttributeUpdaters;
    /**
     * Pool of free room ids. Allocation polls from the head and release offers to the tail, so a
     * freed id is reused only after every id queued ahead of it.
     */
    private final BlockingQueue<Integer> availableRoomIds;
    private final Lock createDestroyRoomLock = new ReentrantLock();
    
    /**
     * Create a Zone object with a specific Id, name, and room manager.
     *
     * @param zoneId The zone id.
     * @param zoneName The zone name.
     * @param enforceNameUniqueness True if room names must be unique in this zone.
     * @param roomManager The room manager.
     */
    public Zone(int zoneId, String zoneName, boolean enforceNameUniqueness, RoomManager roomManager) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.enforceNameUniqueness = enforceNameUniqueness;
        this.roomManager = roomManager;
        rooms = new ConcurrentHashMap<>();
        roomsByName = new ConcurrentHashMap<>();
        roomListUpdaters = new ConcurrentHashMap<>();
        roomAttributeUpdaters = new ConcurrentHashMap<>();
        users = new ConcurrentHashMap<>();
        availableRoomIds = new LinkedBlockingQueue<>(MAX_ROOMS);
        
        // Every id is queued up front. The first room gets 0, and after ids 0 and 1 are taken and
        // 0 is freed, the next room gets 2 rather than 0.
        for (int i = 0; i < MAX_ROOMS; ++i) {
            availableRoomIds.add(i);
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("Zone created: " + zoneName.trim() + ":" + zoneId);
        }
    }

    /**
     * get the zone's id
     * 
     * @return zone id
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * get the zone's name
     * 
     * @return zone name
     */
    public String getZoneName() {
        return zoneName;
    }

    /**
     * Create a room.
     *
     * @param roomName The room's name.
     * @param description A description of the room.
     * @param capacity The maximum number of users allowed in the room.
     * @param password The room's password if necessary.
     * @param persistent True if the room is persistent, false otherwise.
     * @param hidden True if the room is hidden, false otherwise.
     * @param nonOperatorUpdateAllowed True if non-operators are allowed to
     * update the room.
     * @param nonOperatorVariableUpdateAllowed True if non-operators are allowed
     * to update the room's variables.
     * @param extensionManager The extension manager for this room.
     * @param plugins The plugin list for this room.
     * @param roomFilter The room's language filter configuration.
     * @param floodingFilter The room's flooding filter configuration.
     * @param joinExistingRoom Join an existing room with this name if it
     * exists.
     * @param gameId The game id to associate this room with.
     *
     * @return A room object, locked for joining.
     * 
     * @throws CreateRoomException Thrown when no room id is available, when the
     * name is taken and joinExistingRoom is false, or when the room's plugins
     * fail to start.
     */
    public Room createRoom(
            String roomName, String description, int capacity, String password,
            boolean persistent, boolean hidden, boolean nonOperatorUpdateAllowed,
            boolean nonOperatorVariableUpdateAllowed, ExtensionManager extensionManager,
            Collection<PluginListEntry> plugins, LanguageFilterWrapper roomFilter,
            FloodingFilterWrapper floodingFilter, boolean joinExistingRoom, int gameId)
            throws CreateRoomException {
        
        // The id is taken before the name check because the Room needs one. Every failure path
        // below returns it to the pool.
        int roomId = allocateRoomId();
        
        if (roomId == -1) {
            throw new CreateRoomException(ErrorType.RoomAllocationFailure);
        }
        
        Room room = new Room(
                roomId, getZoneId(), roomName, description, capacity, password,
                persistent, hidden, nonOperatorUpdateAllowed,
                nonOperatorVariableUpdateAllowed, roomFilter, floodingFilter,
                roomManager);
        
        // The room stays locked on return, on both success paths, so the caller can join it before
        // anyone else; the caller must unlock it.
        room.joinOrLeaveLock().lock();
        // Uniqueness is keyed by the name as the Room reports it, not by the argument.
        roomName = room.getRoomName();
        room.setGameId(gameId);
        
        if (enforceNameUniqueness) {
            // putIfAbsent checks and claims the name in one atomic step, so two concurrent creates
            // with the same name cannot both succeed.
            Room existingRoom = roomsByName.putIfAbsent(roomName, room);
            if (null != existingRoom) {
                // The new room was never put in rooms, so it is dropped here without cleanup; its
                // lock is released on both outcomes.
                try {
                    reclaimRoomId(roomId);
                    
                    if (!joinExistingRoom) {
                        throw new CreateRoomException(ErrorType.DuplicateRoomName);
                    } else {
                        // The existing room is returned locked, which matches the contract for a
                        // new room. This call blocks while another thread holds that lock.
                        existingRoom.joinOrLeaveLock().lock();
                        return existingRoom;
                    }
                } finally {
                    room.joinOrLeaveLock().unlock();
                }
            }
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("Creating room " + roomName + " in zone " + getZoneName().trim() + ":" + getZoneId());
        }
        
        // The room becomes visible by id before its plugins start.
        rooms.put(roomId, room);
        
        try {
            room.createRoomPlugins(extensionManager, plugins, gameId);
        } catch (ExtensionException e) {
            // Registration is undone in reverse order, and the id goes back to the pool only after
            // both maps no longer reference the room.
            room.joinOrLeaveLock().unlock();
            room.cleanup();
            rooms.remove(roomId);
            if (enforceNameUniqueness) {
                // The two-argument remove only drops the entry if the name still maps to this
                // room.
                roomsByName.remove(roomName, room);
            }
            reclaimRoomId(roomId);
            throw new CreateRoomException(e);
        }
        
        return room;
    }

    /**
     * get a room based on its id.
     *
     * @param roomId id of the room.
     * @return room, or null if there is no room with that id.
     */
    public Room getRoom(int roomId) {
        return rooms.get(roomId);
    }

    /**
     * Destroy a room based on its id.
     *
     * @param roomId id of the room to destroy.
     */
    public void destroyRoom(int roomId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Destroying room " + roomId);
        }
        
        // Removing first means that if two threads destroy the same id, only one gets the room,
        // and it alone cleans up and reclaims the id.
        Room room = rooms.remove(roomId);
        
        if (room != null) {
            if (room.isPersistent()) {
                room.setPersistent(false);
            }
            
            // The two-argument remove drops the entry only if it still maps to this room. When
            // uniqueness is off the map is empty, so this does nothing.
            roomsByName.remove(room.getRoomName(), room);
            room.cleanup();
            reclaimRoomId(roomId);
        }
    }
    
    /**
     * Handed out to callers; no method in this class acquires it.
     */
    public Lock createOrDestroyRoomLock() {
        return createDestroyRoomLock;
    }
    
    /**
     * Gets the room ids.
     * @return The id of each room.
     */
    public Set<Integer> getRoomIds() {
        // Live view of the concurrent map, so it reflects later creates and destroys and iterating
        // it never throws ConcurrentModificationException.
        return rooms.keySet();
    }
    
    /**
     * get the rooms in this zone.
     * 
     * @return A collection of all rooms that are not hidden.
     */
    public Collection<Room> getRooms() {
        // A copy that excludes hidden rooms. Rooms created or destroyed during the loop may or may
        // not appear.
        Collection<Room> visibleRooms = new ArrayList<>();
        
        for (Room room : rooms.values()) {
            if (!room.isHidden()) {
                visibleRooms.add(room);
            }
        }
        
        return visibleRooms;
    }
    
    /**
     * Get the rooms matching a particular name.  If name uniqueness is not
     * enforced, this will scan through the current rooms to find name
     * matches.
     * 
     * @param name
     * 
     * @return a list of room ids
     */
    public List<Integer> getRoomsByName(String name) {
        if (enforceNameUniqueness) {
            Room room = roomsByName.get(name);
            // With uniqueness on, the result holds at most one id. Both returned lists are
            // immutable.
            return (null == room) ? Collections.<Integer>emptyList() : Collections.singletonList(room.getRoomId());
        } else {
            List<Integer> ids = new ArrayList<>();
            
            // Linear scan with a case-sensitive match; it can return several ids.
            for (Room room : rooms.values()) {
                if (room.getRoomName().equals(name)) {
                    ids.add(room.getRoomId());
                }
            }
            
            return ids;
        }
    }
    
    /**
     * how many rooms are in this zone?
     * 
     * @return An integer representing the number of rooms.
     */
    public int getRoomCount() {
        return rooms.size();
    }
    
    /**
     * When a user joins this zone, call this. Keep track of how many times the
     * user joins for internal bookkeeping.
     * 
     * @param user The user who is joining this zone.
     * @return The number of time this user has joined (minus the number of
     * times they have left)
     */
    public synchronized int joinZone(ConnectedUser user) {
        // A fresh counter is built on every call and discarded if the user already has one.
        // putIfAbsent keeps a single counter per user, so two joins return 1 and then 2.
        AtomicInteger newReferenceCount = new AtomicInteger();
        AtomicInteger referenceCount = users.putIfAbsent(user, newReferenceCount);
        
        if (null == referenceCount) {
            referenceCount = newReferenceCount;
        }
        
        return referenceCount.incrementAndGet();
    }
    
    /**
     * When a user leaves this zone, call this.
     * 
     * @param user The user who is leaving this zone.
     * @return True if the given user is leaving the zone, false otherwise.
     */
    public synchronized boolean leaveZone(ConnectedUser user) {
        AtomicInteger referenceCount = users.get(user);
        
        // An unknown user returns false and changes nothing. After two joins, the first leave
        // returns false (count 1), and the second returns true and unregisters the user from both
        // update lists.
        if ((null != referenceCount) && (referenceCount.decrementAndGet() <= 0)) {
            users.remove(user);
            unregisterForRoomListUpdates(user);
            unregisterForRoomAttributeUpdates(user);
            return true;
        }
        
        return false;
    }
    
    /**
     * Register a user for room list updates.
     *
     * @param user The user that should be notified when a room list change
     * occurs.
     */
    public void registerForRoomListUpdates(ConnectedUser user) {
        logger.debug("User {} is set to receive room list updates.", user);
        // Registering the same user twice leaves a single entry.
        roomListUpdaters.put(user, user);
    }
    
    /**
     * Stop a user from receiving room list updates.
     *
     * @param user The user who should be removed from the list of objects to be
     * notified of room list changes.
     */
    public void unregisterForRoomListUpdates(ConnectedUser user) {
        logger.debug("User {} is not set to receive room list updates.", user);
        roomListUpdaters.remove(user);
    }
    
    /**
     * Checks to see if a user is registered to receive room list changes.
     * @param user The user to check.
     * @return True if the provided user is registered to receive room list
     * changes for this zone, false otherwise.
     */
    public boolean isRegisteredForRoomListUpdates(ConnectedUser user) {
        return roomListUpdaters.containsKey(user);
    }
    
    /**
     * Register a user for room attribute updates.
     * @param user The user that should be notified when a room attribute
     * change occurs.
     */
    public void registerForRoomAttributeUpdates(ConnectedUser user) {
        logger.debug("User {} is set to receive room attribute updates.", user);
        roomAttributeUpdaters.put(user, user);
    }
    
    /**
     * Stop a user from receiving room attribute updates.
     * @param user The user who should be removed from the list of objects to
     * be notified of room attribute changes.
     */
    public void unregisterForRoomAttributeUpdates(ConnectedUser user) {
        logger.debug("User {} is not set to receive room attribute updates.", user);
        roomAttributeUpdaters.remove(user);
    }
    
    /**
     * Checks to see if a user is registered to receive room attribute changes.
     * @param user The user to check.
     * @return True if the provided user is registered to receive room attribute
     * changes for this zone, false otherwise.
     */
    public boolean isRegisteredForRoomAttributeUpdates(ConnectedUser user) {
        return roomAttributeUpdaters.containsKey(user);
    }
    
    /**
     * Gets a list of connections that are registered to receive room list
     * updates.
     * @return The connections that are registered to receive room list updates.
     */
    public Collection<ConnectedUser> getRoomListUpdateNotifierIds() {
        // Returns the live key view, not a copy.
        return roomListUpdaters.keySet();
    }
    
    /**
     * Gets a list of connections that are registered to receive room attribute
     * updates.
     * @return The connections that are registered to receive room attribute
     * updates.
     */
    public Collection<ConnectedUser> getRoomAttributeUpdateNotifierIds() {
        return roomAttributeUpdaters.keySet();
    }
    
    /**
     * Get an available room id.
     * @return An available room id or -1 if no ids are available.
     */
    private int allocateRoomId() {
        // poll does not block. An empty pool yields -1, which createRoom turns into
        // RoomAllocationFailure.
        Integer roomId = availableRoomIds.poll();
        
        if (roomId != null) {
            return roomId.intValue();
        } else {
            return -1;
        }
    }
    
    /**
     * Reclaim a room id for future use.
     * @param roomId The room id to reclaim.
     */
    private void reclaimRoomId(int roomId) {
        // Call this once per allocated id. A second reclaim would put the same id in the pool
        // twice, and the result of offer is ignored.
        availableRoomIds.offer(roomId);
    }
}
