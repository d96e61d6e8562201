/*
 * Keeps the server's zones and rooms and moves users into and out of them. Zone ids come from a
 * fixed pool. Rooms are created while the zone's create/destroy lock is held, and users join or
 * leave while the room's join/leave lock is held. Whenever both locks are needed, the zone lock is
 * taken first. Events are gathered as DeliveryRequest lists and handed to the gateway sender once
 * the locks are released. Client request handlers reply with error messages, while plugin-facing
 * overloads return PluginApiResponse or RoomResponse objects or throw. Empty non-persistent rooms,
 * and then zones left with no rooms, are destroyed after every leave, kick or failed create.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.PluginListEntry;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.exceptions.BaseRoomManagerException;
import com.galvitix.electroserver5.entities.exceptions.CreateFloodingFilterException;
import com.galvitix.electroserver5.entities.exceptions.CreateLanguageFilterException;
import com.galvitix.electroserver5.entities.exceptions.CreateRoomException;
import com.galvitix.electroserver5.entities.exceptions.CreateZoneException;
import com.galvitix.electroserver5.entities.exceptions.JoinRoomException;
import com.galvitix.electroserver5.entities.exceptions.PluginMessageException;
import com.galvitix.electroserver5.entities.exceptions.RoomVariableException;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.enumerations.UserActivity;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.RequestContext;
import com.galvitix.electroserver5.extensions.api.PluginApiResponse;
import com.galvitix.electroserver5.extensions.api.RoomResponse;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.UserConfig;
import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.Message.Reliability;
import com.galvitix.electroserver5.messages.client.event.ClientRoomUserUpdateEvent.RoomUserUpdateAction;
import com.galvitix.electroserver5.messages.client.event.ClientRoomVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.event.ClientRoomVariableUpdateEvent.RoomVariableUpdateAction;
import com.galvitix.electroserver5.messages.client.event.ClientUpdateRoomDetailsEvent;
import com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent;
import com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent.ZoneUpdateAction;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomVariableRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientEvictUserFromRoomRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientJoinRoomRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomDetailsRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.services.floodingfilter.FloodingFilter;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Zones are always registered in zones by id; zonesByName is filled only when name uniqueness is
 * enforced, and getZonesByName chooses between a direct name lookup and a scan of every zone
 * according to that setting.
 */
public class RoomManager {

    private static final Logger logger = LoggerFactory.getLogger(RoomManager.class);
    /**
     * Size of the zone id pool. Ids 0 to 99999 are preloaded, so at most 100000 zones can exist at
     * once; once the pool is drained, allocateZoneId returns -1 and createZone throws
     * ZoneAllocationFailure.
     */
    private static final int MAX_ZONES = 100000;
    /**
     * When true, a zone name maps to at most one zone through zonesByName, and createZone either
     * reuses or rejects a duplicate; when false, several zones may share a name and name lookups
     * scan every zone.
     */
    private final boolean enforceNameUniqueness;
    private final Map<Integer, Zone> zones;
    /**
     * Written only when enforceNameUniqueness is true. createZone uses putIfAbsent, so only one of
     * two concurrent creators can claim a name, and destroyZone removes an entry only if it still
     * maps to the zone being destroyed.
     */
    private final ConcurrentMap<String, Zone> zonesByName;
    private final RoomEventFactory eventFactory;
    /**
     * First-in first-out pool of free ids: allocateZoneId polls the head and reclaimZoneId offers
     * to the tail, so a just-freed id is handed out again only after every other free id has been
     * used.
     */
    private final BlockingQueue<Integer> availableZoneIds;
    private final GatewaySender gateways;
    private final UserSecurityManager securityManager;
    private final People people;
    private final GameManager gameManager;
    private final LanguageFilterManager languageFilterManager;
    private final FloodingFilterManager floodingFilterManager;
    private final ExtensionManager extensionManager;
    /**
     * Read only when a room is created. Setting it makes later rooms get the default or named
     * language filter even if their request didn't ask for one; rooms that already exist keep the
     * wrapper they were built with.
     */
    private final AtomicBoolean forceLanguageFiltering;
    private final AtomicBoolean forceFloodingFiltering;

    public RoomManager(GatewaySender gateways,
            UserSecurityManager securityManager,
            People people,
            GameManager gameManager,
            LanguageFilterManager languageFilterManager,
            FloodingFilterManager floodingFilterManager,
            ExtensionManager extensionManager,
            RoomEventFactory eventFactory) {
        // Delegates with enforceNameUniqueness set to true, so zone names are unique by default.
        this(gateways, true, securityManager, people, gameManager, languageFilterManager, floodingFilterManager, extensionManager, eventFactory);
    }

    public RoomManager(GatewaySender gateways,
            boolean enforceNameUniqueness,
            UserSecurityManager securityManager,
            People people,
            GameManager gameManager,
            LanguageFilterManager languageFilterManager,
            FloodingFilterManager floodingFilterManager,
            ExtensionManager extensionManager,
            RoomEventFactory eventFactory) {
        this.gateways = gateways;
        this.enforceNameUniqueness = enforceNameUniqueness;
        this.zones = new ConcurrentHashMap<Integer, Zone>();
        this.zonesByName = new ConcurrentHashMap<String, Zone>();
        this.eventFactory = eventFactory;
        // The bounded queue is filled with every id up front, so allocation is a single
        // non-blocking poll and a returned id never exceeds capacity, because only ids taken from
        // the pool are offered back.
        this.availableZoneIds = new LinkedBlockingQueue<Integer>(MAX_ZONES);
        for (int i = 0; i < MAX_ZONES; i++) {
            this.availableZoneIds.add(i);
        }
        this.securityManager = securityManager;
        this.people = people;
        this.gameManager = gameManager;
        this.languageFilterManager = languageFilterManager;
        this.floodingFilterManager = floodingFilterManager;
        this.extensionManager = extensionManager;
        // Both forcing flags start off, so filters are attached only when a room request asks for
        // them until a setter turns forcing on.
        this.forceFloodingFiltering = new AtomicBoolean(false);
        this.forceLanguageFiltering = new AtomicBoolean(false);
    }

    public void startLanguageFilterManager() {
        languageFilterManager.start();
    }

    public void startFloodingFilterManager() {
        floodingFilterManager.start();
    }

    public List<String> getAllFloodingFilterNames() {
        return floodingFilterManager.getAllFloodingFilterNames();
    }

    /**
     * This will return a pre-existing zone of the given name if joinExistingZone is true and the zone
     * name isn't unique and zone name uniqueness is being enforced.
     */
    public Zone createZone(String zoneName, boolean joinExistingZone) throws CreateZoneException {
        // The id is taken before the name is checked, so every path that does not register the new
        // zone, the duplicate-name path below, must hand the id back through reclaimZoneId.
        int zoneId = allocateZoneId();
        if (zoneId == -1) {
            throw new CreateZoneException(ErrorType.ZoneAllocationFailure);
        } else {
            // The zone gets this manager as a back-reference and the same uniqueness setting, so a
            // zone and its manager agree on whether names must be unique.
            Zone zone = new Zone(zoneId, zoneName, enforceNameUniqueness, this);
            if (enforceNameUniqueness) {
                // putIfAbsent claims the name atomically. If two threads create the same name at
                // the same time, one of them stores its zone and the other receives the winner's
                // zone here and drops its own.
                Zone existingZone = zonesByName.putIfAbsent(zoneName, zone);
                if (null != existingZone) {
                    // The unused id goes back to the pool before the method either returns the
                    // existing zone or throws, so neither outcome leaks an id.
                    reclaimZoneId(zoneId);
                    if (joinExistingZone) {
                        return existingZone;
                    } else {
                        throw new CreateZoneException(ErrorType.DuplicateZoneName);
                    }
                }
            }
            // With uniqueness on, the id map gets the zone only after the name claim succeeded;
            // with uniqueness off, every allocated zone reaches this point, even when other zones
            // share its name.
            zones.put(zoneId, zone);
            return zone;
        }
    }

    /**
     * Publishes the room in the first zone matching zoneName, creating the zone if none exists.
     */
    public Room publishRoom(String zoneName, RoomConfiguration roomConfig, int gameId) throws CreateZoneException, CreateRoomException {
        int zoneId;
        // With uniqueness off, several zones may match. The first id in the list is used, which
        // for the scanning lookup follows ConcurrentHashMap iteration order rather than creation
        // order.
        List<Integer> zoneIds = getZonesByName(zoneName);
        if (zoneIds.isEmpty()) {
            // Passing false means that if another thread registers the same name between the
            // lookup above and this call, createZone throws DuplicateZoneName instead of reusing
            // that zone.
            zoneId = createZone(zoneName, false).getZoneId();
        } else {
            zoneId = zoneIds.get(0);
        }
        return publishRoom(zoneId, roomConfig, gameId);
    }

    public Room publishRoom(int zoneId, RoomConfiguration roomConfig, int gameId) throws CreateRoomException {
        // sendUpdates is false, so the AddRoom room list event built during creation is discarded,
        // and joinExistingRoom is false.
        Room room = createLockedRoom(zoneId, roomConfig, false, false, gameId);
        // createLockedRoom returns the room with its join/leave lock held. No user joins a
        // published room here, so the lock is released straight away.
        room.joinOrLeaveLock().unlock();
        return room;
    }

    public void unpublishRoom(String zoneName, String roomName) {
        List<Integer> zoneIds = getZonesByName(zoneName);
        // Every zone carrying the name is visited, and within each zone every room with the room
        // name, so duplicates created while uniqueness was off are all removed.
        for (int zoneId : zoneIds) {
            Zone zone = getZone(zoneId);
            if (zone != null) {
                List<Integer> roomIds = zone.getRoomsByName(roomName);
                for (int roomId : roomIds) {
                    // The id-based overload clears persistence before evicting, so published
                    // persistent rooms are destroyed too, and an empty zone is removed afterwards.
                    evictAllUsersAndDestroyRoom(zoneId, roomId);
                }
            }
        }
    }

    /**
     * Returns with the Room instance's join/leave lock held.
     *
     * @param sendUpdates true if the generated room list update events should be delivered
     * @param joinExistingRoom true if existing rooms matching name should be returned even
     * if the room name isn't unique
     */
    private Room createLockedRoom(int zoneId,
            RoomConfiguration roomConfig,
            boolean sendUpdates,
            boolean joinExistingRoom,
            int gameId) throws CreateRoomException {
        // Receives the AddRoom room list event from the inner createLockedRoom; whether it is sent
        // depends on sendUpdates.
        final Collection<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        Collection<PluginListEntry> plugins = new ArrayList<PluginListEntry>();
        Collection<ExtensionComponentConfiguration> pluginConfigs = roomConfig.getPlugins();
        // Each plugin configuration is wrapped as a PluginListEntry, which is the form
        // CreateRoomRequest and zone.createRoom accept for plugins.
        for (final ExtensionComponentConfiguration pluginConfig : pluginConfigs) {
            plugins.add(new PluginListEntry(pluginConfig));
        }
        final CreateRoomRequest createRoomRequest
                = new CreateRoomRequest(zoneId, roomConfig, plugins, joinExistingRoom);
        Room room = createLockedRoom(createRoomRequest, eventMessages, gameId);
        // Delivery happens after the inner call has released the zone lock, but the room's
        // join/leave lock is still held at this point.
        if (sendUpdates) {
            deliver(eventMessages);
        }
        return room;
    }

    public void createRoom(final ConnectedUser user,
            final int requestId,
            final ClientCreateRoomRequestMessage request,
            int gameId) {
        List<DeliveryRequest> deliveryRequests = new ArrayList<DeliveryRequest>();
        Zone zone = null;
        Room room = null;
        boolean joinExisting = false;
        // Create-or-join first tries to find an existing room. Without that flag, zone and room
        // stay null and the request always creates a room.
        if (request.isCreateOrJoinRoom()) {
            // A zone id of -1 means the zone is addressed by name instead of by id.
            if (request.getZoneId() == -1) {
                List<Integer> zoneIds = getZonesByName(request.getZoneName());
                if (logger.isDebugEnabled()) {
                    logger.debug("Found " + zoneIds.size() + " zone [zoneName=" + request.getZoneName() + "]");
                }
                // Only an exact single match is used. With zero or several matches, zone stays
                // null and the request falls through to doCreateZoneAndRoom with joinExisting
                // true, so a same-named zone that appears in the meantime is reused instead of
                // rejected.
                if (zoneIds.size() == 1) {
                    zone = getZone(zoneIds.get(0));
                } else {
                    joinExisting = true;
                }
            } else {
                zone = getZone(request.getZoneId());
            }
            if (zone != null) {
                // Reached with a unique zone. The room must also match exactly once; zero or
                // several rooms of that name lead to a new room being created in this zone.
                List<Integer> roomIds = zone.getRoomsByName(request.getRoomName());
                if (logger.isDebugEnabled()) {
                    logger.debug("Found " + roomIds.size() + " room [roomName=" + request.getRoomName() + "]");
                }
                if (roomIds.size() == 1) {
                    room = zone.getRoom(roomIds.get(0));
                }
            }
        }
        if (room != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Joining to room [roomName=" + room.getRoomName() + "] and zone [zoneName=" + zone.getZoneName() + "]");
            }
            // Joining an existing room never grants operator status, and it is reported to zone
            // observers as UpdateRoom, not AddRoom.
            try {
                deliveryRequests.addAll(
                        joinRoom(
                        zone,
                        room,
                        request.getPassword(),
                        user,
                        false,
                        request.isReceivingRoomListUpdates(),
                        request.isReceivingUserListUpdates(),
                        request.isReceivingRoomVariableUpdates(),
                        request.isReceivingUserVariableUpdates(),
                        request.isReceivingVideoEvents(),
                        request.isReceivingRoomAttributeUpdates(),
                        ZoneUpdateAction.UpdateRoom));
            } catch (JoinRoomException e) {
                // The response parameters a plugin set while vetoing the join are forwarded to the
                // client with the error.
                deliveryRequests.add(new DeliveryRequest(eventFactory.generateCreateRoomErrorResponse(
                        requestId,
                        e.getError(),
                        e,
                        e.getResponseParameters()), user));
            }
        } else if (request.getZoneId() == -1 && zone == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Creating room [roomName=" + request.getRoomName() + "] and zone [zoneName=" + request.getZoneName() + "]");
            }
            // The result is null when zone creation fails; otherwise it is the new room, whose
            // join may still have failed.
            room = doCreateZoneAndRoom(user, requestId, request, deliveryRequests, joinExisting, gameId);
        } else {
            int zoneId = request.getZoneId();
            // Only the create-or-join path can arrive here with -1, after it found exactly one
            // zone by name but no unique room.
            if (zoneId == -1) {
                zoneId = zone.getZoneId();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Creating room [roomName=" + request.getRoomName() + "] in zone [zoneId=" + zoneId + "]");
            }
            room = doCreateAndJoinRoom(user, requestId, zoneId, request, deliveryRequests, gameId);
        }
        // Replies and events are handed to the gateway before plugins receive userDidEnter.
        deliver(deliveryRequests);
        // room can be non-null even when the join was vetoed; notifyPluginsOfUserDidEnter checks
        // membership again and does nothing in that case.
        if (room != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("triggering userDidEnter");
            }
            notifyPluginsOfUserDidEnter(user, room);
        }
    }

    /**
     * Note this method adds the delivery requests to eventMessages and performs room and zone
     * cleanup if an error response was generated.
     */
    private Room doCreateZoneAndRoom(final ConnectedUser user,
            final int requestId,
            final ClientCreateRoomRequestMessage request,
            final List<DeliveryRequest> eventMessages,
            boolean joinExisting,
            int gameId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Creating room and zone");
        }
        try {
            // With joinExisting true, a zone of the same name registered by another thread in the
            // meantime is reused instead of causing DuplicateZoneName.
            Zone zone = createZone(request.getZoneName(), joinExisting);
            Room room = doCreateAndJoinRoom(user, requestId, zone.getZoneId(), request, eventMessages, gameId);
            boolean errorFound = false;
            // doCreateAndJoinRoom reports creation and join errors only by appending error
            // replies, so failure is detected by scanning the collected messages for a
            // GenericErrorResponse type. The list comes in empty from createRoom, so any such
            // message is from this attempt.
            for (DeliveryRequest eventMessage : eventMessages) {
                Message message = eventMessage.getMessage();
                if (message.getMessageType() == MessageType.GenericErrorResponse) {
                    errorFound = true;
                    break;
                }
            }
            if (errorFound) {
                // room is null when creation itself failed. A room that was created and then
                // vetoed on join is destroyed here only if it is empty and not persistent.
                if (room != null) {
                    performRoomCleanup(zone, room);
                }
                // performZoneCleanup removes the zone only if it has no rooms, so a freshly made
                // zone whose only room failed is removed, while a reused zone that still holds
                // rooms stays.
                performZoneCleanup(zone);
            }
            return room;
        } catch (CreateZoneException e) {
            // Covers an exhausted id pool and a duplicate name that was not allowed to be reused;
            // the client receives a join error with that error type.
            eventMessages.add(new DeliveryRequest(eventFactory.generateJoinErrorResponse(
                    requestId,
                    e.getError(),
                    e), user));
            return null;
        }
    }

    /**
     * Note this method does NOT deal with publishing the delivery requests or performing zone
     * cleanup
     */
    private Room doCreateAndJoinRoom(final ConnectedUser user,
            final int requestId,
            final int zoneId,
            final ClientCreateRoomRequestMessage request,
            final List<DeliveryRequest> eventMessages,
            int gameId) {
        // Grab the zone by id
        if (logger.isDebugEnabled()) {
            logger.debug("Adding room to existing zone");
        }
        // This first lookup avoids taking a lock on a zone that is already gone; it is repeated
        // under the lock below.
        Zone zone = getZone(zoneId);
        if (zone == null) {
            eventMessages.add(new DeliveryRequest(eventFactory.generateJoinErrorResponse(
                    requestId,
                    ErrorType.ZoneNotFound,
                    (Exception) new Exception("Unable to find " + zoneId).fillInStackTrace()), user));
            return null;
        }
        // Hold the zone's create/destroy lock while creating and joining the room
        Lock roomLock = zone.createOrDestroyRoomLock();
        try {
            roomLock.lock();
            // Checked again under the lock because performZoneCleanup, which _leaveRoom calls
            // while holding this same lock, may have removed the zone between the first lookup and
            // the lock being acquired.
            if (getZone(zoneId) == null) {
                eventMessages.add(new DeliveryRequest(eventFactory.generateJoinErrorResponse(
                        requestId,
                        ErrorType.ZoneNotFound,
                        (Exception) new Exception("Unable to find " + zoneId).fillInStackTrace()), user));
                return null;
            }
            Room room = null;
            try {
                request.setVariableUser(user);
                // The copy takes zoneId from the message, which may be -1 when the zone was
                // addressed by name, so the resolved id is written over it.
                CreateRoomRequest createRoomRequest = new CreateRoomRequest(request);
                createRoomRequest.setZoneId(zoneId);
                // createLockedRoom locks the same create/destroy lock again from this thread, so
                // that lock has to allow re-entry. Passing null skips its AddRoom event, and the
                // AddRoom update comes from the joinRoom call below, so observers see the new room
                // once.
                room = createLockedRoom(createRoomRequest, null, gameId);
                // Join the new room
                eventMessages.addAll(
                        joinRoom(
                        zone,
                        room,
                        request.getPassword(),
                        user,
                        true,
                        request.isReceivingRoomListUpdates(),
                        request.isReceivingUserListUpdates(),
                        request.isReceivingRoomVariableUpdates(),
                        request.isReceivingUserVariableUpdates(),
                        request.isReceivingVideoEvents(),
                        request.isReceivingRoomAttributeUpdates(),
                        ZoneUpdateAction.AddRoom));
            } catch (CreateRoomException e) {
                // Creation failed, so room is still null: there is nothing to unlock, and null is
                // returned.
                eventMessages.add(new DeliveryRequest(eventFactory.generateCreateRoomErrorResponse(
                        requestId,
                        e.getError(),
                        e), user));
            } catch (JoinRoomException e) {
                // The room exists but the join was refused. If plugins vetoed it, joinRoom has
                // already removed the user and destroyed the room if it was empty and not
                // persistent; the room is still returned.
                eventMessages.add(new DeliveryRequest(eventFactory.generateCreateRoomErrorResponse(
                        requestId,
                        e.getError(),
                        e,
                        e.getResponseParameters()), user));
            } finally {
                // Success and join failure alike release the join/leave lock that createLockedRoom
                // returned held, before the zone lock is released in the outer finally.
                if (null != room) {
                    room.joinOrLeaveLock().unlock();
                }
            }
            // Returned even when the join failed; callers detect failure from the error replies or
            // from membership.
            return room;
        } finally {
            roomLock.unlock();
        }
    }

    public void joinRoom(final ConnectedUser user,
            int requestId,
            ClientJoinRoomRequestMessage request) {
        // Names are resolved to ids and the id-based overload then does the join. Every
        // JoinRoomException, including ones thrown by that overload, becomes a single join error
        // reply to the user.
        try {
            String zoneName = request.getZoneName();
            String roomName = request.getRoomName();
            int zoneId = request.getZoneId();
            int roomId = request.getRoomId();

            // Blank or whitespace-only names are treated as absent, so a client may send empty
            // strings and rely on the ids.
            if (null != zoneName && zoneName.trim().length() == 0) {
                zoneName = null;
            }
            if (null != roomName && roomName.trim().length() == 0) {
                roomName = null;
            }
            // A name together with a real id (not -1) is ambiguous and rejected; for example, a
            // zone name plus zoneId 3 throws InvalidParameters. The check is made separately for
            // the zone and for the room.
            if (null != zoneName && zoneId != -1 || null != roomName && roomId != -1) {
                throw new JoinRoomException(ErrorType.InvalidParameters);
            } else if (null != zoneName) {
                List<Integer> zones = getZonesByName(zoneName);
                // When uniqueness is enforced, the lookup yields at most one id, so
                // MultipleZonesFound can occur only while uniqueness is off.
                if (zones.size() > 1) {
                    throw new JoinRoomException(ErrorType.MultipleZonesFound);
                } else if (zones.size() != 1) {
                    throw new JoinRoomException(ErrorType.ZoneNotFound);
                } else {
                    zoneId = zones.get(0);
                }
            }
            // The room name is resolved inside zoneId, which is either the id from the request or
            // the id just resolved from the zone name.
            if (null != roomName) {
                Zone zone = getZone(zoneId);
                if (null == zone) {
                    throw new JoinRoomException(ErrorType.ZoneNotFound);
                } else {
                    List<Integer> rooms = zone.getRoomsByName(roomName);
                    if (rooms.size() > 1) {
                        throw new JoinRoomException(ErrorType.MultipleRoomsFound);
                    } else if (rooms.size() != 1) {
                        throw new JoinRoomException(ErrorType.RoomNotFound);
                    } else {
                        roomId = rooms.get(0);
                    }
                }

            }
            // The flag for receiving room list updates and the other subscription flags are passed
            // on unchanged and are applied only if the join succeeds.
            joinRoom(
                    zoneId,
                    roomId,
                    request.getPassword(),
                    user,
                    request.isReceivingRoomListUpdates(),
                    request.isReceivingUserListUpdates(),
                    request.isReceivingRoomVariableUpdates(),
                    request.isReceivingUserVariableUpdates(),
                    request.isReceivingVideoEvents(),
                    request.isReceivingRoomAttributeUpdates());
        } catch (JoinRoomException e) {
            // The error reply includes any response parameters a plugin attached when it refused
            // entry.
            deliver(eventFactory.generateJoinErrorResponse(requestId,
                    e.getError(),
                    e,
                    e.getResponseParameters()), user);
        }
    }

    void joinRoom(int zoneId,
            int roomId,
            String password,
            ConnectedUser user,
            boolean receivingRoomListUpdates,
            boolean receivingUserListUpdates,
            boolean receivingRoomVariableUpdates,
            boolean receivingUserVariableUpdates,
            boolean receivingVideoEvents,
            boolean receivingRoomAttributeUpdates) throws JoinRoomException {
        if (logger.isDebugEnabled()) {
            logger.debug("Joining to room");
        }
        // These lookups run without locks; the room is fetched again once the join/leave lock is
        // held.
        Zone zone = getZone(zoneId);
        if (zone == null) {
            throw new JoinRoomException(ErrorType.ZoneNotFound);
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            throw new JoinRoomException(ErrorType.RoomNotFound);
        }
        // The join/leave lock makes the capacity and password checks, the join itself and the
        // event generation one step with respect to other joins and leaves on this room.
        Lock joinLock = room.joinOrLeaveLock();
        Collection<DeliveryRequest> eventMessages = null;
        try {
            joinLock.lock();
            // The room is fetched again under the lock. If it was destroyed since the first
            // lookup, the lookup yields null and the private joinRoom throws RoomNotFound.
            eventMessages = joinRoom(
                    zone,
                    zone.getRoom(roomId),
                    password,
                    user,
                    false,
                    receivingRoomListUpdates,
                    receivingUserListUpdates,
                    receivingRoomVariableUpdates,
                    receivingUserVariableUpdates,
                    receivingVideoEvents,
                    receivingRoomAttributeUpdates,
                    ZoneUpdateAction.UpdateRoom);
        } finally {
            // Released before delivery, so sending events never happens while this room's lock is
            // held.
            joinLock.unlock();
        }
        if (eventMessages != null) {
            deliver(eventMessages);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("triggering userDidEnter");
        }
        // Runs after the lock is released and only when no exception was thrown, because a
        // JoinRoomException leaves the method before this point.
        notifyPluginsOfUserDidEnter(user, room);
    }

    /**
     * Requires join/leave lock be already held on the room instance.
     *
     * @throws JoinRoomException
     */
    private Collection<DeliveryRequest> joinRoom(Zone zone,
            Room room,
            String password,
            ConnectedUser user,
            boolean grantOperatorStatus,
            boolean receivingRoomListUpdates,
            boolean receivingUserListUpdates,
            boolean receivingRoomVariableUpdates,
            boolean receivingUserVariableUpdates,
            boolean receivingVideoEvents,
            boolean receivingRoomAttributeUpdates,
            ClientZoneUpdateEvent.ZoneUpdateAction zoneUpdateAction) throws JoinRoomException {
        // Perform extra checks to make sure the user can enter this room
        if (room == null) {
            throw new JoinRoomException(ErrorType.RoomNotFound);
        }
        // Capacity is checked before the password, so a full room reports RoomAtCapacity even if
        // the password is also wrong.
        if (room.isAtCapacity()) {
            throw new JoinRoomException(ErrorType.RoomAtCapacity);
        }
        if (!room.doesPasswordMatch(password)) {
            throw new JoinRoomException(ErrorType.RoomPasswordMismatch);
        }
        // Join the room
        room.joinRoom(user);
        // Context parameters which might be set by a plugin to deny join.
        UserEnterContext context = new UserEnterContext(user.getUserName());
        // Fire the user enter event before we generate the events
        boolean pluginsAllowedJoin = notifyPluginsOfUserEnter(user, room, context);
        // The user has already been added to the room when plugins vote. A veto undoes the join,
        // removes the room if it is now empty and not persistent, removes the zone if it has no
        // rooms left, and passes the plugin's response parameters to the caller through the
        // exception.
        if (!pluginsAllowedJoin) {
            room.leaveRoom(user);
            performRoomCleanup(zone, room);
            performZoneCleanup(zone);
            throw new JoinRoomException(ErrorType.UserNotJoinedToRoom, context.getResponseParameters());
        }
        // Generate events and send them back in the calling thread.
        List<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        // Operator status is granted only after plugins accepted the user; only the
        // create-and-join path passes true.
        if (grantOperatorStatus) {
            room.grantOperatorStatus(user);
        }
        // The room list update uses the caller's action: AddRoom for a room just created and
        // UpdateRoom for a join into an existing room.
        eventMessages.add(eventFactory.generateRoomListUpdateEvent(zone, room, zoneUpdateAction));
        eventMessages.addAll(eventFactory.generateUserListUpdateEvent(
                user,
                room,
                RoomUserUpdateAction.AddUser));
        // The count returned by joinZone decides the JoinZone event below, and subscriptions are
        // registered only after the join has succeeded.
        int referenceCount = zone.joinZone(user);
        registerForUpdates(user,
                zone,
                room,
                receivingRoomListUpdates,
                receivingUserListUpdates,
                receivingRoomVariableUpdates,
                receivingUserVariableUpdates,
                receivingVideoEvents,
                receivingRoomAttributeUpdates);
        // Only a count of exactly 1 sends JoinZone; a user whose count comes back as 2, having
        // joined a second room of the same zone, receives only the JoinRoom event.
        if (referenceCount == 1) {
            eventMessages.add(new DeliveryRequest(eventFactory.generateJoinZoneEvent(zone), user));
        }
        // JoinRoom is appended after JoinZone, so the user receives the zone event first.
        eventMessages.add(new DeliveryRequest(eventFactory.generateJoinRoomEvent(user, room), user));
        return eventMessages;
    }

    public void sendMessageToRoom(final ConnectedUser user,
            int requestId,
            int zoneId,
            int roomId,
            String message,
            EsObject esObject,
            boolean encryptionEnabled) {
        // Lookup zone
        Zone zone = getZone(zoneId);
        // Zone, room and membership are checked before any content check; each failure sends one
        // logged error reply and stops.
        if (zone == null) {
            deliver(eventFactory.createAndLogError(
                    requestId,
                    ErrorType.ZoneNotFound,
                    MessageType.PublicMessageRequest,
                    (Exception) new Exception("Unable to find " + zoneId).fillInStackTrace()), user);
            return;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            deliver(eventFactory.createAndLogError(
                    requestId,
                    ErrorType.RoomNotFound,
                    MessageType.PublicMessageRequest,
                    null), user);
            return;
        }
        if (!room.isRoomMember(user)) {
            deliver(eventFactory.createAndLogError(
                    requestId,
                    ErrorType.UserNotJoinedToRoom,
                    MessageType.PublicMessageRequest,
                    null), user);
            return;
        }
        // checkMessageContent has already sent LanguageFilterCheckFailed before returning false,
        // so a rejected message produces that error and this PublicMessageRejected reply.
        if (!checkMessageContent(user, requestId, message, zone, room)) {
            deliver(eventFactory.createError(
                    requestId,
                    ErrorType.PublicMessageRejected,
                    MessageType.PublicMessageRequest,
                    null), user);
            return;
        }
        // Reached only when the language check passed, or when it failed but the filter delivers
        // on failure; the flooding filter then audits the same text.
        if (!checkForMessageFlooding(user, requestId, message, zone, room)) {
            deliver(eventFactory.createError(
                    requestId,
                    ErrorType.PublicMessageRejected,
                    MessageType.PublicMessageRequest,
                    null), user);
            return;
        }
        // Deliver public message to room members
        if (logger.isDebugEnabled()) {
            logger.debug("Sending public message [message=" + message + ",room=" + room.getRoomName() + "]");
        }
        try {
            // The plugin collection is read before the extension handlers run, and the same
            // collection is used for the plugin loop below.
            Collection<PluginBridge> plugins = room.getPlugins();
            UserPublicMessageContext publicMessage = new UserPublicMessageContext(
                    user.getUserName(),
                    message,
                    esObject,
                    roomId,
                    zoneId);
            publicMessage.setEncryptionEnabled(encryptionEnabled);
            // Extension handlers run before room plugins and can rewrite the text and the
            // EsObject, which are read back into the local variables.
            ChainAction action = extensionManager.executePublicMessageEventHandlers(publicMessage);
            message = publicMessage.getMessage();
            // A handler may remove the EsObject entirely, in which case the broadcast carries
            // none.
            if (null == publicMessage.getEsObject()) {
                esObject = null;
            } else {
                esObject = (EsObject) publicMessage.getEsObject();
            }
            // OkAndStop from the extension handlers skips all room plugins and broadcasts at once;
            // Fail rejects with the handler's response parameters; any other action continues into
            // the plugin loop.
            if (action != ChainAction.OkAndStop) {
                if (action == ChainAction.Fail) {
                    deliver(eventFactory.createError(
                            requestId,
                            ErrorType.PublicMessageRejected,
                            MessageType.PublicMessageRequest,
                            publicMessage.getResponseParameters()), user);
                    return;
                }
                // Plugins are asked in the room's order. The first OkAndStop ends the loop and
                // still broadcasts, while a Fail rejects the message.
                for (PluginBridge plugin : plugins) {
                    if (plugin.getPluginEngine().areRoomUserEventsSupported()) {
                        action = plugin.userSendPublicMessage(publicMessage);
                        // Only the text is read back after each plugin here; esObject keeps the
                        // value set after the extension handlers.
                        message = publicMessage.getMessage();
                        if (action == ChainAction.OkAndStop) {
                            break;
                        } else if (action == ChainAction.Fail) {
                            deliver(eventFactory.createError(
                                    requestId,
                                    ErrorType.PublicMessageRejected,
                                    MessageType.PublicMessageRequest,
                                    publicMessage.getResponseParameters()), user);
                            return;
                        }
                    }
                }
            }
            // The broadcast event is built from the final text and EsObject after every handler
            // and plugin had a chance to change them.
            deliver(eventFactory.generatePublicMessageEvent(user, room, message, esObject));
        } catch (Exception e) {
            // Any exception from handlers, plugins or delivery is only logged; the sender receives
            // no reply in that case.
            logger.error("Could not deliver public message: ", e);
        }
    }

    /**
     * @param executePublicMessageEventHandlers true if existing event message handler plugins should be executed
     * @param executePluginUserSendPublicMessage true if existing plugins for extension handling the target room need executed
     */
    public PluginApiResponse sendMessageToRoomFromPlugin(String userName,
            int zoneId,
            int roomId,
            String message,
            EsObject esObject,
            boolean executePublicMessageEventHandlers,
            boolean executePluginUserSendPublicMessage) {
        // Server-side variant with no membership, language or flooding checks. The caller decides
        // whether extension handlers and room plugins may veto or rewrite the message, and the
        // outcome is returned instead of being sent to a user.
        final PluginApiResponse response = new PluginApiResponse();
        // Lookup zone
        Zone zone = getZone(zoneId);
        if (zone == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.ZoneNotFound);
            return response;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.RoomNotFound);
            return response;
        }
        // Deliver public message to room members
        if (logger.isDebugEnabled()) {
            logger.debug("Sending public message [message=" + message + ",room=" + room.getRoomName() + "]");
        }
        try {
            Collection<PluginBridge> plugins = room.getPlugins();
            UserPublicMessageContext publicMessage = new UserPublicMessageContext(
                    userName,
                    message,
                    esObject,
                    roomId,
                    zoneId);
            // Starting from OkAndContinue means that skipping the extension handlers behaves as if
            // they had passed.
            ChainAction action = ChainAction.OkAndContinue;
            if (executePublicMessageEventHandlers) {
                action = extensionManager.executePublicMessageEventHandlers(publicMessage);
            }
            // When the handlers were skipped, reading the context back yields the values it was
            // constructed with, so message and esObject are unchanged.
            message = publicMessage.getMessage();
            if (null == publicMessage.getEsObject()) {
                esObject = null;
            } else {
                esObject = (EsObject) publicMessage.getEsObject();
            }
            if (action != ChainAction.OkAndStop) {
                if (action == ChainAction.Fail) {
                    response.setStatus(PluginApiResponse.Status.Failure);
                    response.addError(ErrorType.PublicMessageRejected);
                    return response;
                }
                // Even when the handlers returned OkAndContinue, room plugins are asked only if
                // this flag is set.
                if (executePluginUserSendPublicMessage) {
                    for (PluginBridge plugin : plugins) {
                        if (plugin.getPluginEngine().areRoomUserEventsSupported()) {
                            action = plugin.userSendPublicMessage(publicMessage);
                            message = publicMessage.getMessage();
                            // Unlike the client path, both the text and the EsObject are read back
                            // after each plugin, so a plugin may replace or remove the EsObject.
                            if (null == publicMessage.getEsObject()) {
                                esObject = null;
                            } else {
                                esObject = (EsObject) publicMessage.getEsObject();
                            }
                            if (action == ChainAction.OkAndStop) {
                                break;
                            } else if (action == ChainAction.Fail) {
                                response.setStatus(PluginApiResponse.Status.Failure);
                                response.addError(ErrorType.PublicMessageRejected);
                                return response;
                            }
                        }
                    }
                }
            }
            // The broadcast is attributed by user name only, because no ConnectedUser is needed on
            // this path.
            deliver(eventFactory.generatePublicMessageEvent(userName, room, message, esObject));
        } catch (Exception e) {
            // Any failure during handlers or delivery is reported as
            // RegistryTransactionEncounteredError rather than thrown.
            logger.error("Could not deliver public message: ", e);
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.RegistryTransactionEncounteredError);
            return response;
        }
        response.setStatus(PluginApiResponse.Status.Success);
        return response;
    }

    private boolean checkForMessageFlooding(ConnectedUser user, int requestId, String message, Zone zone, Room room) {
        // Returns true when the room has no flooding filter or the filter accepts the message. On
        // failure it sends FloodingFilterCheckFailed and, unless the user is already banned,
        // escalates from counting failures to kicks and then to a ban.
        FloodingFilterWrapper floodingFilterWrapper = room.getFloodingFilterWrapper();
        if (floodingFilterWrapper != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Applying flooding filter to message [message=" + message + ",room=" + room.getRoomName() + "]");
            }
            Room.RoomUserAuditInfo auditInfo = room.getUserAuditInfo(user);
            // Lock this instance to protect modifications to the persistent data inside the auditInfo
            synchronized (auditInfo) {
                // The filter keeps its per-user history in the audit info, so the audit and the
                // counter updates below all happen under the same monitor.
                FloodingFilter.StatusCode status = floodingFilterWrapper.getFilter().auditMessageData(message, auditInfo.getFloodingFilterMessageData());
                if (status == FloodingFilter.StatusCode.Success) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message passed language check [message=" + message + ",room=" + room.getRoomName() + "]");
                    }
                    return true;
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Message failed language check [message=" + message + ",room=" + room.getRoomName() + "]");
                }
                deliver(eventFactory.createError(
                        requestId,
                        ErrorType.FloodingFilterCheckFailed,
                        MessageType.PublicMessageRequest,
                        null), user);
                // Failures of a user who is already banned are neither counted nor escalated.
                if (!auditInfo.isInBannedStatus()) {
                    // Worked example with failuresBeforeKick 3 and kicksBeforeBan 2: failures 1
                    // and 2 do nothing; failure 3 kicks and raises kicks to 1; failure 4, still at
                    // or above 3, kicks again and raises kicks to 2; failure 5 finds kicks at 2
                    // and bans.
                    int numFailures = auditInfo.incrementFloodingFilterFailures();
                    Collection<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
                    // The ban test runs before the kick test, so once kicks reach kicksBeforeBan
                    // every further counted failure bans. The failure count is reset only in this
                    // branch, and only when resetAfterKick is set.
                    if (auditInfo.getFloodingFilterKicks() >= floodingFilterWrapper.getKicksBeforeBan()) {
                        if (floodingFilterWrapper.isResetAfterKick()) {
                            auditInfo.resetFloodingFilterFailures();
                        }
                        // kickUser takes the zone and room locks through _leaveRoom while this
                        // thread still holds the audit info monitor.
                        eventMessages.addAll(
                                kickUser(
                                null,
                                user,
                                zone,
                                room,
                                "Failed flooding filter",
                                true,
                                floodingFilterWrapper.getBanDuration(),
                                Room.RoomUserAuditInfo.BanReason.FloodingFilter));
                    } else if (numFailures >= floodingFilterWrapper.getFailuresBeforeKick()) {
                        // The kick count goes up before the kick, so the next counted failure
                        // compares the new value against kicksBeforeBan.
                        auditInfo.incrementFloodingFilterKicks();
                        eventMessages.addAll(
                                kickUser(
                                null,
                                user,
                                zone,
                                room,
                                "Failed flooding filter",
                                false,
                                -1,
                                Room.RoomUserAuditInfo.BanReason.FloodingFilter));
                    }
                    // Kick or ban events are sent while the monitor is still held, and only if an
                    // escalation happened.
                    if (!eventMessages.isEmpty()) {
                        deliver(eventMessages);
                    }
                }
            }
            // Every failed audit returns false, whether or not it led to a kick or a ban, so the
            // message is never broadcast.
            return false;
        }

        // No flooding filter so deliver message
        if (logger.isDebugEnabled()) {
            logger.debug("Message passed language check [message=" + message + ",room=" + room.getRoomName() + "]");
        }
        return true;
    }

    /**
     * @return false if the message fails the language filter check and must not be delivered
     */
    private boolean checkMessageContent(ConnectedUser user, int requestId, String message, Zone zone, Room room) {
        // Unlike the flooding check, the failure reply and the kick escalation happen even when
        // the wrapper delivers on failure; only the return value depends on that setting.
        LanguageFilterWrapper languageFilterWrapper = room.getRoomLanguageFilter();
        if (languageFilterWrapper != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Applying language filter to message [message=" + message + ",room=" + room.getRoomName() + "]");
            }
            LanguageFilter languageFilter = languageFilterWrapper.getFilter();
            // A failed check first sends LanguageFilterCheckFailed to the sender, and only then
            // updates the counters.
            if (!languageFilter.isStringValid(message)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Message failed language check [message=" + message + ",room=" + room.getRoomName() + "]");
                }
                deliver(eventFactory.createError(
                        requestId,
                        ErrorType.LanguageFilterCheckFailed,
                        MessageType.PublicMessageRequest,
                        null), user);
                // The language counters are separate from the flooding counters but follow the
                // same rule: the ban test comes before the kick test, and a reset happens only on
                // a ban.
                Room.RoomUserAuditInfo auditInfo = room.getUserAuditInfo(user);
                Collection<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
                // Events are built inside the monitor but delivered after leaving it, so the
                // gateway is never called while the audit info is locked.
                synchronized (auditInfo) {
                    if (!auditInfo.isInBannedStatus()) {
                        int numFailures = auditInfo.incrementLanguageFilterFailures();
                        if (auditInfo.getLanguageFilterKicks() >= languageFilterWrapper.getKicksBeforeBan()) {
                            if (languageFilterWrapper.isResetAfterKick()) {
                                auditInfo.resetLanguageFilterFailures();
                            }
                            eventMessages.addAll(
                                    kickUser(
                                    null,
                                    user,
                                    zone,
                                    room,
                                    "Failed language filter",
                                    true,
                                    languageFilterWrapper.getBanDuration(),
                                    Room.RoomUserAuditInfo.BanReason.LanguageFilter));
                        } else if (numFailures >= languageFilterWrapper.getFailuresBeforeKick()) {
                            auditInfo.incrementLanguageFilterKicks();
                            eventMessages.addAll(
                                    kickUser(
                                    null,
                                    user,
                                    zone,
                                    room,
                                    "Failed language filter",
                                    false,
                                    -1,
                                    Room.RoomUserAuditInfo.BanReason.LanguageFilter));
                        }
                    }
                }
                if (!eventMessages.isEmpty()) {
                    deliver(eventMessages);
                }
                // With deliver-on-failure set, the offending text is still broadcast after the
                // error and any kick, and the method returns true.
                if (!languageFilterWrapper.isDeliverOnFailure()) {
                    return false;
                }
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("No language filter found.  [room=" + room.getRoomName() + "]");
            }
        }
        return true;
    }

    public void getUsersInRoom(ConnectedUser user, int requestId, int zoneId, int roomId) {
        // The helper has already sent a logged error typed GetUsersInRoomRequest when it returns
        // null, so nothing more is needed here.
        Room room = getRoomInZone(
                zoneId,
                roomId,
                user,
                requestId,
                MessageType.GetUsersInRoomRequest);
        if (room != null) {
            deliver(eventFactory.generateGetUsersInRoomResponse(
                    requestId,
                    room), user);
        }
    }

    /**
     * A missing zone or room gives an empty immutable list instead of an error, so plugin callers
     * never receive null.
     */
    public Collection<Room.RoomUser> getUsersInRoom(int zoneId, int roomId) {
        try {
            Room room = getRoomInZone(
                    zoneId,
                    roomId);
            return room.getRoomMembers();
        } catch (final BaseRoomManagerException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Throws a BaseRoomManagerException carrying ZoneNotFound or RoomNotFound, and never returns
     * null.
     */
    private Room getRoomInZone(int zoneId, int roomId) throws BaseRoomManagerException {
        // Grab zone
        Zone zone = getZone(zoneId);
        if (zone == null) {
            throw new BaseRoomManagerException(ErrorType.ZoneNotFound);
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            throw new BaseRoomManagerException(ErrorType.RoomNotFound);
        }
        return room;
    }

    /**
     * Client-facing wrapper: on a missing zone or room it sends an error reply typed with
     * messageType and returns null, so callers simply return when they get null.
     */
    private Room getRoomInZone(
            int zoneId,
            int roomId,
            ConnectedUser user,
            int requestId,
            MessageType messageType) {
        try {
            return getRoomInZone(zoneId, roomId);
        } catch (final BaseRoomManagerException e) {
            deliver(eventFactory.createAndLogError(
                    requestId,
                    e.getError(),
                    messageType,
                    e), user);
            return null;
        }
    }

    /**
     * A room that exists but does not contain the user is rejected up front. A missing room is
     * detected inside _leaveRoom, which returns null, and is then reported as RoomNotFound.
     */
    public void leaveRoom(final ConnectedUser user, int requestId, int zoneId, int roomId) {
        if (logger.isDebugEnabled()) {
            logger.debug("User " + user.getUserName() + " is leaving room " + roomId + " in zone " + zoneId);
        }

        Zone zone = getZone(zoneId);
        if (zone == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("No zone found");
            }
            deliver(eventFactory.generateLeaveErrorResponse(requestId, ErrorType.ZoneNotFound), user);
            return;
        }
        Room room = zone.getRoom(roomId);
        // A null room is allowed through, so the lookup under the zone lock in _leaveRoom decides
        // whether it really is gone.
        if (room != null && !room.isRoomMember(user)) {
            deliver(eventFactory.generateLeaveErrorResponse(requestId, ErrorType.UserNotJoinedToRoom), user);
            return;
        }
        // A voluntary leave sends userExit to every room plugin; kicks and bans use the same path
        // with different callbacks.
        List<DeliveryRequest> eventMessages = _leaveRoom(zone, roomId, user, new RoomPluginAction() {

            public void perform(final PluginBridge bridge) {
                bridge.userExit(user);
            }
        });
        if (null == eventMessages) {
            if (logger.isDebugEnabled()) {
                logger.debug("No room found");
            }
            deliver(eventFactory.generateLeaveErrorResponse(requestId, ErrorType.RoomNotFound), user);
        } else {
            // The events are delivered before extensions hear userDidLeaveRoom.
            deliver(eventMessages);
            // The ids and name are read from the Room object captured earlier, which still holds
            // them even if _leaveRoom has destroyed the room.
            UserTrackingContext context = new UserTrackingContext(
                    user.getUserName(),
                    room.getZoneId(),
                    room.getRoomId(),
                    room.getGameId(),
                    room.getRoomName());
            extensionManager.executeUserDidLeaveRoom(context);
        }
    }

    private List<DeliveryRequest> _leaveRoom(Zone zone, int roomId, final ConnectedUser user, RoomPluginAction action) {
        // The zone create/destroy lock is taken before the room join/leave lock, the same order
        // used when rooms are created, and both are held through cleanup, so room and zone
        // destruction cannot interleave with room creation in this zone.
        Lock destroyLock = zone.createOrDestroyRoomLock();
        try {
            destroyLock.lock();
            final Room room = zone.getRoom(roomId);
            if (room == null) {
                return null;
            }
            // Returns null without taking the room lock when the room no longer exists, which
            // callers treat as RoomNotFound.
            Lock leaveLock = room.joinOrLeaveLock();
            try {
                leaveLock.lock();
                // Delete or generate events for other room members including anyone
                // who needs to be assigned operator status
                List<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
                // Delete non-persistent room variables now
                eventMessages.addAll(cleanUpRoomVariables(user, room));
                // Leave the room
                room.leaveRoom(user);
                // Inform plugins that user has left the room
                for (final PluginBridge bridge : room.getPlugins()) {
                    // The callback decides what plugins hear: userExit for a voluntary leave,
                    // userKicked or userBanned for an eviction. It runs after the user has left
                    // the room and while both locks are held.
                    action.perform(bridge);
                }
                // Leave the room's zone
                boolean reallyGoneFromZone = zone.leaveZone(user);
                // Destroy the room if it has no members and is not persistent
                boolean roomDestroyed = performRoomCleanup(zone, room);
                // Destroy the zone if it has no rooms
                performZoneCleanup(zone);
                // LeaveRoom and, when the user has no rooms left in the zone, LeaveZone are
                // addressed to the leaving user; they are added after cleanup so they describe the
                // final state.
                eventMessages.add(new DeliveryRequest(eventFactory.generateLeaveRoomEvent(room), user));
                // The result of leaveZone decides whether the LeaveZone event is sent; the user
                // may still be in other rooms of this zone.
                if (reallyGoneFromZone) {
                    eventMessages.add(new DeliveryRequest(eventFactory.generateLeaveZoneEvent(zone), user));
                }
                eventMessages.addAll(eventFactory.generateUserListUpdateEvent(user, room, RoomUserUpdateAction.DeleteUser));
                ZoneUpdateAction zoneAction;
                // A destroyed room is announced to zone observers as DeleteRoom; a surviving room
                // gets UpdateRoom and, if it needs one, a new operator.
                if (roomDestroyed) {
                    zoneAction = ZoneUpdateAction.DeleteRoom;
                } else {
                    zoneAction = ZoneUpdateAction.UpdateRoom;
                    // A random remaining member is promoted and announced with OperatorGranted;
                    // when no member can be picked, nothing is announced.
                    if (room.needsOperator()) {
                        Room.RoomUser newOperator = room.assignRandomOperator();
                        if (newOperator != null) {
                            eventMessages.addAll(eventFactory.generateUserListUpdateEvent(newOperator.getUser(), room, RoomUserUpdateAction.OperatorGranted));
                        }
                    }
                }
                // The room list update is added last, after user list and operator changes.
                eventMessages.add(eventFactory.generateRoomListUpdateEvent(zone, room, zoneAction));
                return eventMessages;
            } finally {
                leaveLock.unlock();
            }
        } finally {
            destroyLock.unlock();
        }
    }

    /**
     * Only operators, or anyone when the room allows non-operator updates, may change details.
     * Each field changes only if the request flags it and it differs from the current value, and
     * one event gathers all changes.
     */
    public void updateRoom(final ConnectedUser user, int requestId, ClientUpdateRoomDetailsRequestMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("Changing room details [zone=" + message.getZoneId() + ", room=" + message.getRoomId() + "]");
        }
        // Grab zone
        Zone zone = getZone(message.getZoneId());
        if (zone == null) {
            deliver(eventFactory.generateRoomUpdateDetailsErrorResponse(requestId, ErrorType.ZoneNotFound), user);
            return;
        }
        // Grab room
        final Room room = zone.getRoom(message.getRoomId());
        if (room == null) {
            deliver(eventFactory.generateRoomUpdateDetailsErrorResponse(requestId, ErrorType.RoomNotFound), user);
            return;
        }
        // Check operator status or room operator update allowed
        if (room.isRoomOperator(user) || room.isNonOperatorUpdateAllowed()) {
            // A single event object gathers every change, so several fields changed at once reach
            // members as one update.
            ClientUpdateRoomDetailsEvent updateEvent = new ClientUpdateRoomDetailsEvent();
            updateEvent.setZoneId(message.getZoneId());
            updateEvent.setRoomId(message.getRoomId());
            // Stays false when nothing actually changed, in which case no event at all is sent.
            boolean dirty = false;
            // Capacity
            if (message.isCapacityUpdate() && message.getCapacity() != room.getRoomCapacity()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Changing room capacity to " + message.getCapacity());
                }
                room.setRoomCapacity(message.getCapacity());
                updateEvent.setCapacityUpdated(true);
                updateEvent.setCapacity(room.getRoomCapacity());
                dirty = true;
            }
            // Password
            if (message.isPasswordUpdate() && !message.getPassword().equals(room.getPassword())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Changing room password");
                }
                // A password update needs a non-null password, and an empty string clears it.
                // Members learn only whether the room has a password, and only when that flips;
                // replacing one non-empty password with another emits nothing, and if that is the
                // only change no event is sent.
                boolean hadPassword = room.getPassword().length() > 0;
                room.setPassword(message.getPassword());
                if (hadPassword != room.getPassword().length() > 0) {
                    updateEvent.setHasPassword(room.getPassword().length() > 0);
                    updateEvent.setHasPasswordUpdated(true);
                    dirty = true;
                }
            }
            // Room description
            if (message.isRoomDescriptionUpdate() && !message.getRoomDescription().equals(room.getRoomDescription())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Changing room description to " + message.getRoomDescription());
                }
                room.setRoomDescription(message.getRoomDescription());
                updateEvent.setRoomDescriptionUpdated(true);
                updateEvent.setRoomDescription(room.getRoomDescription());
                dirty = true;
            }
            // Room name
            if (message.isRoomNameUpdate() && !message.getRoomName().equals(room.getRoomName())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Changing room name to " + message.getRoomName());
                }
                room.setRoomName(message.getRoomName());
                updateEvent.setRoomNameUpdated(true);
                updateEvent.setRoomName(room.getRoomName());
                dirty = true;
            }
            // Hidden/shown
            if (message.isHiddenUpdate() && message.isHidden() != room.isHidden()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Changing room visibility to " + (message.isHidden() ? "hidden" : "visible"));
                }
                room.setHidden(message.isHidden());
                updateEvent.setHiddenUpdated(true);
                updateEvent.setHidden(room.isHidden());
                dirty = true;
            }
            // Two events go out: the detail update to room members and a room list update to zone
            // observers.
            if (dirty) {
                List<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
                eventMessages.add(eventFactory.generateRoomUpdateEvent(zone, room, updateEvent));
                ZoneUpdateAction zoneUpdateAction;
                // Hiding a room is announced to the room list as DeleteRoom and unhiding as
                // AddRoom, so observers drop or regain it; any other change is UpdateRoom.
                if (updateEvent.isHiddenUpdated()) {
                    if (room.isHidden()) {
                        zoneUpdateAction = ZoneUpdateAction.DeleteRoom;
                    } else {
                        zoneUpdateAction = ZoneUpdateAction.AddRoom;
                    }
                } else {
                    zoneUpdateAction = ZoneUpdateAction.UpdateRoom;
                }
                eventMessages.add(eventFactory.generateRoomUpdateEvent(zone, room, zoneUpdateAction));
                deliver(eventMessages);
            }
        } else {
            // The requester is neither an operator nor covered by the room's non-operator setting.
            logger.warn("generating access denied message [isOperator={}]", room.isRoomOperator(user));
            deliver(eventFactory.generateRoomUpdateDetailsErrorResponse(requestId, ErrorType.AccessDenied), user);
        }
    }

    /**
     * newOperator is resolved by the caller; null means the named user was not found and yields
     * InvalidUserName.
     */
    public void addOperator(final ConnectedUser user,
            final ConnectedUser newOperator,
            int requestId,
            int zoneId,
            int roomId) {
        if (newOperator == null) {
            deliver(eventFactory.generateAddRoomOperatorErrorResponse(requestId, ErrorType.InvalidUserName), user);
            return;
        }
        Room room = getRoomInZone(
                zoneId,
                roomId,
                user,
                requestId,
                MessageType.AddRoomOperatorRequest);
        if (room == null) {
            return;
        }
        // Either the activity that works without operator status suffices, or the requester must
        // be an operator of this room and also have CanAddOperators.
        if (securityManager.isActivityAllowed(user, UserActivity.CanAddOperatorsWithoutOperatorStatus)
                || (room.isRoomOperator(user) && securityManager.isActivityAllowed(user, UserActivity.CanAddOperators))) {
            // The grant and its OperatorGranted user list update happen without taking the room's
            // join/leave lock.
            room.grantOperatorStatus(newOperator);
            deliver(eventFactory.generateUserListUpdateEvent(newOperator, room, RoomUserUpdateAction.OperatorGranted));
        } else {
            deliver(eventFactory.generateAddRoomOperatorErrorResponse(requestId, ErrorType.AccessDenied), user);
        }
    }

    /**
     * Mirrors addOperator, with the remove activities and an OperatorRevoked update.
     */
    public void removeOperator(final ConnectedUser user,
            final ConnectedUser operatorToRemove,
            int requestId,
            int zoneId,
            int roomId) {
        if (operatorToRemove == null) {
            deliver(eventFactory.generateRemoveRoomOperatorErrorResponse(requestId, ErrorType.InvalidUserName), user);
            return;
        }
        Room room = getRoomInZone(
                zoneId,
                roomId,
                user,
                requestId,
                MessageType.RemoveRoomOperatorRequest);
        if (room == null) {
            return;
        }
        // Either the activity that works without operator status suffices, or the requester must
        // be an operator of this room and also have CanRemoveOperators.
        if (securityManager.isActivityAllowed(user, UserActivity.CanRemoveOperatorsWithoutOperatorStatus)
                || (room.isRoomOperator(user) && securityManager.isActivityAllowed(user, UserActivity.CanRemoveOperators))) {
            room.revokeOperatorStatus(operatorToRemove);
            deliver(eventFactory.generateUserListUpdateEvent(operatorToRemove, room, RoomUserUpdateAction.OperatorRevoked));
        } else {
            deliver(eventFactory.generateRemoveRoomOperatorErrorResponse(requestId, ErrorType.AccessDenied), user);
        }
    }

    public void addVariableToRoom(
            ConnectedUser user,
            int requestId,
            int zoneId,
            int roomId,
            ClientCreateRoomVariableRequestMessage request) {
        // Failures, including a missing zone or room mapped by the inner method, are sent as a
        // create-room-variable error reply.
        try {
            addVariableToRoom(
                    zoneId,
                    roomId,
                    request.getName(),
                    request.getValue(),
                    request.isLocked(),
                    request.isPersistent(),
                    user);
        } catch (final BaseRoomManagerException e) {
            deliver(eventFactory.generateCreateRoomVariableErrorResponse(
                    requestId,
                    e.getError(),
                    e), user);
        }
    }

    /**
     * A null user marks a server-side call: isOperator treats null as an operator, so the
     * permission check passes, and plugins are told of a creator with a null user name.
     */
    public void addVariableToRoom(int zoneId, int roomId, String name, EsObject value, boolean locked, boolean persistent, ConnectedUser user)
            throws RoomVariableException {
        try {
            Room room = getRoomInZone(zoneId, roomId);
            String userName = null;
            if (user != null) {
                userName = user.getUserName();
            }
            // An existing name is rejected before permissions are checked, so a user without
            // rights trying a taken name sees RoomVariableAlreadyExists rather than AccessDenied.
            if (room.variableExists(name)) {
                if (logger.isErrorEnabled()) {
                    logger.error("Room variable " + name + " already exists in room "
                            + room.getRoomName());
                }
                throw new RoomVariableException(ErrorType.RoomVariableAlreadyExists);
            } else if (!isOperator(user, room) && !room.isNonOperatorVariableUpdateAllowed()) {
                throw new RoomVariableException(ErrorType.AccessDenied);
            } else {
                // The variable records the creating user, which may be null for server-side calls.
                RoomVariable variable = new RoomVariable(
                        name,
                        value,
                        persistent,
                        locked,
                        user);
                room.addVariable(variable);
                if (logger.isDebugEnabled()) {
                    logger.debug("Added room variable " + variable.getName());
                }
                // Plugins that support room variable events are told before members receive the
                // create event.
                Collection<PluginBridge> plugins = room.getPlugins();
                for (PluginBridge plugin : plugins) {
                    if (plugin.getPluginEngine().areRoomVariableEventsSupported()) {
                        plugin.roomVariableCreated(userName, variable);
                    }
                }
                deliver(eventFactory.generateRoomVariableCreateEvent(variable, room));
            }
        } catch (final RoomVariableException e) {
            // Rethrown unchanged so the following catch does not wrap it a second time.
            throw e;
        } catch (final BaseRoomManagerException e) {
            // A missing zone or room is rethrown as RoomVariableException with the same error
            // type, so callers handle a single exception type.
            throw new RoomVariableException(e.getError());
        }
    }

    public void updateRoomVariable(
            ConnectedUser user,
            int requestId,
            int zoneId,
            int roomId,
            ClientUpdateRoomVariableRequestMessage request) {
        // The request says separately whether the value and the lock flag are meant to change;
        // unchanged parts are ignored by the inner method.
        try {
            updateRoomVariable(
                    zoneId,
                    roomId,
                    request.getName(),
                    request.hasValueChanged(),
                    request.getValue(),
                    request.hasLockStatusChanged(),
                    request.isLocked(),
                    user);
        } catch (RoomVariableException e) {
            // The error reply is logged and typed UpdateRoomVariableRequest.
            deliver(eventFactory.createAndLogError(
                    requestId,
                    e.getError(),
                    MessageType.UpdateRoomVariableRequest,
                    e), user);
        }
    }

    /**
     * A null user skips the permission check. A missing variable is ignored without error. For a
     * locked variable only unlocking is allowed, and any value sent in the same request is
     * ignored.
     */
    public void updateRoomVariable(
            int zoneId,
            int roomId,
            String name,
            boolean valueChanged,
            EsObject value,
            boolean lockStatusChanged,
            boolean locked,
            ConnectedUser user)
            throws RoomVariableException {
        try {
            String userName = null;
            if (user != null) {
                userName = user.getUser().getUserName();
            }
            Room room = getRoomInZone(zoneId, roomId);
            // A user who is neither operator nor allowed by the room's non-operator setting is
            // refused before the variable is even looked up.
            if (user != null && !isOperator(user, room) && !room.isNonOperatorVariableUpdateAllowed()) {
                throw new RoomVariableException(ErrorType.AccessDenied);
            } else {
                RoomVariable variable = room.getRoomVariable(name);
                // Updating a variable that does not exist returns silently: no error, no event.
                if (variable == null) {
                    return;
                } else if (variable.isLocked()) {
                    // For a locked variable: no lock change requested, or lockStatusChanged with
                    // locked true, throws RoomVariableLocked; lockStatusChanged with locked false
                    // unlocks and sends a lock-only update.
                    if (!lockStatusChanged || locked) {
                        throw new RoomVariableException(ErrorType.RoomVariableLocked);
                    } else {
                        variable.setLocked(false);
                        ClientRoomVariableUpdateEvent updateEvent = new ClientRoomVariableUpdateEvent();
                        updateEvent.setZoneId(zoneId);
                        updateEvent.setRoomId(roomId);
                        updateEvent.setName(name);
                        updateEvent.setLockStatusChanged(true);
                        updateEvent.setLocked(locked);
                        updateEvent.setAction(RoomVariableUpdateAction.VariableUpdated);
                        Collection<PluginBridge> plugins = room.getPlugins();
                        for (PluginBridge plugin : plugins) {
                            if (plugin.getPluginEngine().areRoomVariableEventsSupported()) {
                                // The value did not change, so plugins receive
                                // EsObject.emptyObject as the old value.
                                plugin.roomVariableUpdated(userName, variable, EsObject.emptyObject);
                            }
                        }
                        // The update is addressed to the ids of all current room members.
                        deliver(eventFactory.generateDeliveryRequest(room.getRoomMemberIds(), updateEvent));
                    }
                } else {
                    ClientRoomVariableUpdateEvent updateEvent = new ClientRoomVariableUpdateEvent();
                    // The previous value is kept before any change so plugins can be given it when
                    // the value changes.
                    EsObjectRO oldValue = variable.getValue();
                    updateEvent.setZoneId(zoneId);
                    updateEvent.setRoomId(roomId);
                    updateEvent.setName(name);
                    updateEvent.setAction(RoomVariableUpdateAction.VariableUpdated);
                    // The value counts as changed only when the request says so and it differs
                    // from the stored value by EsObject equals.
                    if (valueChanged && !variable.getValue().equals(value)) {
                        variable.setValue(value);
                        updateEvent.setValueChanged(true);
                        updateEvent.setValue(value);
                    }
                    // The flag is set on the event before the variable is updated, and only when
                    // the requested lock state differs from the current one.
                    if (lockStatusChanged && variable.isLocked() != locked) {
                        updateEvent.setLockStatusChanged(true);
                        updateEvent.setLocked(locked);
                        variable.setLocked(locked);
                    }
                    // When neither part changed, nothing is sent and plugins are not called.
                    if (updateEvent.isLockStatusChanged() || updateEvent.isValueChanged()) {
                        Collection<PluginBridge> plugins = room.getPlugins();
                        for (PluginBridge plugin : plugins) {
                            if (plugin.getPluginEngine().areRoomVariableEventsSupported()) {
                                // When only the lock changed, plugins receive EsObject.emptyObject
                                // as the old value instead of the unchanged current value.
                                if (!updateEvent.isValueChanged()) {
                                    oldValue = EsObject.emptyObject;
                                }
                                plugin.roomVariableUpdated(userName, variable, oldValue);
                            }
                        }
                        deliver(eventFactory.generateDeliveryRequest(room.getRoomMemberIds(), updateEvent));
                    }
                }
            }
        } catch (final RoomVariableException e) {
            throw e;
        } catch (final BaseRoomManagerException e) {
            throw new RoomVariableException(e.getError());
        }
    }

    /**
     * Failures are sent as a logged error reply typed DeleteRoomVariableRequest.
     */
    public void deleteRoomVariable(final ConnectedUser user, int requestId, int zoneId, int roomId, String name) {
        try {
            deleteRoomVariable(user, zoneId, roomId, name);
        } catch (RoomVariableException e) {
            deliver(eventFactory.createAndLogError(
                    requestId,
                    e.getError(),
                    MessageType.DeleteRoomVariableRequest,
                    e), user);
        }
    }

    /**
     * A null user counts as an operator, so server-side deletes pass the permission check.
     */
    public void deleteRoomVariable(final ConnectedUser user, int zoneId, int roomId, String name) throws RoomVariableException {
        try {
            Room room = getRoomInZone(zoneId, roomId);
            String userName = null;
            if (user != null) {
                userName = user.getUserName();
            }
            if (!isOperator(user, room) && !room.isNonOperatorVariableUpdateAllowed()) {
                throw new RoomVariableException(ErrorType.AccessDenied);
            } else {
                // The variable is fetched before deletion so plugins still receive its last state.
                RoomVariable variable = room.getRoomVariable(name);
                // Plugins and members are informed only when the room reports that it actually
                // deleted the variable; the user is passed to the room along with the name.
                if (room.deleteRoomVariable(user, name)) {
                    for (PluginBridge plugin : room.getPlugins()) {
                        if (plugin.getPluginEngine().areRoomVariableEventsSupported()) {
                            plugin.roomVariableDeleted(userName, variable);
                        }
                    }
                    deliver(eventFactory.generateRoomVariableDeleteEvent(name, room));
                }
            }
        } catch (final RoomVariableException e) {
            throw e;
        } catch (final BaseRoomManagerException e) {
            throw new RoomVariableException(e.getError());
        }
    }

    /**
     * Returns true when there is nothing to destroy. Persistence is cleared first so
     * performRoomCleanup can destroy the room once it is empty.
     */
    public boolean evictAllUsersAndDestroyRoom(int zoneId, int roomId) {
        Zone zone = getZone(zoneId);
        if (zone == null) {
            //no need to do anything
            if (logger.isDebugEnabled()) {
                logger.debug("Unable to find zone for id " + zoneId);
            }
            return true;
        }

        Room room = zone.getRoom(roomId);
        if (room == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Unable to find room for id " + roomId);
            }
            return true;
        }
        room.setPersistent(false);
        // The private overload starts with a retry count of 0.
        return evictAllUsersAndDestroyRoom(zone, room, 0);
    }

    /**
     * Each pass locks the game, hides the room, kicks every member as a non-ban eviction and tries
     * to destroy the room. If members remain or cleanup fails, the pass repeats; with the count
     * starting at 0 and the limit above 5, at most six passes run and the seventh call returns
     * false at once.
     */
    private boolean evictAllUsersAndDestroyRoom(Zone zone, Room room, int retryCnt) {
        if(retryCnt > 5) {
            return false;
        }
        
        //lock game
        gameManager.lockGame(zone.getZoneId(), room.getRoomId());

        //hide room
        room.setHidden(true);


        //evict all members of the room
        //must copy collection or we get CME
        Collection<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        Collection<Room.RoomUser> roomMembers = new ArrayList<Room.RoomUser>(room.getRoomMembers());
        for (Room.RoomUser user : roomMembers) {
            if (logger.isDebugEnabled()) {
                logger.debug("Evicting user " + user.getUserName());
            }
            // Each member is kicked with a null evictor and no ban, and kickUser also tells
            // extensions that the user left.
            eventMessages.addAll(
                    kickUser(null, user.getUser(), zone, room, "Room Destroyed by Server", false, -1, null));
        }
        // Eviction events go out before the destroy attempt, so members learn of the eviction
        // whether or not this pass succeeds.
        deliver(eventMessages);

        //retry while the room could not be destroyed
        boolean destroyed = true;
        // Fails while any member remains or the room is persistent; in that case the next pass is
        // tried with the count raised by one.
        if (!performRoomCleanup(zone, room)) {
            retryCnt++;
            destroyed = evictAllUsersAndDestroyRoom(zone, room, retryCnt);
        }
        // Runs at every level of the retry chain; the zone is removed only once it has no rooms.
        performZoneCleanup(zone);

        if (logger.isDebugEnabled()) {
            logger.debug("All users evicted from room");
        }
        return destroyed;

    }

    /**
     * A null user marks a server-initiated eviction: error replies are dropped and the permission
     * check is skipped.
     */
    public void evictUser(final ConnectedUser user, final ConnectedUser evictedUser, int requestId, ClientEvictUserFromRoomRequestMessage request) {
        if (evictedUser == null) {
            if (user != null) {
                deliver(eventFactory.generateEvictUserErrorResponse(requestId, ErrorType.InvalidUserName), user);
            }
            return;
        }
        final Zone zone = getZone(request.getZoneId());
        if (zone == null) {
            if (user != null) {
                deliver(eventFactory.generateEvictUserErrorResponse(requestId, ErrorType.ZoneNotFound), user);
            }
            return;
        }
        final Room room = zone.getRoom(request.getRoomId());
        if (room == null) {
            if (user != null) {
                deliver(eventFactory.generateEvictUserErrorResponse(requestId, ErrorType.RoomNotFound), user);
            }
            return;
        }
        // Kicks and bans need separate activities; each is allowed either without operator status
        // or as an operator of this room with the matching activity.
        if (user != null) {
            boolean accessDenied = true;
            if (request.isBan()) {
                if (securityManager.isActivityAllowed(user, UserActivity.CanBanUsersWithoutOperatorStatus)
                        || (isOperator(user, room) && securityManager.isActivityAllowed(user, UserActivity.CanBanUser))) {
                    accessDenied = false;
                }
            } else {
                if (securityManager.isActivityAllowed(user, UserActivity.CanKickUsersWithoutOperatorStatus)
                        || (isOperator(user, room) && securityManager.isActivityAllowed(user, UserActivity.CanKickUser))) {
                    accessDenied = false;
                }
            }
            if (accessDenied) {
                deliver(eventFactory.generateEvictUserErrorResponse(requestId, ErrorType.AccessDenied), user);
                return;
            }
        }
        // The reason, ban flag and duration come from the request; operator evictions are recorded
        // with the OperatorBan reason even when no ban is applied.
        deliver(kickUser(user,
                evictedUser,
                zone,
                room,
                request.getReason(),
                request.isBan(),
                request.getDuration(),
                Room.RoomUserAuditInfo.BanReason.OperatorBan));
    }

    /**
     * A null user counts as an operator, so server-side calls pass every room permission check
     * that uses this helper.
     */
    private static boolean isOperator(ConnectedUser user, Room room) {
        return null == user || room.isRoomOperator(user);
    }

    /**
     * Callback that _leaveRoom applies to each room plugin while holding the zone and room locks,
     * so leave, kick and ban share one removal path while telling plugins different things.
     */
    private interface RoomPluginAction {

        void perform(PluginBridge plugin);
    }

    /**
     * Returns the events to deliver, with the UserEvicted event first followed by the events from
     * _leaveRoom, or only the evicted event when the room no longer exists. The caller delivers
     * them.
     */
    private Collection<DeliveryRequest> kickUser(final ConnectedUser evictor,
            final ConnectedUser evictedUser,
            final Zone zone,
            final Room room,
            final String reason,
            final boolean isBan,
            final int banDuration,
            final Room.RoomUserAuditInfo.BanReason banReason) {
        final RoomPluginAction action;
        if (isBan) {
            // The ban is recorded before removal, so it takes effect even if _leaveRoom finds the
            // room already gone.
            room.addToBanList(evictedUser, banDuration, banReason);
            action = new RoomPluginAction() {

                public void perform(PluginBridge plugin) {
                    plugin.userBanned(evictedUser, reason, banDuration);
                }
            };
        } else {
            action = new RoomPluginAction() {

                public void perform(PluginBridge plugin) {
                    plugin.userKicked(evictedUser, reason);
                }
            };
        }
        // This takes the zone and room locks, so callers must not already hold this room's
        // join/leave lock from another thread's point of view.
        List<DeliveryRequest> eventMessages = _leaveRoom(zone, room.getRoomId(), evictedUser, action);
        
        // The trailing true distinguishes an eviction from the voluntary leave context built in
        // leaveRoom; extensions are told even when the room was already gone.
        UserTrackingContext context = new UserTrackingContext(
                evictedUser.getUserName(),
                room.getZoneId(),
                room.getRoomId(),
                room.getGameId(),
                room.getRoomName(),
                true);
        extensionManager.executeUserDidLeaveRoom(context);
        
        // A missing room leaves no leave events, but the evicted notice is still sent.
        if (null == eventMessages) {
            eventMessages = new ArrayList<DeliveryRequest>();
        }
        // Index 0 puts the eviction notice ahead of the leave and list events.
        eventMessages.add(0, eventFactory.generateUserEvictedEvent(evictor, evictedUser, room, reason, isBan, banDuration));
        return eventMessages;
    }

    /**
     * Routes a client plugin request to the named plugin of the room. Each missing step yields a
     * plugin-invoke error reply; on success no reply is sent from here.
     */
    public void pluginExecute(int zoneId, int roomId, final ConnectedUser user, int requestId, String name, EsObject parameters, RequestContext requestContext) {
        Zone zone = getZone(zoneId);
        if (zone == null) {
            deliver(eventFactory.generatePluginInvokeErrorResponse(requestId, ErrorType.ZoneNotFound), user);
            return;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            deliver(eventFactory.generatePluginInvokeErrorResponse(requestId, ErrorType.RoomNotFound), user);
            return;
        }
        final PluginBridge plugin = room.getPlugin(name);
        if (plugin == null) {
            deliver(eventFactory.generatePluginInvokeErrorResponse(requestId, ErrorType.PluginNotFound), user);
            return;
        }
        // The request context and parameters are passed on as received.
        plugin.pluginRequest(requestId, user, parameters, requestContext);
    }

    /**
     * Returns null when the zone, the room or the plugin is missing, without saying which one.
     */
    public PluginBridge findPlugin(int zoneId, int roomId, String name) {
        Zone zone = getZone(zoneId);
        if (zone == null) {
            return null;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            return null;
        }
        final PluginBridge plugin = room.getPlugin(name);
        if (plugin == null) {
            return null;
        }
        return plugin;
    }

    /**
     * With roomLevelPlugin false the origin ids of -1 are never looked up, so the message has no
     * origin room.
     */
    public void sendPluginMessageToZone(String pluginName, int zoneId, EsObjectRO variables) throws PluginMessageException {
        sendPluginMessageToZone(
                false,
                -1,
                -1,
                pluginName,
                zoneId,
                variables);
    }

    /**
     * Sends the message to every room of the zone, one room at a time. If a room disappears
     * mid-loop its lookup throws RoomNotFound, which stops the loop and leaves later rooms without
     * the message.
     */
    public void sendPluginMessageToZone(
            boolean roomLevelPlugin,
            int originZoneId,
            int originRoomId,
            String pluginName,
            int zoneId,
            EsObjectRO variables) throws PluginMessageException {
        // Grab zone
        Zone zone = getZone(zoneId);
        if (zone == null) {
            throw new PluginMessageException(zoneId, ErrorType.ZoneNotFound);
        }
        // Inform all rooms in the zone
        Collection<Room> rooms = zone.getRooms();
        // Every room gets ordered reliable delivery.
        for (Room room : rooms) {
            sendPluginMessageToRoom(
                    roomLevelPlugin,
                    originZoneId,
                    originRoomId,
                    pluginName,
                    zoneId,
                    room.getRoomId(),
                    Reliability.ReliableOrdered,
                    variables);
        }
    }

    /**
     * Server-level variant: no origin room, with -1 ids that are never looked up.
     */
    public void sendPluginMessageToRooms(String pluginName,
            Map<Integer, Collection<Integer>> zoneRoomCombos,
            EsObject variables) throws PluginMessageException {
        sendPluginMessageToRooms(
                false,
                -1,
                -1,
                pluginName,
                zoneRoomCombos,
                variables);
    }

    /**
     * Sends per zone and per room id. The first missing zone or room throws, and rooms already
     * visited have by then received the message.
     */
    public void sendPluginMessageToRooms(
            boolean roomLevelPlugin,
            int originZoneId,
            int originRoomId,
            String pluginName,
            Map<Integer, Collection<Integer>> zoneRoomCombos,
            EsObject variables) throws PluginMessageException {
        for (Map.Entry<Integer, Collection<Integer>> entry : zoneRoomCombos.entrySet()) {
            int zoneId = entry.getKey();
            for (int roomId : entry.getValue()) {
                sendPluginMessageToRoom(
                        roomLevelPlugin,
                        originZoneId,
                        originRoomId,
                        pluginName,
                        zoneId,
                        roomId,
                        Reliability.ReliableOrdered,
                        variables);
            }
        }
    }

    /**
     * Server-level single-room variant with no origin room and ordered reliable delivery.
     */
    public void sendPluginMessageToRoom(String pluginName,
            int zoneId,
            int roomId,
            EsObjectRO variables) throws PluginMessageException {
        sendPluginMessageToRoom(
                false,
                -1,
                -1,
                pluginName,
                zoneId,
                roomId,
                Reliability.ReliableOrdered,
                variables);
    }

    /**
     * With roomLevelPlugin set, the origin room must exist and is attached to the event; otherwise
     * origin stays null. A missing origin is reported with the target's zone and room ids, not the
     * origin ids.
     */
    public void sendPluginMessageToRoom(boolean roomLevelPlugin,
            int originZoneId,
            int originRoomId,
            String pluginName,
            int zoneId,
            int roomId,
            Reliability reliability,
            EsObjectRO variables) throws PluginMessageException {
        Room origin = null;
        if (roomLevelPlugin) {
            Zone zone = getZone(originZoneId);
            if (zone == null) {
                throw new PluginMessageException(zoneId, roomId, ErrorType.ZoneNotFound);
            }
            origin = zone.getRoom(originRoomId);
            if (origin == null) {
                throw new PluginMessageException(zoneId, roomId, ErrorType.RoomNotFound);
            }
        }
        Zone zone = getZone(zoneId);
        if (zone == null) {
            throw new PluginMessageException(zoneId, roomId, ErrorType.ZoneNotFound);
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            throw new PluginMessageException(zoneId, roomId, ErrorType.RoomNotFound);
        }
        // The event goes straight to the gateway; the factory decides who receives it.
        gateways.processDeliveryRequest(eventFactory.generatePluginMessageEvent(
                origin,
                pluginName,
                room,
                reliability,
                variables));
    }

    /**
     * Three delivery paths to the gateway: a batch of requests, a single request, and a message
     * sent directly to one user.
     */
    private void deliver(Collection<DeliveryRequest> requests) {
        gateways.processDeliveryRequests(requests);
    }

    private void deliver(DeliveryRequest request) {
        gateways.processDeliveryRequest(request);
    }

    private void deliver(Message message, ConnectedUser user) {
        gateways.sendMessageToUser(message, user);
    }

    public Zone getZone(int zoneId) {
        return zones.get(zoneId);
    }

    /**
     * Returns the map's live values view, so iterating callers see zones created or destroyed
     * during iteration.
     */
    public Collection<Zone> getZoneList() {
        return zones.values();
    }

    public int getZoneCount() {
        return zones.size();
    }

    /**
     * Per-zone counts are summed without locking, so the total can mix states while rooms are
     * created or destroyed.
     */
    public int getRoomCount() {
        int total = 0;
        for (Zone zone : zones.values()) {
            total += zone.getRoomCount();
        }
        return total;
    }

    /**
     * Returns null for an unknown zone, unlike getRoomsByZoneName, which returns an empty list.
     */
    public Collection<Room> getRoomsByZoneId(int zoneId) {
        Zone zone = getZone(zoneId);
        if (zone == null) {
            return null;
        } else {
            return zone.getRooms();
        }
    }

    /**
     * Collects rooms from every zone with the name; zones removed between the name lookup and the
     * room lookup are skipped.
     */
    public Collection<Room> getRoomsByZoneName(String zoneName) {
        List<Room> results = new ArrayList<Room>();
        List<Integer> zones = getZonesByName(zoneName);
        for (int zoneId : zones) {
            Collection<Room> collection = getRoomsByZoneId(zoneId);
            if (collection != null) {
                results.addAll(collection);
            }
        }
        return results;
    }

    /**
     * The returned lists may be immutable (empty or singleton), so callers must not change them.
     */
    public List<Integer> getZonesByName(String name) {
        // With uniqueness enforced this is one map lookup giving at most one id; otherwise every
        // zone is scanned, the cost grows with the number of zones, and the order follows map
        // iteration.
        if (enforceNameUniqueness) {
            Zone zone = zonesByName.get(name);
            return null == zone ? Collections.<Integer>emptyList() : Collections.singletonList(zone.getZoneId());
        } else {
            // Names are compared exactly with equals.
            List<Integer> ids = new ArrayList<Integer>();
            for (Zone zone : zones.values()) {
                if (zone.getZoneName().equals(name)) {
                    ids.add(zone.getZoneId());
                }
            }
            return ids;
        }
    }

    /**
     * Skips plugin and extension notification when the user did not actually end up in the room,
     * for example after a plugin veto.
     */
    private void notifyPluginsOfUserDidEnter(final ConnectedUser user, final Room room) {
        // Membership is checked first; if that fails, the user's joined rooms are scanned for this
        // exact Room instance.
        boolean didEnter = room.isRoomMember(user);
        if (!didEnter) {
            for (Room aRoom : user.getJoinedRooms()) {
                if (room == aRoom) {
                    didEnter = true;
                    break;
                }
            }
        }
        if (!didEnter) {
            logger.debug("RoomManager.notifyPluginsOfUserDidEnter says {} did not join room", user.getUserName());
            return;
        }
        // Every plugin of the room is told, with no veto possible at this stage.
        final Collection<PluginBridge> plugins = room.getPlugins();
        for (final PluginBridge pluginBridge : plugins) {
            try {
                pluginBridge.userDidEnter(user);
            } catch (AbstractMethodError ex) {
                // A plugin built against an older API lacks userDidEnter and raises
                // AbstractMethodError; it is logged and the remaining plugins still run.
                logger.error("Error executing userDidEnter for " + pluginBridge.getExtensionName() + ", " + pluginBridge.getHandle() + ". "
                        + "Recompile your plugin with the current server api.");
            }
        }
        // Extensions hear userDidJoinRoom after all room plugins.
        UserTrackingContext context = new UserTrackingContext(
                user.getUserName(),
                room.getZoneId(),
                room.getRoomId(),
                room.getGameId(),
                room.getRoomName());
        extensionManager.executeUserDidJoinRoom(context);
    }

    /**
     * @return true if the room had no members, was not persistent and was destroyed
     */
    private boolean performRoomCleanup(Zone zone, Room room) {
        // Must run after the member has left. It removes the room from its zone, drops its game
        // entry and then tells extensions, in that order; a null room returns false.
        if (room != null) {
            //if 0 room members only clean up if not persistent
            if (room.getRoomMemberCount() == 0 && !room.isPersistent()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Cleaning up room [roomName=" + room.getRoomName() + ",roomId=" + room.getRoomId() + "]");
                }
                // Destroy room
                zone.destroyRoom(room.getRoomId());
                //remove game as well
                gameManager.removeGame(zone.getZoneId(), room.getRoomId());
                // Extensions are told about the destroyed room only after the zone and game
                // manager have dropped it.
                notifyPluginsRoomDestroyed(room);
                return true;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Room cleanup performed [roomName=" + room.getRoomName() + ", roomPersistence=" + room.isPersistent() + "]");
            }
        }
        return false;
    }

    /**
     * Returns true when the zone was destroyed because it had no rooms; callers in this class
     * ignore the result.
     */
    private boolean performZoneCleanup(Zone zone) {
        if (logger.isDebugEnabled()) {
            logger.debug("Cleaning up zone [zoneName=" + zone.getZoneName() + ",zoneId=" + zone.getZoneId());
        }
        // If the zone has no more rooms, destroy it
        if (zone.getRoomCount() == 0) {
            // A zone whose last room was just removed goes away along with its name mapping and
            // its pooled id.
            destroyZone(zone.getZoneId());
            return true;
        }
        return false;
    }

    /**
     * Sends a SendingVideoStream user list update to each room the user has joined, one delivery
     * per room.
     */
    public void userPublishingVideoStream(ConnectedUser user) {
        for (Room room : user.getJoinedRooms()) {
            deliver(eventFactory.generateUserListUpdateEvent(user, room, RoomUserUpdateAction.SendingVideoStream));
        }
    }

    /**
     * Sends a StoppingVideoStream update to each room the user has joined.
     */
    public void userStoppingVideoStream(ConnectedUser user) {
        for (Room room : user.getJoinedRooms()) {
            deliver(eventFactory.generateUserListUpdateEvent(user, room, RoomUserUpdateAction.StoppingVideoStream));
        }
    }

    private void destroyZone(int zoneId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Destroying zone " + zoneId);
        }
        // Removal from the id map decides which caller owns the destruction, so only one caller
        // gets the Zone back and reclaims its id, and an id is never pooled twice.
        Zone zone = zones.remove(zoneId);
        if (null != zone) {
            // Only removes the name mapping if it still points to this zone.
            zonesByName.remove(zone.getZoneName(), zone);
            // The id is returned only after both maps no longer refer to the zone.
            reclaimZoneId(zoneId);
        }
    }

    private Collection<DeliveryRequest> cleanUpRoomVariables(ConnectedUser user, Room room) {
        Collection<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        // One delete event is built per name the room reports as non-persistent for this user.
        Collection<String> nonPersistentVariableNames = room.getNonPersistentRoomVariables(user);
        for (String name : nonPersistentVariableNames) {
            eventMessages.add(eventFactory.generateRoomVariableDeleteEvent(name, room));
        }
        return eventMessages;
    }

    /**
     * Room list and room attribute subscriptions are registered on the zone, all others on the
     * room.
     */
    private void registerForUpdates(ConnectedUser user,
            Zone zone,
            Room room,
            boolean receivingRoomListUpdates,
            boolean receivingUserListUpdates,
            boolean receivingRoomVariableUpdates,
            boolean receivingUserVariableUpdates,
            boolean receivingVideoEvents,
            boolean receivingRoomAttributeUpdates) {
        if (receivingUserListUpdates) {
            room.registerForUserListUpdates(user);
        }
        if (receivingRoomListUpdates) {
            zone.registerForRoomListUpdates(user);
        }
        if (receivingRoomAttributeUpdates) {
            zone.registerForRoomAttributeUpdates(user);
        }
        if (receivingRoomVariableUpdates) {
            room.registerForRoomVariableUpdates(user);
        }
        if (receivingUserVariableUpdates) {
            room.registerForUserVariableUpdates(user);
        }
        if (receivingVideoEvents) {
            room.registerForReceivingVideoEvents(user);
        }
    }

    /**
     * @return -1 if no IDs available
     */
    private int allocateZoneId() {
        // poll does not block and yields null on an empty pool, which becomes -1.
        Integer zoneId = availableZoneIds.poll();
        if (zoneId != null) {
            return zoneId;
        }
        return -1;
    }

    private void reclaimZoneId(int zoneId) {
        // The queue is bounded, so offer returns false instead of blocking; ids come only from the
        // pool, so it never overflows.
        availableZoneIds.offer(zoneId);
    }

    /**
     * Extensions receive the room's value form when the room is created.
     */
    private void notifyPluginsRoomCreated(Room room) {
        extensionManager.executeRoomCreated(room.getRoomValue());
    }

    /**
     * Extensions receive the room's value form after the room has been removed.
     */
    private void notifyPluginsRoomDestroyed(Room room) {
        extensionManager.executeRoomDestroyed(room.getRoomValue());
    }

    /**
     * If a plugin rejects the user, calls userExit on the plugins that already accepted them,
     * in reverse order.
     */
    private boolean notifyPluginsOfUserEnter(ConnectedUser user, Room room, UserEnterContext context) {
        // Example with plugins A, B and C: A and B return OkAndContinue and C returns Fail, so
        // userExit goes to B and then to A. C itself receives no userExit.
        boolean successfulJoin = true;
        Collection<PluginBridge> plugins = room.getPlugins();
        // Holds only the plugins that accepted and let the chain continue; it is used only when a
        // later plugin fails.
        List<PluginBridge> successfulPlugins = new ArrayList<PluginBridge>(plugins.size());
        for (PluginBridge pluginBridge : plugins) {
            ChainAction results = pluginBridge.userEnter(user, context);
            // A Fail ends the loop at once; plugins after the failing one are never asked.
            if (results == ChainAction.Fail) {
                successfulJoin = false;
                break;
            } else if (results == ChainAction.OkAndStop) {
                // OkAndStop accepts the user and stops asking later plugins; a Fail can no longer
                // follow.
                break;
            } else {
                successfulPlugins.add(pluginBridge);
            }
        }
        if (!successfulJoin) {
            // Undone newest first, in reverse of the acceptance order.
            for (int i = successfulPlugins.size() - 1; i >= 0; i--) {
                PluginBridge pluginBridge = successfulPlugins.get(i);
                pluginBridge.userExit(user);
            }
        }
        return successfulJoin;
    }

    /**
     * Returns with the Room instance's join/leave lock held.
     */
    private Room createLockedRoom(CreateRoomRequest request, Collection<DeliveryRequest> eventMessages, int gameId) throws CreateRoomException {
        // The zone is checked before locking so a missing zone fails without taking a lock, and
        // checked again under the lock.
        Zone zone = getZone(request.getZoneId());
        if (zone == null) {
            throw new CreateRoomException("Zone not found: " + request.getZoneId(), ErrorType.ZoneNotFound);
        }
        // Held for the whole creation, so the zone cannot be destroyed by cleanup while filters,
        // the room and its variables are being set up.
        Lock roomLock = zone.createOrDestroyRoomLock();
        try {
            roomLock.lock();
            // Check if zone still exists
            if (getZone(request.getZoneId()) == null) {
                throw new CreateRoomException(ErrorType.ZoneNotFound);
            }
            LanguageFilterWrapper languageFilterWrapper = null;
            // A filter is attached when the request asks for one or forcing is on. A named filter
            // uses the request's thresholds; otherwise the default PublicMessages filter is used.
            if (request.isUsingLanguageFilter() || getForceLanguageFiltering()) {
                // An unknown filter name fails the whole creation with LanguageFilterNotFound
                // before any room exists.
                if (request.isLanguageFilterSpecified()) {
                    try {
                        languageFilterWrapper = languageFilterManager.getFilterWrapper(
                                request.getLanguageFilterName(),
                                request.isLanguageFilterDeliverOnFailure(),
                                request.getLanguageFilterFailuresBeforeKick(),
                                request.getLanguageFilterKicksBeforeBan(),
                                request.getLanguageFilterBanDuration(),
                                request.isLanguageFilterResetAfterKick());
                    } catch (CreateLanguageFilterException e) {
                        throw new CreateRoomException(ErrorType.LanguageFilterNotFound);
                    }
                } else {
                    // The default filter wrapper carries its own thresholds; the per-request kick
                    // and ban settings are not used here.
                    languageFilterWrapper = languageFilterManager.getDefaultFilter(LanguageFilterEntityType.PublicMessages);
                }
            }
            FloodingFilterWrapper floodingFilterWrapper = null;
            // Same choice as for the language filter: the request flag or forcing, then a named
            // filter with request thresholds, or the default flooding filter.
            if (request.isUsingFloodingFilter() || getForceFloodingFiltering()) {
                if (request.isFloodingFilterSpecified()) {
                    try {
                        floodingFilterWrapper = floodingFilterManager.getFilterWrapper(
                                request.getFloodingFilterName(),
                                request.getFloodingFilterFailuresBeforeKick(),
                                request.getFloodingFilterKicksBeforeBan(),
                                request.getFloodingFilterBanDuration(),
                                request.isFloodingFilterResetAfterKick());
                    } catch (CreateFloodingFilterException e) {
                        throw new CreateRoomException(ErrorType.FloodingFilterNotFound);
                    }
                } else {
                    // The default flooding wrapper carries its own thresholds.
                    floodingFilterWrapper = floodingFilterManager.getDefaultFilter();
                }
            }
            // The plugin entries, both filter wrappers, the join-existing flag and the game id are
            // all passed here; the extension manager goes with them.
            Room room = zone.createRoom(request.getRoomName(),
                    request.getRoomDescription(),
                    request.getCapacity(),
                    request.getPassword(),
                    request.isPersistent(),
                    request.isHidden(),
                    request.isNonOperatorUpdateAllowed(),
                    request.isNonOperatorVariableUpdateAllowed(),
                    extensionManager,
                    request.getPlugins(),
                    languageFilterWrapper,
                    floodingFilterWrapper,
                    request.isJoinExistingRoom(),
                    gameId);
            // Initial variables are added one at a time, and each supporting plugin hears
            // roomVariableCreated with a null creator name.
            if (request.getVariables() != null) {
                Collection<PluginBridge> plugins = room.getPlugins();
                for (final RoomVariable variable : request.getVariables()) {
                    room.addVariable(variable);
                    for (PluginBridge plugin : plugins) {
                        if (plugin.getPluginEngine().areRoomVariableEventsSupported()) {
                            plugin.roomVariableCreated(null, variable);
                        }
                    }
                }
            }
            // A null list suppresses the AddRoom event; the create-and-join path sends its own
            // AddRoom through joinRoom instead.
            if (eventMessages != null) {
                eventMessages.add(eventFactory.generateRoomListUpdateEvent(
                        zone,
                        room,
                        ZoneUpdateAction.AddRoom));
            }
            // Extensions hear roomCreated after the variables are in place and before the zone
            // lock is released.
            notifyPluginsRoomCreated(room);
            return room;
        } finally {
            roomLock.unlock();
        }
    }

    /**
     * The flag is read atomically; a change affects only rooms created afterwards.
     */
    public boolean getForceLanguageFiltering() {
        return forceLanguageFiltering.get();
    }

    public boolean getForceFloodingFiltering() {
        return forceFloodingFiltering.get();
    }

    /**
     * The new value is visible to all threads, but already created rooms keep their filter setup.
     */
    public void setForceFloodingFiltering(boolean value) {
        forceFloodingFiltering.set(value);
    }

    public void setForceLanguageFiltering(boolean value) {
        forceLanguageFiltering.set(value);
    }

    /**
     * Common input for createLockedRoom, built either from a client create-room message or from a
     * server RoomConfiguration, so both paths share one creation routine.
     */
    private class CreateRoomRequest {

        /**
         * May be -1 when built from a client message that named its zone; the caller sets the
         * resolved id before use.
         */
        int zoneId;
        String zoneName;
        String roomName;
        String roomDescription;
        int capacity;
        String password;
        boolean persistent;
        boolean hidden;
        boolean nonOperatorUpdateAllowed;
        boolean nonOperatorVariableUpdateAllowed;
        Collection<PluginListEntry> plugins;
        Collection<RoomVariable> variables;
        boolean usingLanguageFilter;
        boolean languageFilterSpecified;
        String languageFilterName;
        boolean languageFilterDeliverOnFailure;
        int languageFilterFailuresBeforeKick;
        int languageFilterKicksBeforeBan;
        int languageFilterBanDuration;
        boolean languageFilterResetAfterKick;
        boolean usingFloodingFilter;
        boolean floodingFilterSpecified;
        String floodingFilterName;
        int floodingFilterFailuresBeforeKick;
        int floodingFilterKicksBeforeBan;
        int floodingFilterBanDuration;
        boolean floodingFilterResetAfterKick;
        boolean joinExistingRoom;

        /**
         * joinExistingRoom comes from the message's create-or-join flag, and the message's own
         * plugin and variable collections are kept as given.
         */
        private CreateRoomRequest(ClientCreateRoomRequestMessage requestMessage) {
            this.zoneId = requestMessage.getZoneId();
            this.zoneName = requestMessage.getZoneName();
            this.roomName = requestMessage.getRoomName();
            this.roomDescription = requestMessage.getRoomDescription();
            this.capacity = requestMessage.getCapacity();
            this.password = requestMessage.getPassword();
            this.persistent = requestMessage.isPersistent();
            this.hidden = requestMessage.isHidden();
            this.nonOperatorUpdateAllowed = requestMessage.isNonOperatorUpdateAllowed();
            this.nonOperatorVariableUpdateAllowed = requestMessage.isNonOperatorVariableUpdateAllowed();
            this.plugins = requestMessage.getPlugins();
            this.variables = requestMessage.getVariables();
            this.usingLanguageFilter = requestMessage.isUsingLanguageFilter();
            this.languageFilterSpecified = requestMessage.isLanguageFilterSpecified();
            this.languageFilterName = requestMessage.getLanguageFilterName();
            this.languageFilterDeliverOnFailure = requestMessage.isLanguageFilterDeliverMessageOnFailure();
            this.languageFilterFailuresBeforeKick = requestMessage.getLanguageFilterFailuresBeforeKick();
            this.languageFilterKicksBeforeBan = requestMessage.getLanguageFilterKicksBeforeBan();
            this.languageFilterBanDuration = requestMessage.getLanguageFilterBanDuration();
            this.languageFilterResetAfterKick = requestMessage.isLanguageFilterResetAfterKick();
            this.usingFloodingFilter = requestMessage.isUsingFloodingFilter();
            this.floodingFilterSpecified = requestMessage.isFloodingFilterSpecified();
            this.floodingFilterName = requestMessage.getFloodingFilterName();
            this.floodingFilterFailuresBeforeKick = requestMessage.getFloodingFilterFailuresBeforeKick();
            this.floodingFilterKicksBeforeBan = requestMessage.getFloodingFilterKicksBeforeBan();
            this.floodingFilterBanDuration = requestMessage.getFloodingFilterBanDuration();
            this.floodingFilterResetAfterKick = requestMessage.isFloodingFilterResetAfterKick();
            this.joinExistingRoom = requestMessage.isCreateOrJoinRoom();
        }

        /**
         * zoneName stays null on this path because the zone is already identified by id; the
         * plugins arrive already converted to PluginListEntry.
         */
        private CreateRoomRequest(int zoneId,
                RoomConfiguration roomConfig,
                Collection<PluginListEntry> plugins,
                boolean joinExistingRoom) {
            this.zoneId = zoneId;
            this.roomName = roomConfig.getName();
            this.roomDescription = roomConfig.getDescription();
            this.capacity = roomConfig.getCapacity();
            this.password = roomConfig.getPassword();
            this.persistent = roomConfig.isPersistent();
            this.hidden = roomConfig.isHidden();
            this.nonOperatorUpdateAllowed = roomConfig.isNonOperatorUpdateAllowed();
            this.nonOperatorVariableUpdateAllowed = roomConfig.isNonOperatorVariableUpdateAllowed();
            this.plugins = plugins;
            this.variables = roomConfig.getVariables();
            // Set by the caller; publishRoom and the plugin createRoom path always pass false.
            this.joinExistingRoom = joinExistingRoom;
            this.usingLanguageFilter = roomConfig.isUsingLanguageFilter();
            this.languageFilterSpecified = roomConfig.isLanguageFilterSpecified();
            this.languageFilterName = roomConfig.getLanguageFilterName();
            this.languageFilterDeliverOnFailure = roomConfig.isLanguageFilterDeliverMessageOnFailure();
            this.languageFilterFailuresBeforeKick = roomConfig.getLanguageFilterFailuresBeforeKick();
            this.languageFilterKicksBeforeBan = roomConfig.getLanguageFilterKicksBeforeBan();
            this.languageFilterBanDuration = roomConfig.getLanguageFilterBanDuration();
            this.languageFilterResetAfterKick = roomConfig.isLanguageFilterResetAfterKick();
            this.usingFloodingFilter = roomConfig.isUsingFloodingFilter();
            this.floodingFilterSpecified = roomConfig.isFloodingFilterSpecified();
            this.floodingFilterName = roomConfig.getFloodingFilterName();
            this.floodingFilterFailuresBeforeKick = roomConfig.getFloodingFilterFailuresBeforeKick();
            this.floodingFilterKicksBeforeBan = roomConfig.getFloodingFilterKicksBeforeBan();
            this.floodingFilterBanDuration = roomConfig.getFloodingFilterBanDuration();
            this.floodingFilterResetAfterKick = roomConfig.isFloodingFilterResetAfterKick();
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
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

        public String getFloodingFilterName() {
            return floodingFilterName;
        }

        public void setFloodingFilterName(String floodingFilterName) {
            this.floodingFilterName = floodingFilterName;
        }

        public boolean isFloodingFilterResetAfterKick() {
            return floodingFilterResetAfterKick;
        }

        public void setFloodingFilterResetAfterKick(boolean floodingFilterResetAfterKick) {
            this.floodingFilterResetAfterKick = floodingFilterResetAfterKick;
        }

        public boolean isFloodingFilterSpecified() {
            return floodingFilterSpecified;
        }

        public void setFloodingFilterSpecified(boolean floodingFilterSpecified) {
            this.floodingFilterSpecified = floodingFilterSpecified;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public boolean isJoinExistingRoom() {
            return joinExistingRoom;
        }

        public void setJoinExistingRoom(boolean joinExistingRoom) {
            this.joinExistingRoom = joinExistingRoom;
        }

        public int getLanguageFilterBanDuration() {
            return languageFilterBanDuration;
        }

        public void setLanguageFilterBanDuration(int languageFilterBanDuration) {
            this.languageFilterBanDuration = languageFilterBanDuration;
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

        public String getLanguageFilterName() {
            return languageFilterName;
        }

        public void setLanguageFilterName(String languageFilterName) {
            this.languageFilterName = languageFilterName;
        }

        public boolean isLanguageFilterResetAfterKick() {
            return languageFilterResetAfterKick;
        }

        public void setLanguageFilterResetAfterKick(boolean languageFilterResetAfterKick) {
            this.languageFilterResetAfterKick = languageFilterResetAfterKick;
        }

        public boolean isLanguageFilterSpecified() {
            return languageFilterSpecified;
        }

        public void setLanguageFilterSpecified(boolean languageFilterSpecified) {
            this.languageFilterSpecified = languageFilterSpecified;
        }

        public boolean isNonOperatorUpdateAllowed() {
            return nonOperatorUpdateAllowed;
        }

        public void setNonOperatorUpdateAllowed(boolean nonOperatorUpdateAllowed) {
            this.nonOperatorUpdateAllowed = nonOperatorUpdateAllowed;
        }

        public boolean isNonOperatorVariableUpdateAllowed() {
            return nonOperatorVariableUpdateAllowed;
        }

        public void setNonOperatorVariableUpdateAllowed(boolean nonOperatorVariableUpdateAllowed) {
            this.nonOperatorVariableUpdateAllowed = nonOperatorVariableUpdateAllowed;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public void setPersistent(boolean persistent) {
            this.persistent = persistent;
        }

        public Collection<PluginListEntry> getPlugins() {
            return plugins;
        }

        public void setPlugins(Collection<PluginListEntry> plugins) {
            this.plugins = plugins;
        }

        public String getRoomDescription() {
            return roomDescription;
        }

        public void setRoomDescription(String roomDescription) {
            this.roomDescription = roomDescription;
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

        public Collection<RoomVariable> getVariables() {
            return variables;
        }

        public void setVariables(Collection<RoomVariable> variables) {
            this.variables = variables;
        }

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }
    }

    /**
     * Names are compared exactly with equals, checking every room of every zone that carries the
     * name; true is returned on the first match.
     */
    public boolean doesZoneAndRoomExist(String zoneName, String roomName) {
        Collection<Integer> zoneIds = getZonesByName(zoneName);
        for (int zoneId : zoneIds) {
            Collection<Room> rooms = getRoomsByZoneId(zoneId);
            if (rooms != null) {
                for (Room room : rooms) {
                    if (room.getRoomName().equals(roomName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The array is wrapped as a fixed-size list view, not copied.
     */
    public RoomResponse createRoomInNamedZone(String zoneName,
            boolean joinExistingZone,
            RoomConfiguration roomConfig,
            UserConfig[] userConfigs,
            int gameId) {
        List<UserConfig> userConfigsList
                = Arrays.asList(userConfigs);
        return createRoomInNamedZone(
                zoneName,
                joinExistingZone,
                roomConfig,
                userConfigsList,
                gameId);
    }

    /**
     * Uses the first matching zone when any exist; otherwise it creates one, and joinExistingZone
     * decides whether a same-named zone created concurrently is reused or reported as
     * DuplicateZoneName.
     */
    public RoomResponse createRoomInNamedZone(String zoneName,
            boolean joinExistingZone,
            RoomConfiguration roomConfig,
            Collection<UserConfig> userConfigs,
            int gameId) {

        Collection<Integer> zones = getZonesByName(zoneName);
        int zoneId;
        if (zones.isEmpty()) {
            try {
                Zone zone = createZone(zoneName, joinExistingZone);
                zoneId = zone.getZoneId();
            } catch (CreateZoneException e) {
                RoomResponse response = new RoomResponse();
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(e.getError());
                return response;
            }
        } else {
            zoneId = zones.iterator().next();
        }
        // A zone made here just for this room is removed again by createRoom's failure cleanup if
        // it ends up with no rooms.
        return createRoom(zoneId, roomConfig, userConfigs, gameId);
    }

    public RoomResponse createRoom(int zoneId,
            RoomConfiguration roomConfig,
            UserConfig[] userConfigs,
            int gameId) {
        List<UserConfig> userConfigsList
                = Arrays.asList(userConfigs);
        return createRoom(zoneId, roomConfig, userConfigsList, gameId);
    }

    /**
     * Creates a room, delivers its AddRoom event and joins the listed users one by one. It returns
     * Success, PartialSuccess or Failure and cleans up after a failure.
     */
    public RoomResponse createRoom(int zoneId,
            RoomConfiguration roomConfig,
            Collection<UserConfig> userConfigs,
            int gameId) {
        RoomResponse response = new RoomResponse();
        // A non-persistent room with no initial users is refused up front with GenericError,
        // before anything is created.
        if (userConfigs.isEmpty() && !roomConfig.isPersistent()) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.GenericError);
            return response;
        }
        Room room = null;
        try {
            // sendUpdates is true, so the AddRoom room list event is delivered while the room's
            // join/leave lock is still held.
            room = createLockedRoom(zoneId, roomConfig, true, false, gameId);
            boolean joinSuccess = false;
            boolean joinFailure = false;
            // An empty user list is only possible here for a persistent room, which then counts as
            // a success.
            if (userConfigs.isEmpty()) {
                joinSuccess = true;
            } else {
                for (UserConfig userConfig : userConfigs) {
                    // Users are resolved by name among connected users; an offline or unknown name
                    // is recorded with InvalidUserName.
                    ConnectedUser user = people.getConnectedUser(userConfig.getUserName());
                    if (user != null) {
                        try {
                            // joinRoom takes this room's join/leave lock again while this thread
                            // still holds it from createLockedRoom, so that lock has to allow
                            // re-entry.
                            joinRoom(
                                    zoneId,
                                    room.getRoomId(),
                                    roomConfig.getPassword(),
                                    user,
                                    userConfig.isReceivingRoomListUpdates(),
                                    userConfig.isReceivingUserListUpdates(),
                                    userConfig.isReceivingRoomVariableUpdates(),
                                    userConfig.isReceivingUserVariableUpdates(),
                                    userConfig.isReceivingVideoEvents(),
                                    userConfig.isReceivingRoomAttributeUpdates());
                            joinSuccess = true;
                        } catch (JoinRoomException e) {
                            response.addError(e.getError());
                            response.addName(userConfig.getUserName());
                            // Each failure overwrites the response parameters, so only the last
                            // vetoed user's parameters remain.
                            response.setResponseParameters(e.getResponseParameters());
                            joinFailure = true;
                        }
                    } else {
                        response.addError(ErrorType.InvalidUserName);
                        response.addName(userConfig.getUserName());
                        joinFailure = true;
                    }
                }
            }
            // Status rules: Success when every user joined or none were needed; PartialSuccess
            // when at least one joined and at least one failed; Failure when none joined. For
            // example, three users with two joined and one offline give PartialSuccess with one
            // InvalidUserName.
            if (joinSuccess && !joinFailure) {
                response.setStatus(PluginApiResponse.Status.Success);
                response.setZoneId(room.getZoneId());
                response.setRoomId(room.getRoomId());
                response.setRoomMemberCount(room.getRoomMemberCount());
            } else if (joinSuccess) {
                // Names and errors of the users who failed are already in the response next to the
                // room ids.
                response.setStatus(PluginApiResponse.Status.PartialSuccess);
                response.setZoneId(zoneId);
                response.setRoomId(room.getRoomId());
                response.setRoomMemberCount(room.getRoomMemberCount());
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
            }
        } catch (CreateRoomException e) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(e.getError());
        } finally {
            // Released on every path, including a failed join, before any cleanup takes the locks
            // again.
            if (room != null) {
                room.joinOrLeaveLock().unlock();
            }
        }

        // On failure, destroy the room and then its zone if they were left unused
        if (response.getStatus() == PluginApiResponse.Status.Failure) {
            // The zone may already be gone if a plugin veto during a join removed the room and
            // then the zone.
            Zone zone = getZone(zoneId);
            if (zone != null) {
                boolean roomDestroyed;
                if (room != null) {
                    // Persistence is lifted briefly so an empty room is destroyed even if
                    // configured persistent, and restored if the room survives because someone is
                    // in it.
                    boolean wasPersistent = room.isPersistent();
                    room.setPersistent(false);
                    roomDestroyed = performRoomCleanup(zone, room);
                    if (!roomDestroyed) {
                        room.setPersistent(wasPersistent);
                    }
                } else {
                    // When creation itself failed there is no room to remove, so only the zone is
                    // checked.
                    roomDestroyed = true;
                }
                // The zone is considered only when the room is gone, so a surviving room keeps its
                // zone.
                if (roomDestroyed) {
                    performZoneCleanup(zone);
                }
            }
        }
        return response;
    }

    /**
     * The array is wrapped as a fixed-size list view and passed on.
     */
    public RoomResponse addUsersToRoom(int zoneId,
            int roomId,
            String password,
            UserConfig[] userConfigs) {
        List<UserConfig> userConfigsList
                = Arrays.asList(userConfigs);
        return addUsersToRoom(zoneId, roomId, password, userConfigsList);
    }

    /**
     * Joins each listed user into an existing room with the given password, using the same status
     * rules as createRoom; no cleanup runs on failure.
     */
    public RoomResponse addUsersToRoom(int zoneId,
            int roomId,
            String password,
            Collection<UserConfig> userConfigs) {
        RoomResponse response = new RoomResponse();
        Zone zone = getZone(zoneId);
        if (zone == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.ZoneNotFound);
            return response;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.RoomNotFound);
            return response;
        }
        // Held for the whole batch so other joins and leaves cannot interleave; each joinRoom call
        // takes the same lock again, which again requires re-entry.
        room.joinOrLeaveLock().lock();
        try {
            boolean joinSuccess = false;
            boolean joinFailure = false;
            // Every user is tried in turn; one failure does not stop later users from joining.
            for (UserConfig userConfig : userConfigs) {
                ConnectedUser user = people.getConnectedUser(userConfig.getUserName());
                if (user != null) {
                    try {
                        joinRoom(
                                zoneId,
                                roomId,
                                password,
                                user,
                                userConfig.isReceivingRoomListUpdates(),
                                userConfig.isReceivingUserListUpdates(),
                                userConfig.isReceivingRoomVariableUpdates(),
                                userConfig.isReceivingUserVariableUpdates(),
                                userConfig.isReceivingVideoEvents(),
                                userConfig.isReceivingRoomAttributeUpdates());
                        joinSuccess = true;
                    } catch (JoinRoomException e) {
                        response.addError(e.getError());
                        response.addName(userConfig.getUserName());
                        joinFailure = true;
                    }
                } else {
                    response.addError(ErrorType.InvalidUserName);
                    response.addName(userConfig.getUserName());
                    joinFailure = true;
                }
            }
            // Success only when at least one user joined and none failed, so an empty list reports
            // Failure.
            if (joinSuccess && !joinFailure) {
                response.setStatus(PluginApiResponse.Status.Success);
                response.setZoneId(zoneId);
                response.setRoomId(roomId);
            } else if (joinSuccess) {
                response.setStatus(PluginApiResponse.Status.PartialSuccess);
                response.setZoneId(zoneId);
                response.setRoomId(roomId);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
            }
        } finally {
            // Released in finally, so an unexpected exception cannot leave the room locked.
            room.joinOrLeaveLock().unlock();
        }
        return response;
    }

    /**
     * Succeeds whenever the zone and room exist; whether the user was actually banned is not
     * checked.
     */
    public RoomResponse liftRoomBanForUser(String userName, int zoneId, int roomId) {
        RoomResponse response = new RoomResponse();

        Zone zone = getZone(zoneId);
        if (zone == null) {
            //no zone to unban for
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.ZoneNotFound);
            return response;
        }

        Room room = zone.getRoom(roomId);
        if (room == null) {
            //no room to unban from
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.RoomNotFound);
            return response;
        }

        // Lifted without taking the room's join/leave lock; the user is not rejoined
        // automatically.
        room.liftBanOnUser(userName);
        response.setStatus(PluginApiResponse.Status.Success);
        return response;
    }
}
