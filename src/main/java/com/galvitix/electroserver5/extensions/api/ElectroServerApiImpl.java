/*
 * Implements the server-side API that extensions and plugins call, by delegating to the managers
 * passed into the constructor: the room/zone manager, the user registry (people), the gateway
 * sender, and the game, buddy list, language filter, user event and extension managers. Most
 * methods turn a user name, zone id or room id into a live entity, call one manager, and report
 * the outcome in a response object with a Success, PartialSuccess or Failure status and ErrorType
 * codes rather than throwing. The bridge describes the calling plugin: its name, its extension
 * name and, for room-level plugins, its origin zone and room. Outgoing plugin messages are stamped
 * from it, and plugin lookups are confined to the caller's own extension. HTTP calls run on the
 * scheduled executor, and timed callbacks are scheduled through the bridge.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.BaseBridge;
import com.galvitix.electroserver5.entities.BuddyListEntry;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.GameRO;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.RegistryClient;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.ScriptHttpCallback;
import com.galvitix.electroserver5.entities.ScriptScheduledCallback;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.exceptions.PluginMessageException;
import com.galvitix.electroserver5.entities.exceptions.RoomVariableException;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.entities.managers.UserEventManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.ChainAction;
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
import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserValue;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.extensions.api.value.ZoneValue;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientPluginMessageEvent;
import com.galvitix.electroserver5.messages.client.event.ClientPrivateMessageEvent;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.request.ClientEvictUserFromRoomRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientCreateOrJoinGameResponseMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationMBean;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;
import com.galvitix.electroserver5.utils.ArrayTools;
import com.galvitix.electroserver5.utils.HttpTools;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no mutable state of its own: every field is a final reference set once by the constructor,
 * so how concurrent calls behave depends entirely on the injected managers and the bridge.
 */
public abstract class ElectroServerApiImpl implements ElectroServerApi {

    private static final Logger logger = LoggerFactory.getLogger(ElectroServerApiImpl.class);
    /**
     * Context of the calling plugin. It supplies the plugin and extension names, the room-level
     * flag with origin zone and room ids, the custom logger, HTTP callback dispatch and timed
     * scheduling.
     */
    private final com.galvitix.electroserver5.entities.BaseBridge bridge;
    /**
     * Outbound path to clients: single messages go through sendMessageToUser, and fan-out messages
     * go as one DeliveryRequest through processDeliveryRequest.
     */
    private final GatewaySender gateways;
    private final RoomManager roomManager;
    /**
     * User registry. getUserByUserName yields a User record that may already be dropped
     * (isUserLoggedIn checks this), while getConnectedUser yields a ConnectedUser with its
     * clients; methods choose between them depending on whether they need live clients.
     */
    private final People people;
    /**
     * Used only by callUrl, to run HTTP requests off the caller's thread.
     */
    private final ScheduledExecutorService scheduler;
    private final LanguageFilterManager languageFilterManager;
    private final EsFileSystemApi fileSystem;
    private final GameManager gameManager;
    private final BuddyListManager buddyListManager;
    private final UserEventManager eventManager;
    /**
     * Protected so subclasses can reach it; here it runs the extension handler chains for user
     * variables and private messages, and supplies server uptime.
     */
    protected final ExtensionManager extensionManager;

    /**
     * Collaborators are stored exactly as given, with no validation and nothing started, so each
     * manager must already be usable when the first API method is called.
     */
    public ElectroServerApiImpl(BaseBridge bridge, GatewaySender gateways, RoomManager roomManager, People people, ScheduledExecutorService scheduledExecutorService, LanguageFilterManager languageFilterManager, EsFileSystemApi fileSystem, GameManager gameManager, BuddyListManager buddyListManager, UserEventManager eventManager, ExtensionManager extensionManager) {
        this.bridge = bridge;
        this.gateways = gateways;
        this.roomManager = roomManager;
        this.people = people;
        this.scheduler = scheduledExecutorService;
        this.languageFilterManager = languageFilterManager;
        this.fileSystem = fileSystem;
        this.gameManager = gameManager;
        this.buddyListManager = buddyListManager;
        this.eventManager = eventManager;
        this.extensionManager = extensionManager;
    }

    /**
     * An unknown user name short-circuits to false without reaching the buddy manager. The
     * read-only argument is cast to EsObject, so it has to be an actual EsObject instance or the
     * cast throws ClassCastException.
     */
    public boolean addBuddy(String userName, String buddyName, EsObjectRO esObject) {
        User user = getUserByUserName(userName);
        return null != user && buddyListManager.addBuddy(user, buddyName, (EsObject) esObject);
    }

    public boolean removeBuddy(String userName, String buddyName) {
        User user = getUserByUserName(userName);
        return null != user && buddyListManager.removeBuddy(user, buddyName);
    }

    /**
     * The two outcomes are kept apart: an unknown filter name yields a response built from
     * LanguageFilterNotFound, while a known filter yields a response built from the boolean result
     * of isStringValid.
     */
    public LanguageFilterResponse applyLanguageFilterToString(String languageFilterName, String stringToTest) {
        LanguageFilter filter = languageFilterManager.getLanguageFilter(languageFilterName);
        if (filter == null) {
            return new LanguageFilterResponse(ErrorType.LanguageFilterNotFound);
        }

        boolean isValid = filter.isStringValid(stringToTest);
        return new LanguageFilterResponse(isValid);
    }

    /**
     * Hands plugins the bridge's custom logger. The class's own static logger is used only for
     * kick and shutdown/restart diagnostics.
     */
    public Logger getLogger() {
        return bridge.getCustomApiLogger();
    }

    /**
     * Convenience overload that uses ReliableOrdered delivery.
     */
    public PluginPrivateMessageResponse sendPluginMessageToUser(String userName, EsObjectRO variables) {
        return sendPluginMessageToUser(userName, Message.Reliability.ReliableOrdered, variables);
    }

    /**
     * Sends to exactly one connected user. For example, an unknown name "bob" produces Failure
     * with InvalidUserName and "bob" recorded in the names list, and nothing is sent.
     */
    public PluginPrivateMessageResponse sendPluginMessageToUser(String userName, Message.Reliability reliability, EsObjectRO variables) {
        ConnectedUser user = getUserFromName(userName);
        PluginPrivateMessageResponse response = new PluginPrivateMessageResponse();

        if (null != user) {
            // A fresh event is built per call. sentToRoom false marks it as sent directly to a
            // user rather than to a room. Room-level plugins also set their origin zone and room
            // so the recipient can tell which room instance sent it.
            ClientPluginMessageEvent event = new ClientPluginMessageEvent();
            event.setPluginName(bridge.getName());
            event.setParameters(variables);
            event.setSentToRoom(false);
            event.setReliability(reliability);
            if (bridge.isRoomLevel()) {
                event.setRoomLevelPlugin(true);
                event.setOriginRoomId(bridge.getRoomId());
                event.setOriginZoneId(bridge.getZoneId());
            }

            gateways.sendMessageToUser(event, user);
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } else {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            response.addName(userName);
        }

        return response;
    }

    /**
     * Arrays.asList wraps the array as a fixed-size list view, which is enough because the
     * collection overload only iterates it.
     */
    public PluginPrivateMessageResponse sendPluginMessageToUsers(String[] userNames, EsObjectRO variables) {
        List<String> userNameList = Arrays.asList(userNames);
        return sendPluginMessageToUsers(userNameList, variables);
    }

    /**
     * Unlike the single-user overload, this one never sets a reliability, so the event keeps
     * ClientPluginMessageEvent's default. All resolved recipients share one event delivered as a
     * single batched DeliveryRequest.
     */
    public PluginPrivateMessageResponse sendPluginMessageToUsers(Collection<String> userNames, EsObjectRO variables) {
        PluginPrivateMessageResponse response = new PluginPrivateMessageResponse();
        Collection<String> invalidUserNames = new ArrayList<String>();

        List<ConnectedUser> users = new ArrayList<ConnectedUser>();
        // Splits the names into connected users and unknown names. Duplicates are not removed, so
        // a name listed twice is resolved twice and that user is added to the recipient list
        // twice.
        for (String userName : userNames) {
            ConnectedUser user = people.getConnectedUser(userName);
            if (null == user) {
                invalidUserNames.add(userName);
            } else {
                users.add(user);
            }
        }
        
        ClientPluginMessageEvent event = new ClientPluginMessageEvent();
        event.setPluginName(bridge.getName());
        event.setParameters(variables);
        event.setSentToRoom(false);
        if (bridge.isRoomLevel()) {
            event.setRoomLevelPlugin(true);
            event.setOriginRoomId(bridge.getRoomId());
            event.setOriginZoneId(bridge.getZoneId());
        }
               
        // The delivery request is handed to the gateways even when no name resolved and the
        // recipient list is empty.
        DeliveryRequest deliveryRequest = new DeliveryRequest(event, users);
        deliver(deliveryRequest);
        
        // Status rule: no unknown names gives Success; some names resolved gives PartialSuccess;
        // none resolved gives Failure. For example, ["a","ghost"] with only a connected gives
        // PartialSuccess, one InvalidUserName error and the name "ghost". An empty input has no
        // unknown names, so it reports Success.
        if (invalidUserNames.isEmpty()) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } else {
            if (users.isEmpty()) {
                response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            } else {
                response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.PartialSuccess);
            }
            response.addError(ErrorType.InvalidUserName);
            for (String name : invalidUserNames) {
                response.addName(name);
            }
        }

        return response;
    }

    /**
     * Takes a snapshot of the zone ids at call time and reuses the multi-zone path. With no zones
     * at all, nothing succeeds, so the result is Failure.
     */
    public PluginPublicMessageResponse sendPluginMessageToServer(EsObjectRO variables) {
        Collection<Zone> zones = roomManager.getZoneList();
        Collection<Integer> zoneIds = new ArrayList<Integer>();

        for (Zone zone : zones) {
            zoneIds.add(zone.getZoneId());
        }

        return sendPluginMessageToZones(zoneIds, variables);
    }

    /**
     * Room-level callers use the long manager overload, passing true plus their own zone and room
     * as the origin. Server-level callers pass only the plugin name. A PluginMessageException
     * becomes Failure carrying its error and the zone id.
     */
    public PluginPublicMessageResponse sendPluginMessageToZone(int zoneId, EsObjectRO variables) {
        PluginPublicMessageResponse response = new PluginPublicMessageResponse();
        try {
            if (bridge.isRoomLevel()) {
                roomManager.sendPluginMessageToZone(true, bridge.getZoneId(), bridge.getRoomId(), bridge.getName(), zoneId, variables);
            } else {
                roomManager.sendPluginMessageToZone(bridge.getName(), zoneId, variables);
            }
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } catch (PluginMessageException e) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.addError(e.getError());
            response.addInvalidZone(zoneId);
        }

        return response;
    }

    /**
     * ArrayTools converts the primitive array into a List of Integer for the collection overload.
     */
    public PluginPublicMessageResponse sendPluginMessageToZones(int[] zoneIds, EsObjectRO variables) {
        List<Integer> zoneIdsList = ArrayTools.intArrayToList(zoneIds);
        return sendPluginMessageToZones(zoneIdsList, variables);
    }

    /**
     * Each zone is attempted independently, and a failure does not stop later zones. Success needs
     * at least one delivery and no failures, any mix gives PartialSuccess, and no delivery gives
     * Failure; an empty collection is therefore Failure. For example, zones [1,2] where 2 throws
     * gives PartialSuccess, with zone 2 and its error recorded.
     */
    public PluginPublicMessageResponse sendPluginMessageToZones(Collection<Integer> zoneIds, EsObjectRO variables) {
        PluginPublicMessageResponse response = new PluginPublicMessageResponse();

        boolean sendSuccess = false;
        boolean sendFailure = false;
        for (int zoneId : zoneIds) {
            try {
                if (bridge.isRoomLevel()) {
                    roomManager.sendPluginMessageToZone(true, bridge.getZoneId(), bridge.getRoomId(), bridge.getName(), zoneId, variables);
                } else {
                    roomManager.sendPluginMessageToZone(bridge.getName(), zoneId, variables);
                }
                sendSuccess = true;
            } catch (PluginMessageException e) {
                sendFailure = true;
                response.addInvalidZone(zoneId);
                response.addError(e.getError());
            }
        }

        if (sendSuccess && !sendFailure) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } else if (sendSuccess) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.PartialSuccess);
        } else {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
        }

        return response;
    }

    /**
     * The reliability argument reaches the manager only on the room-level path, because the
     * server-level manager overload takes no reliability.
     */
    public PluginPublicMessageResponse sendPluginMessageToRoom(int zoneId, int roomId, Message.Reliability reliability, EsObjectRO variables) {
        PluginPublicMessageResponse response = new PluginPublicMessageResponse();
        try {
            if (bridge.isRoomLevel()) {
                roomManager.sendPluginMessageToRoom(true, bridge.getZoneId(), bridge.getRoomId(), bridge.getName(), zoneId, roomId, reliability, variables);
            } else {
                roomManager.sendPluginMessageToRoom(bridge.getName(), zoneId, roomId, variables);
            }
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } catch (PluginMessageException e) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.addError(e.getError());
            response.addInvalidRoom(zoneId, roomId);
        }

        return response;
    }

    /**
     * Same as the overload above, but the room-level path uses ReliableOrdered.
     */
    public PluginPublicMessageResponse sendPluginMessageToRoom(int zoneId, int roomId, EsObjectRO variables) {
        PluginPublicMessageResponse response = new PluginPublicMessageResponse();
        try {
            if (bridge.isRoomLevel()) {
                roomManager.sendPluginMessageToRoom(true, bridge.getZoneId(), bridge.getRoomId(), bridge.getName(), zoneId, roomId, Message.Reliability.ReliableOrdered, variables);
            } else {
                roomManager.sendPluginMessageToRoom(bridge.getName(), zoneId, roomId, variables);
            }
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } catch (PluginMessageException e) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.addError(e.getError());
            response.addInvalidRoom(zoneId, roomId);
        }

        return response;
    }

    /**
     * Walks every room id listed under every zone key. A failing pair is recorded as an invalid
     * room, but unlike the zone variant the exception's ErrorType is not added. Status follows the
     * same success/failure flags, so an empty map gives Failure.
     */
    public PluginPublicMessageResponse sendPluginMessageToRooms(Map<Integer, Collection<Integer>> zoneRoomCombos, EsObjectRO variables) {
        PluginPublicMessageResponse response = new PluginPublicMessageResponse();

        boolean sendSuccess = false;
        boolean sendFailure = false;
        for (Map.Entry<Integer, Collection<Integer>> entry : zoneRoomCombos.entrySet()) {
            int zoneId = entry.getKey();

            for (int roomId : entry.getValue()) {
                try {
                    if (bridge.isRoomLevel()) {
                        roomManager.sendPluginMessageToRoom(true, bridge.getZoneId(), bridge.getRoomId(), bridge.getName(), zoneId, roomId, Message.Reliability.ReliableOrdered, variables);
                    } else {
                        roomManager.sendPluginMessageToRoom(bridge.getName(), zoneId, roomId, variables);
                    }
                    sendSuccess = true;
                } catch (PluginMessageException ignored) {
                    sendFailure = true;
                    response.addInvalidRoom(zoneId, roomId);
                }
            }
        }

        if (sendSuccess && !sendFailure) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
        } else if (sendSuccess) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.PartialSuccess);
        } else {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
        }

        return response;
    }

    /**
     * The four create overloads forward unchanged to the room manager, each passing -1 as the
     * manager's trailing argument.
     */
    public RoomResponse createRoomInNamedZone(String zoneName, boolean joinExistingZone, RoomConfiguration roomConfig, UserConfig[] userConfigs) {
        return roomManager.createRoomInNamedZone(zoneName, joinExistingZone, roomConfig, userConfigs, -1);
    }

    public RoomResponse createRoomInNamedZone(String zoneName, boolean joinExistingZone, RoomConfiguration roomConfig, Collection<UserConfig> userConfigs) {
        return roomManager.createRoomInNamedZone(zoneName, joinExistingZone, roomConfig, userConfigs, -1);
    }

    public RoomResponse createRoom(int zoneId, RoomConfiguration roomConfig, UserConfig[] userConfigs) {
        return roomManager.createRoom(zoneId, roomConfig, userConfigs, -1);
    }

    public RoomResponse createRoom(int zoneId, RoomConfiguration roomConfig, Collection<UserConfig> userConfigs) {
        return roomManager.createRoom(zoneId, roomConfig, userConfigs, -1);
    }

    /**
     * Delegates to a manager call that evicts every occupant before destroying the room.
     */
    public void destroyRoom(int zoneId, int roomId) {
        roomManager.evictAllUsersAndDestroyRoom(zoneId, roomId);
    }

    /**
     * Both overloads forward the password and user configurations unchanged; the manager builds
     * the RoomResponse.
     */
    public RoomResponse addUsersToRoom(int zoneId, int roomId, String password, UserConfig[] userConfigs) {
        return roomManager.addUsersToRoom(zoneId, roomId, password, userConfigs);
    }

    public RoomResponse addUsersToRoom(int zoneId, int roomId, String password, Collection<UserConfig> userConfigs) {
        return roomManager.addUsersToRoom(zoneId, roomId, password, userConfigs);
    }

    /**
     * Creates the variable with persistent true and no acting user (null). The response echoes
     * zone, room and name in both outcomes, and on failure carries the RoomVariableException's
     * error.
     */
    public RoomVariableResponse createRoomVariable(int zoneId, int roomId, String name, EsObject value, boolean locked) {
        RoomVariableResponse response = new RoomVariableResponse();

        try {
            roomManager.addVariableToRoom(zoneId, roomId, name, value, locked, true, null);
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);

        } catch (RoomVariableException e) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);
            response.addError(e.getError());
        }

        return response;
    }

    /**
     * The acting user is resolved as a connected user. An unknown name yields null, the same value
     * createRoomVariable passes when no user is involved, so the manager is still called.
     */
    public RoomVariableResponse createRoomVariableForUser(int zoneId, int roomId, String name, EsObject value, boolean locked, String username, boolean persistent) {
        RoomVariableResponse response = new RoomVariableResponse();

        try {
            ConnectedUser user = getUserFromName(username);
            roomManager.addVariableToRoom(zoneId, roomId, name, value, locked, persistent, user);
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Success);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);

        } catch (RoomVariableException e) {
            response.setStatus(com.galvitix.electroserver5.extensions.api.PluginApiResponse.Status.Failure);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);
            response.addError(e.getError());
        }

        return response;
    }

    /**
     * The two boolean flags are forwarded alongside value and locked. The acting user is null, as
     * in the other plugin-side room variable calls, and a RoomVariableException becomes Failure
     * with its error.
     */
    public RoomVariableResponse updateRoomVariable(int zoneId, int roomId, String name, boolean valueUpdated, EsObject value, boolean lockStatusUpdated, boolean locked) {
        RoomVariableResponse response = new RoomVariableResponse();

        try {
            roomManager.updateRoomVariable(zoneId, roomId, name, valueUpdated, value, lockStatusUpdated, locked, null);
            response.setStatus(PluginApiResponse.Status.Success);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);

        } catch (RoomVariableException e) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);
            response.addError(e.getError());
        }

        return response;
    }

    /**
     * The null first argument is the acting user, matching the other plugin-side room variable
     * calls.
     */
    public RoomVariableResponse deleteRoomVariable(int zoneId, int roomId, String name) {
        RoomVariableResponse response = new RoomVariableResponse();

        try {
            roomManager.deleteRoomVariable(null, zoneId, roomId, name);
            response.setStatus(PluginApiResponse.Status.Success);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);

        } catch (RoomVariableException e) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.setZoneId(zoneId);
            response.setRoomId(roomId);
            response.setName(name);
            response.addError(e.getError());
        }

        return response;
    }

    /**
     * Returns null for a missing zone or room, which callers can tell apart from an empty list for
     * a room without variables. The result is a fresh ArrayList, so changing it does not change
     * the room's own collection.
     */
    public Collection<ReadOnlyRoomVariable> getRoomVariables(int zoneId, int roomId) {
        Zone zone = roomManager.getZone(zoneId);
        if (zone == null) {
            return null;
        }
        
        Room room = zone.getRoom(roomId);
        if (room == null) {
            return null;
        }
        
        return new ArrayList<ReadOnlyRoomVariable>(room.getRoomVariables());
    }

    /**
     * Returns null for a missing zone or room; otherwise returns whatever the room returns for
     * that name.
     */
    public ReadOnlyRoomVariable getRoomVariable(int zoneId, int roomId, String name) {
        Zone zone = roomManager.getZone(zoneId);
        if (zone == null) {
            return null;
        }
        
        Room room = zone.getRoom(roomId);
        if (room == null) {
            return null;
        }
        
        return room.getRoomVariable(name);
    }

    /**
     * Creation runs the extension's created-variable handler chain before the user is touched.
     * Handlers may reject the change or rewrite the context's name, value or action. The variable
     * is stored only if the chain did not fail and the action is still VariableCreated. Every
     * failure, including a rejection by a handler, is reported as UserVariableAlreadyExists.
     */
    private UserVariableResponse createUserVariable(String userName, String name, EsObject value) {
        User user = getUserByUserName(userName);
        UserVariableResponse response = new UserVariableResponse();
        if (user == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            return response;
        } else {
            UserVariableUpdateContext context = new UserVariableUpdateContext(user, name, value);
            ChainAction action = extensionManager.executeUserVariableCreated(context);
            boolean successful;
            if (action == ChainAction.Fail) {
                successful = false;
            } else {
                // Built from the context rather than the method parameters, because handlers may
                // have rewritten the name or value.
                UserVariable uv = new UserVariable(context.getVariableName(), context.getVariableValue());
                // A handler that changes the context's action to anything else cancels the
                // creation.
                if (context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableCreated) {
                    // this updates the user object
                    successful = user.addVariable(uv);
                    if (successful) {
                        // The event is published only after the user object has accepted the
                        // variable, so listeners never hear about a variable that was not stored.
                        eventManager.variableCreated(context);
                    }
                } else {
                    // the action is not VariableCreated
                    successful = false;
                }

            }
            if (successful) {
                response.setStatus(PluginApiResponse.Status.Success);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.UserVariableAlreadyExists);
            }
            return response;
        }
    }

    /**
     * Precondition: the variable must already exist, because its old value is read without a null
     * check. createOrUpdateUserVariable, the only caller shown, checks this before calling.
     */
    private UserVariableResponse updateUserVariable(String userName, String variableName, EsObject value) {
        User user = getUserByUserName(userName);
        UserVariableResponse response = new UserVariableResponse();
        if (user == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            return response;
        } else {
            UserVariable oldVariable = user.getVariable(variableName);
            // The context carries both the new and the old value, so update handlers can compare
            // them or rewrite the new one.
            UserVariableUpdateContext context = new UserVariableUpdateContext(user, variableName, value, oldVariable.getValue());
            ChainAction action = extensionManager.executeUserVariableUpdated(context);
            boolean successful;
            if (action == ChainAction.Fail) {
                successful = false;
            } else {
                UserVariable uv = new UserVariable(context.getVariableName(), context.getVariableValue());
                // As with creation, the update goes ahead only if the handlers left the action as
                // VariableUpdated; otherwise it counts as a failure.
                if (context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableUpdated) {
                    // this updates the user object
                    successful = user.updateVariable(uv);
                    if (successful) {
                        eventManager.variableUpdated(context);
                    }
                } else {
                    // the action is not VariableUpdated
                    successful = false;
                }
            }
            // Every failure path, including a handler rejection, is reported as
            // UserVariableDoesNotExist.
            if (successful) {
                response.setStatus(PluginApiResponse.Status.Success);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.UserVariableDoesNotExist);
            }
            return response;
        }
    }

    /**
     * Dispatches on whether the variable currently exists: present means update, absent means
     * create. The helpers look the user up again by name, so a user who disappears in between gets
     * the InvalidUserName response from the helper.
     */
    public UserVariableResponse createOrUpdateUserVariable(String userName, String name, EsObject value) {
        User user = getUserByUserName(userName);
        UserVariableResponse response = new UserVariableResponse();
        if (user == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            return response;
        } else {
            if (user.getVariable(name) != null) {
                return updateUserVariable(userName, name, value);
            } else {
                return createUserVariable(userName, name, value);
            }
        }
    }

    /**
     * A missing variable sets the action to Fail without running any handler. The context then
     * stays null, but it is read only when the action is not Fail, and that implies the variable
     * existed and the context was built.
     */
    public UserVariableResponse deleteUserVariable(String userName, String name) {
        User user = getUserByUserName(userName);
        UserVariableResponse response = new UserVariableResponse();
        if (user == null) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            return response;
        } else {
            UserVariable oldVariable = user.getVariable(name);
            UserVariableUpdateContext context = null;
            ChainAction action = ChainAction.OkAndContinue;
            if (oldVariable != null) {
                // A null new value marks this as a deletion, and the old value lets handlers
                // inspect what is being removed.
                context = new UserVariableUpdateContext(user, name, null, oldVariable.getValue());
                action = extensionManager.executeUserVariableDeleted(context);
            } else {
                action = ChainAction.Fail;
            }
            boolean successful;
            if (action == ChainAction.Fail) {
                successful = false;
            } else {
                if (context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableDeleted) {
                    // Removes by the context's name, which a handler may have rewritten, and
                    // publishes the deletion only if the user actually removed something.
                    successful = user.removeVariable(context.getVariableName());
                    if (successful) {
                        eventManager.variableDeleted(context);
                    }
                } else {
                    // the action is not VariableDeleted
                    successful = false;
                }
            }
            if (successful) {
                response.setStatus(PluginApiResponse.Status.Success);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.UserVariableDoesNotExist);
            }
            return response;
        }
    }
    
    /**
     * Returns null for an unknown user; otherwise a fresh list copied from the user's variables.
     */
    public Collection<ReadOnlyUserVariable> getUserVariables(String userName) {
        User user = getUserByUserName(userName);
        if (user == null) {
            return null;
        }
        
        return new ArrayList<ReadOnlyUserVariable>(user.getUserVariables());
    }

    public ReadOnlyUserVariable getUserVariable(String userName, String name) {
        User user = getUserByUserName(userName);
        if (user == null) {
            return null;
        }
        
        return user.getVariable(name);
    }

    /**
     * Each ZoneValue carries only the zone id and name taken from the manager's current zone list.
     */
    public Collection<ZoneValue> getZones() {
        Collection<Zone> zones = roomManager.getZoneList();
        Collection<ZoneValue> zoneValues = new ArrayList<ZoneValue>();

        for (Zone zone : zones) {
            ZoneValue zoneValue = new ZoneValue();
            zoneValue.setZoneId(zone.getZoneId());
            zoneValue.setZoneName(zone.getZoneName());
            zoneValues.add(zoneValue);
        }

        return zoneValues;
    }

    /**
     * An unknown zone, for which the manager returns null, gives an empty list rather than null.
     * getRoomsInZoneByName depends on this because it calls addAll on the result.
     */
    public Collection<RoomValue> getRoomsInZone(int zoneId) {
        Collection<Room> rooms = roomManager.getRoomsByZoneId(zoneId);
        if (rooms == null) {
            return new ArrayList<RoomValue>(0);
        }
        
        Collection<RoomValue> roomValues = new ArrayList<RoomValue>();

        for (Room room : rooms) {
            RoomValue roomValue = room.getRoomValue();
            roomValues.add(roomValue);
        }

        return roomValues;
    }
    
    /**
     * One name can match several zone ids, and the rooms of each are concatenated. For example, a
     * name matching zones 3 and 7 holding 2 and 1 rooms gives 3 RoomValues.
     */
    public Collection<RoomValue> getRoomsInZoneByName(String zoneName) {
        Collection<Integer> zoneList = roomManager.getZonesByName(zoneName);
        if (zoneList == null || zoneList.isEmpty()) {
            return new ArrayList<RoomValue>(0);
        }
        
        Collection<RoomValue> allRooms = new ArrayList<RoomValue>();
        for(int zoneId : zoneList) {
            Collection<RoomValue> rooms = getRoomsInZone(zoneId);
            allRooms.addAll(rooms);
        }
        return allRooms;
    }

    /**
     * Copies only each member's user name into a UserValue. The counting and buddy-matching
     * methods below work from these names.
     */
    public Collection<UserValue> getUsersInRoom(int zoneId, int roomId) {
        Collection<Room.RoomUser> users = roomManager.getUsersInRoom(zoneId, roomId);
        Collection<UserValue> userValues = new ArrayList<UserValue>();
        for (Room.RoomUser user : users) {
            UserValue userValue = new UserValue();
            userValue.setUserName(user.getUserName());
            userValues.add(userValue);
        }

        return userValues;
    }

    /**
     * Returns null when the user is not connected; otherwise a UserValue holding only the name.
     */
    public UserValue getUser(String userName) {
        final ConnectedUser user = getUserFromName(userName);
        UserValue userValue = null;
        if (user != null) {
            userValue = new UserValue();
            userValue.setUserName(user.getUserName());

        }
        return userValue;
    }

    /**
     * Returns null for a user who is not connected. Otherwise it lists one address per client with
     * a known remote address; clients without one are skipped, so the list can be empty.
     */
    public List<InetAddress> getIpForUser(String userName) {
        ConnectedUser user = getUserFromName(userName);
        if (user == null) {
            return null;
        }

        ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();
        for (RegistryClient client : user.getClients()) {
            if (client.getRemoteAddress() != null) {
                addresses.add(client.getRemoteAddress());
            }
        }

        return addresses;
    }

    /**
     * Three outcomes: Success with the value, Failure with UserVariableDoesNotExist when the user
     * has no variable by that name, or Failure with InvalidUserName for an unknown user.
     */
    public UserServerVariableResponse getUserServerVariable(String userName, String variableName) {
        User user = getUserByUserName(userName);
        UserServerVariableResponse response = new UserServerVariableResponse();
        if (user != null) {
            EsObject results = user.getUserServerVariable(variableName);
            if (results != null) {
                response.setStatus(PluginApiResponse.Status.Success);
                response.setValue(results);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.UserVariableDoesNotExist);
            }
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * Succeeds for any known user; neither the name nor the value is checked here.
     */
    public UserServerVariableResponse setUserServerVariable(String userName, String variableName, EsObject variableValue) {
        User user = getUserByUserName(userName);
        UserServerVariableResponse response = new UserServerVariableResponse();
        if (user != null) {
            user.addUserServerVariable(variableName, variableValue);
            response.setStatus(PluginApiResponse.Status.Success);
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * Reports Success for a known user whether or not a variable by that name existed, because
     * this code does not check.
     */
    public UserServerVariableResponse deleteUserServerVariable(String userName, String variableName) {
        User user = getUserByUserName(userName);
        UserServerVariableResponse response = new UserServerVariableResponse();
        if (user != null) {
            user.deleteUserServerVariable(variableName);
            response.setStatus(PluginApiResponse.Status.Success);
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * The variable is keyed by the calling extension's name, so a lookup finds only values stored
     * under that extension. A stored null value cannot be told apart from a missing one: both
     * report UserVariableDoesNotExist.
     */
    public ExtensionBoundUserServerVariableResponse getExtensionBoundUserServerVariable(String userName, String variableName) {
        ExtensionBoundUserServerVariableResponse response = new ExtensionBoundUserServerVariableResponse();
        User user = getUserByUserName(userName);
        if (user != null) {
            Object value = user.getExtensionBoundUserServerVariable(bridge.getExtensionName(), variableName);
            if (value != null) {
                response.setStatus(PluginApiResponse.Status.Success);
                response.setValue(value);
            } else {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.UserVariableDoesNotExist);
            }
        }else{
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }
    
    /**
     * sets a user server variable that is scoped to the current extension.
     * 
     * @param userName name of the user to set the variable on
     * @param variableName name of variable
     * @param variableValue an arbitrary object
     * @return a response describing status and any errors pertaining to setting the variable
     */
    public ExtensionBoundUserServerVariableResponse setExtensionBoundUserServerVariable(String userName, String variableName, Object variableValue) {
        User user = getUserByUserName(userName);
        ExtensionBoundUserServerVariableResponse response = new ExtensionBoundUserServerVariableResponse();
        if (user != null) {
            user.addExtensionBoundUserServerVariable(bridge.getExtensionName(), variableName, variableValue);
            response.setStatus(PluginApiResponse.Status.Success);
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * deletes a user server variable that is scoped to the current extension.
     * 
     * @param userName name of user
     * @param variableName name of variable to delete
     * @return a response describing status and any errors pertaining to deleting the variable
     */
    public ExtensionBoundUserServerVariableResponse deleteExtensionBoundUserServerVariable(String userName, String variableName) {
        User user = getUserByUserName(userName);
        ExtensionBoundUserServerVariableResponse response = new ExtensionBoundUserServerVariableResponse();
        if (user != null) {
            user.deleteExtensionBoundUserServerVariable(bridge.getExtensionName(), variableName);
            response.setStatus(PluginApiResponse.Status.Success);
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * Returns -1 for an unknown user name, in contrast with userIdForName, which returns null.
     */
    protected long getUserIdFromName(String userName) {
        long results = -1;
        User user = people.getUserByUserName(userName);
        if (user != null) {
            results = user.getUserId();
        }
        return results;
    }

    /**
     * Unknown names contribute -1 entries, so the output keeps the input's size and order. For
     * example, ["a","x"] with x unknown gives [id of a, -1].
     */
    protected Collection<Long> getUserIdsFromNameList(Collection<String> userNames) {
        List<Long> arrayOut = new ArrayList<Long>(userNames.size());
        for (String nameIn : userNames) {
            arrayOut.add(getUserIdFromName(nameIn));
        }
        return arrayOut;
    }

    /**
     * Unknown or disconnected names contribute null entries, keeping the output aligned with the
     * input.
     */
    protected Collection<ConnectedUser> getUsersFromNameList(Collection<String> userNames) {
        List<ConnectedUser> arrayOut = new ArrayList<ConnectedUser>(userNames.size());
        for (String nameIn : userNames) {
            arrayOut.add(getUserFromName(nameIn));
        }
        return arrayOut;
    }

    /**
     * True only when a User record exists and is not marked dropped. A record kept after a drop
     * counts as logged out.
     */
    public boolean isUserLoggedIn(String userName) {
        boolean results = false;
        User user = people.getUserByUserName(userName);
        if (user != null) {
            if (!user.isDropped()) {
                results = true;
            }
        }
        return results;
    }

    /**
     * Resolves this extension's Extension by name on every call, so any caller whose bridge
     * reports the same extension name reads and writes the same variables.
     */
    public Object getExtensionBoundServerVariable(Object key) {
        Extension extension = bridge.getExtensionManager().getExtension(bridge.getExtensionName());
        return extension.getExtensionBoundServerVariable(key);       
    }
    
    public void putExtensionBoundServerVariable(Object key, Object variable) {
        Extension extension = bridge.getExtensionManager().getExtension(bridge.getExtensionName());
        extension.putExtensionBoundServerVariable(key, variable);        
    }

    /**
     * Objects come from the named factory of the caller's extension and are returned with
     * releaseManagedObject using the same factory name.
     */
    public Object acquireManagedObject(String factoryName, EsObjectRO parameters) {
        Extension extension = bridge.getExtensionManager().getExtension(bridge.getExtensionName());
        return extension.acquireObject(factoryName, parameters);     
    }
    
    public void releaseManagedObject(String factoryName, Object object) {
        Extension extension = bridge.getExtensionManager().getExtension(bridge.getExtensionName());
        extension.releaseObject(factoryName, object);
    }

    /**
     * Returns a room plugin only if it belongs to the caller's own extension. A missing plugin and
     * a plugin from another extension both throw a RuntimeException naming the plugin, extension,
     * zone and room.
     */
    public Plugin getRoomPlugin(int zoneId, int roomId, String pluginName) {
        PluginBridge pluginBridge = roomManager.findPlugin(zoneId, roomId, pluginName);
        if (pluginBridge != null && pluginBridge.getExtensionName().equals(bridge.getExtensionName())) {
            return pluginBridge.getPluginEngine().getPlugin();
        } else {
            // not found, or from a different extension
            throw new RuntimeException("Unable to find a room level plugin named '" + pluginName + "' from extension '" + bridge.getExtensionName() + "' in zone: " + zoneId + ", room: " + roomId);
        }
    }

    /**
     * A kick is a non-ban eviction whose duration is -1.
     */
    public void kickUserFromRoom(String userName, int zoneId, int roomId, String reason) {
        kickOrBanFromRoom(userName, zoneId, roomId, reason, false, -1);
    }

    /**
     * A ban passes the caller's duration, which is placed on the evict request only in the ban
     * case.
     */
    public void banUserFromRoom(String userName, int zoneId, int roomId, int duration, String reason) {
        kickOrBanFromRoom(userName, zoneId, roomId, reason, true, duration);
    }

    /**
     * Builds an evict request message and gives it to the room manager with a null first argument
     * and -1. An unknown or disconnected user is ignored without any log or error.
     */
    private void kickOrBanFromRoom(String userName, int zoneId, int roomId, String reason, boolean isBan, int duration) {
        ConnectedUser evictedUser = getUserFromName(userName);
        if (evictedUser != null) {
            ClientEvictUserFromRoomRequestMessage message = new ClientEvictUserFromRoomRequestMessage();
            if (isBan) {
                message.setBan(true);
                message.setDuration(duration);
            } else {
                message.setBan(false);
            }
            message.setZoneId(zoneId);
            message.setRoomId(roomId);
            message.setReason(reason);

            this.roomManager.evictUser(null, evictedUser, -1, message);
        }
    }

    /**
     * Kicks the connected user from the server; logs a warning when the user is unknown.
     * To also drop each of the user's clients, use evictUserFromServer.
     */
    public void kickUserFromServer(String userName, EsObjectRO reason) {
        ConnectedUser user = getUserFromName(userName);
        if (null != user) {
            user.kick(ErrorType.UserKickedFromServer, reason);
        } else {
            logger.warn("cannot kick unknown user {}", userName);
        }
    }

    /**
     * Kicks the user and drops each of their clients; when the user is not connected,
     * removes them as a ghost user.
     */
    public void evictUserFromServer(String userName, EsObjectRO reason) {
        ConnectedUser user = getUserFromName(userName);
        if (null != user) {
            user.kick(ErrorType.UserKickedFromServer, reason);
            // The connected user is looked up once, and each of that user's clients is reported
            // dropped with the same error type used for the kick.
            for (RegistryClient client : user.getClients()) {
                people.clientDropped(client.getClientId(), ErrorType.UserKickedFromServer);
            }
        } else {
            people.removeGhostUser(userName);
        }
    }

    /**
     * Follows the same rule as getRoomPlugin: a missing plugin and a plugin from a different
     * extension both throw.
     */
    public Plugin getServerPlugin(String pluginName) {
        PluginBridge pluginBridge = bridge.getExtensionManager().findServerPlugin(pluginName);
        if (pluginBridge != null && pluginBridge.getExtensionName().equals(bridge.getExtensionName())) {
            return pluginBridge.getPluginEngine().getPlugin();
        } else {
            // not found, or from a different extension
            throw new RuntimeException("Unable to find a server level plugin named '" + pluginName + "' from extension '" + bridge.getExtensionName() + "'");
        }
    }

    /**
     * Unlike getServerPlugin, this may call a server plugin from any extension, but the target's
     * engine must support interop. A missing plugin and an engine without interop raise different
     * RuntimeExceptions.
     */
    public EsObject callServerPlugin(String pluginName, EsObjectRO parameters) {
        PluginBridge pluginBridge = bridge.getExtensionManager().findServerPlugin(pluginName);
        if (pluginBridge == null) {
            throw new RuntimeException("Unable to find a server level plugin named '" + pluginName + "'");
        }
        if (!pluginBridge.getPluginEngine().isInteropSupported()) {
            throw new RuntimeException("The specified plugin, '" + pluginName + "', doesn't support interop!");
        }

        return pluginBridge.pluginInterop(parameters);
    }
    
    /**
     * Room-level counterpart of callServerPlugin, with the same two checks and no restriction to
     * the caller's extension.
     */
    public EsObject callRoomPlugin(int zoneId, int roomId, String pluginName, EsObjectRO parameters) {
        PluginBridge pluginBridge = roomManager.findPlugin(zoneId, roomId, pluginName);
        if (pluginBridge == null) {
            throw new RuntimeException("Unable to find a room level plugin named '" + pluginName + "' in zone: " + zoneId + ", room: " + roomId);
        }
        if (!pluginBridge.getPluginEngine().isInteropSupported()) {
            throw new RuntimeException("The specified plugin, '" + pluginName + "', doesn't support interop!");
        }

        return pluginBridge.pluginInterop(parameters);
    }
    
    /**
     * Schedules the work with zero delay, so the method returns at once. The request runs on an
     * executor thread, and the bridge decides how the callback is invoked with the results. The
     * parameters are final because the anonymous Runnable captures them.
     */
    public void callUrl(final String url, final boolean isPOST, final Map<String, String> parameters, final HttpCallback callback) {
        scheduler.schedule(new Runnable() {

            public void run() {
                HttpResults results = HttpTools.makeHttpCall(url, isPOST, parameters);
                bridge.executeHttpCallback(results, callback);
            }
        }, 0, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Wraps the script function name in a callback bound to this bridge, then follows the
     * asynchronous path.
     */
    public void callUrlFromScript(String url, boolean isPOST, Map<String, String> parameters, String callbackName) {
        callUrl(url, isPOST, parameters, new ScriptHttpCallback(bridge, callbackName));
    }

    /**
     * Same HTTP call as callUrl, but it runs on the caller's thread and blocks until results are
     * available.
     */
    public HttpResults blockAndCallUrl(String url, boolean isPOST, Map<String, String> parameters) {
        return HttpTools.makeHttpCall(url, isPOST, parameters);
    }

    /**
     * The returned id is the handle to pass to cancelScheduledExecution.
     */
    public int scheduleExecution(int interval, int numberOfTimes, ScheduledCallback callback) {
        return bridge.scheduleExecution(interval, numberOfTimes, callback);
    }

    /**
     * Script variant that wraps the named script function in a callback bound to this bridge.
     */
    public int scheduleExecutionFromScript(int interval, int numberOfTimes, String callbackName) {
        return scheduleExecution(interval, numberOfTimes, new ScriptScheduledCallback(bridge, callbackName));
    }

    public void cancelScheduledExecution(int id) {
        bridge.cancelScheduledExecution(id);
    }

    public String getName() {
        return bridge.getName();
    }

    public String getHandle() {
        return bridge.getHandle();
    }

    public String getExtensionName() {
        return bridge.getExtensionName();
    }

    public void registerGameConfiguration(String gameType, GameConfiguration configuration) {
        gameManager.registerGameConfiguration(gameType, configuration);
    }

    public void unregisterGameConfiguration(String gameType, boolean clearGamesByType) {
        gameManager.unregisterGameConfiguration(gameType, clearGamesByType);
    }

    /**
     * Copies the names into an array in iteration order and uses the strict array variant.
     */
    public GameManagerResponse createGameForUsers(String gameType, Collection<String> users, String zoneName, String password, boolean locked, boolean hidden, EsObject gameDetails) {
        return createGameForUsers(gameType, users.toArray(new String[users.size()]), zoneName, password, locked, hidden, gameDetails);
    }
    
    /**
     * Strict variant: an empty list gives InvalidParameters, the first name must create the game,
     * and the game is created unlocked and visible. Each later user joins with the password, and
     * the first failed join is returned as is, leaving the game and the earlier joins in place.
     * Lock and hidden state are applied only after every join has succeeded, and the creation
     * response, which holds the game id, is returned.
     */
    public GameManagerResponse createGameForUsers(String gameType, String[] users, String zoneName, String password, boolean locked, boolean hidden, EsObject gameDetails) {
        if (users.length == 0) {
            return new GameManagerResponse(false, ErrorType.InvalidParameters);
        }
        
        // the first one must be able to create the game
        GameManagerResponse response = gameManager.createGame(gameType, getUserByUserName(users[0]), zoneName, password, false, false, gameDetails);
        if (!response.isSuccessful()) {
            return response;
        }
        
        int gameId = response.getGameId();
        // all others will try to join the game and as soon as one fails, it will exit and return the failed response
        if (users.length > 1) {
            for (int i=1; i<users.length; i++) {
                GameManagerResponse tempResponse = gameManager.joinGame(gameId, getUserByUserName(users[i]), password);
                if (!tempResponse.isSuccessful()) {
                    return tempResponse;
                }
            }
        }
        
        // now set the hidden and locked properties
        if (locked) {
            gameManager.updateGameLock(gameId, locked);
        }
        if (hidden) {
            gameManager.setGameHiddenState(gameId, hidden);
        }
        
        return response;
    }

    /**
     * Lenient variant: users are tried in order until one manages to create the game. Unknown
     * users are skipped and leave the previous response in place. For example, ["ghost","a","b"]:
     * ghost is unknown, a creates the game, and b then joins. If nobody creates it, the last
     * creation response is returned, or a GenericError failure when no name was known.
     */
    public GameManagerResponse carefullyCreateGameForUsers(String gameType, Collection<String> users, String zoneName, String password, boolean locked, boolean hidden, EsObject gameDetails) {
        if (users.size() == 0) {
            return new GameManagerResponse(false, ErrorType.InvalidParameters);
        }
        
        int gameId = -1;
        String[] userList = users.toArray(new String[users.size()]);
        int ptr = 0;
        GameManagerResponse response = new GameManagerResponse(false, ErrorType.GenericError);
        while (gameId < 0 && ptr < userList.length) {
            String username = userList[ptr];
            User user = getUserByUserName(username);
            if (user != null) {
                // the first one able to create the game, will create it
                response = gameManager.createGame(gameType, user, zoneName, password, false, false, gameDetails);
            }
            if (response.isSuccessful()) {
                gameId = response.getGameId();
            }
            ptr++;
        }
        if (!response.isSuccessful()) {
            return response;
        }
        
        // all others try to join the game; failed joins are ignored
        if (ptr < userList.length) {
            // Joining starts right after the creator, so the creator is not joined twice. Users
            // earlier in the list who failed to create the game are not retried as joiners, and
            // failed joins are ignored.
            for (int ii=ptr; ii<userList.length; ii++) {
                String username = userList[ii];
                User user = getUserByUserName(username);
                if (user != null) {
                    gameManager.joinGame(gameId, user, password);
                }
            }
        }
        
        // now set the hidden and locked properties
        if (locked) {
            gameManager.updateGameLock(gameId, locked);
        }
        if (hidden) {
            gameManager.setGameHiddenState(gameId, hidden);
        }

        return response;
    }

    /**
     * An unknown name gives InvalidUserName without calling the game manager.
     */
    public GameManagerResponse joinUserToGame(int gameId, String username, String password) {
        User user = getUserByUserName(username);
        if (user == null) {
            return new GameManagerResponse(false, ErrorType.InvalidUserName);
        } else {
            return gameManager.joinGame(gameId, user, password);
        }
    }

    /**
     * These overloads differ only in whether the lock state goes into the SearchCriteria; the
     * quick-join and buddy searches below use locked false.
     */
    public GameRO[] findGames(String gameType, EsObject gameDetails) {
        return findGames(new SearchCriteria(gameType, gameDetails));
    }

    public GameRO[] findGames(String gameType, boolean locked, EsObject gameDetails) {
        return findGames(new SearchCriteria(gameType, locked, gameDetails));
    }

    protected GameRO[] findGames(SearchCriteria criteria) {
        return gameManager.findGames(criteria);
    }

    /**
     * Returns the live ConnectedUser (null when not connected), used where clients or room
     * membership matter. getUserByUserName below returns the User record for profile and variable
     * data.
     */
    protected ConnectedUser getUserFromName(String userName) {
        return people.getConnectedUser(userName);
    }

    protected User getUserByUserName(String userName) {
        return people.getUserByUserName(userName);
    }

    /**
     * Single funnel for batched fan-out sends, used by the multi-user and global plugin messages.
     */
    private void deliver(DeliveryRequest deliveryRequest) {
        gateways.processDeliveryRequest(deliveryRequest);
    }

    /**
     * A boxed Long, so an unknown user gives null instead of the -1 sentinel that
     * getUserIdFromName uses.
     */
    public Long userIdForName(String userName) {
        User user = people.getUserByUserName(userName);
        return null == user ? null : user.getUserId();
    }

    public String userNameForId(long userId) {
        User user = people.getUserById(userId);
        return null == user ? null : user.getUserName();
    }

    public EsFileSystemApi getFileSystemApi() {
        return fileSystem;
    }

    public int getUserCount() {
        return people.getUserCount();
    }

    /**
     * Returns a fixed string literal rather than reading the value from anywhere.
     */
    public String getServerVersion() {
        return "5.4.0";
    }

    public int getZoneCount() {
        return roomManager.getZoneCount();
    }

    public int getRoomCount() {
        return roomManager.getRoomCount();
    }

    public long getServerUptime() {
        return extensionManager.getServerUptime();
    }

    /**
     * Formats uptime as DDDD:HH:MM with seconds dropped. For example, 90,061,000 ms gives 1 day
     * remaining 3,661,000, then 1 hour remaining 61,000, then 1 minute, so "0001:01:01". Counts of
     * more than 9999 days print with extra digits, because DecimalFormat pads but does not
     * truncate.
     */
    public String getServerUptimeString() {
        // get elapsed time
        long elapsed = getServerUptime();

        StringBuilder output = new StringBuilder();

        NumberFormat n4Formatter = new DecimalFormat("0000");
        NumberFormat n2Formatter = new DecimalFormat("00");

        // days
        int days = (int) Math.floor(elapsed / 86400000);
        output.append(n4Formatter.format(days));
        output.append(":");

        // hours
        elapsed = elapsed % 86400000;
        int hours = (int) Math.floor(elapsed / 3600000);
        output.append(n2Formatter.format(hours));
        output.append(":");

        // minutes
        elapsed = elapsed % 3600000;
        int minutes = (int) Math.floor(elapsed / 60000);
        output.append(n2Formatter.format(minutes));
        return output.toString();
    }

    /**
     * One private-message event is built per user, with no sender name set. The return value is
     * the number of users in the snapshot taken before sending.
     */
    public int sendGlobalPrivateMessage(String message) {
        Collection<ConnectedUser> users = people.getAllConnectedUsers();
        for (ConnectedUser user : users) {
            ClientPrivateMessageEvent ev = new ClientPrivateMessageEvent();
            ev.setMessage(message);
            gateways.sendMessageToUser(ev, user);
        }
        return users.size();
    }

    /**
     * A single event is shared by all connected users and sent as one batched delivery. It is
     * stamped the same way as the other plugin messages, and the count comes from the same
     * snapshot.
     */
    public int sendGlobalPluginMessage(EsObjectRO variables) {
        Collection<ConnectedUser> users = people.getAllConnectedUsers();
        
        ClientPluginMessageEvent event = new ClientPluginMessageEvent();
        event.setPluginName(bridge.getName());
        event.setParameters(variables);
        event.setSentToRoom(false);
        if (bridge.isRoomLevel()) {
            event.setRoomLevelPlugin(true);
            event.setOriginRoomId(bridge.getRoomId());
            event.setOriginZoneId(bridge.getZoneId());
        }
               
        DeliveryRequest deliveryRequest = new DeliveryRequest(event, users);
        deliver(deliveryRequest);

        return users.size();
    }

    public List<String> getGameTypesRegistered() {
        return gameManager.getGameTypeList();
    }

    /**
     * An unknown name passes a null user straight to the buddy manager; this method does not check
     * for it.
     */
    public List<String> getBuddies(String userName) {
        User user = getUserByUserName(userName);
        return buddyListManager.getBuddies(user);
    }

    /**
     * True when the buddy manager finds an entry for the pair. getBuddyEsObject below returns the
     * entry's EsObject, or null when there is no entry.
     */
    public boolean isBuddy(String userName, String buddyName) {
        User user = getUserByUserName(userName);
        BuddyListEntry ble = buddyListManager.getBuddy(user, buddyName);
        return ble != null;
    }

    public EsObject getBuddyEsObject(String userName, String buddyName) {
        User user = getUserByUserName(userName);
        BuddyListEntry ble = buddyListManager.getBuddy(user, buddyName);
        if (ble == null) {
            return null;
        }

        return ble.getEsObject();
    }

    public List<String> getAllLanguageFilterNames() {
        return languageFilterManager.getAllLanguageFilterNames();
    }

    public List<String> getAllFloodingFilterNames() {
        return roomManager.getAllFloodingFilterNames();
    }

    /**
     * Returns null for an unknown user; the setter below ignores unknown users silently.
     */
    public String getPermissionSetId(String userName) {
        User user = getUserByUserName(userName);
        if (user == null) {
            return null;
        }
        return user.getPermissionSetId();
    }

    public void setPermissionSetId(String userName, String id) {
        User user = getUserByUserName(userName);
        if (user == null) {
            return;
        }
        user.setPermissionSetId(id);
    }

    /**
     * Keeps the buddies that isUserLoggedIn accepts (a record exists and is not dropped),
     * preserving the buddy list's order. Each buddy is looked up separately.
     */
    public List<String> getBuddiesOnline(String userName) {
        List<String> list = new ArrayList<String>();
        List<String> allBuddies = getBuddies(userName);
        for (String buddy : allBuddies) {
            if (isUserLoggedIn(buddy)) {
                list.add(buddy);
            }
        }
        return list;
    }

    /**
     * First tries an open game that has an online buddy in it, joining with an empty password. If
     * there is no such game or the join fails, it falls back to quickJoinGameForUser, which may
     * create a new game.
     */
    public GameManagerResponse quickJoinGameWithBuddyForUser(String userName, String gameType, String zoneName, EsObject gameDetails) {
        GameRO game = findOneGameWithBuddies(userName, gameType, gameDetails);
        GameManagerResponse gmr = null;
        if (game != null) {
            gmr = joinUserToGame(game.getId(), userName, "");
        }
        
        if (gmr != null && gmr.isSuccessful()) {
            return gmr;
        }
               
        return quickJoinGameForUser(userName, gameType, zoneName, gameDetails);        
    }

    /**
     * Searches unlocked games that match the details and joins the first one the manager returns.
     * With none, it creates a game for this user alone through the lenient path: empty password,
     * unlocked, visible.
     */
    public GameManagerResponse quickJoinGameForUser(String userName, String gameType, String zoneName, EsObject gameDetails) {
        GameRO[] gameList = findGames(gameType, false, gameDetails);

        if (gameList.length < 1) {
            // no open game found, create one
            List<String> users = new ArrayList<String>();
            users.add(userName);
            return carefullyCreateGameForUsers(gameType, users, zoneName, "", false, false, gameDetails);
        } else {
            return joinUserToGame(gameList[0].getId(), userName, "");
        }
    }

    /**
     * The response first records every online buddy, then scans each open game's room members
     * against that set. A game with two buddies in it is added once per buddy. The response stays
     * empty of games when no buddy is online or no game matches.
     */
    public FindGamesWithBuddiesResponse findAllGamesWithBuddies(String userName, String gameType, EsObject gameDetails) {
        FindGamesWithBuddiesResponse response = new FindGamesWithBuddiesResponse();

        List<String> buddiesOnline = getBuddiesOnline(userName);
        if (buddiesOnline == null || buddiesOnline.isEmpty()) {
            return response;
        }

        for (String buddy : buddiesOnline) {
            response.addBuddy(buddy);
        }

        GameRO[] gameList = findGames(gameType, false, gameDetails);
        if (gameList.length < 1) {
            return response;
        }

        for (GameRO game : gameList) {
            Collection<UserValue> usersInGame = getUsersInRoom(game.getZoneId(), game.getRoomId());
            for (UserValue user : usersInGame) {
                if (response.isBuddy(user.getUserName())) {
                    response.addGame(user.getUserName(), game);
                }
            }
        }
        return response;

    }

    /**
     * Same scan as findAllGamesWithBuddies, but it returns the first game, in manager order, that
     * has any online buddy in it. The response object serves only as the buddy set.
     */
    public GameRO findOneGameWithBuddies(String userName, String gameType, EsObject gameDetails) {
        FindGamesWithBuddiesResponse response = new FindGamesWithBuddiesResponse();

        List<String> buddiesOnline = getBuddiesOnline(userName);
        if (buddiesOnline == null || buddiesOnline.isEmpty()) {
            return null;
        }

        for (String buddy : buddiesOnline) {
            response.addBuddy(buddy);
        }

        GameRO[] gameList = findGames(gameType, false, gameDetails);
        if (gameList.length < 1) {
            return null;
        }

        for (GameRO game : gameList) {
            Collection<UserValue> usersInGame = getUsersInRoom(game.getZoneId(), game.getRoomId());
            for (UserValue user : usersInGame) {
                if (response.isBuddy(user.getUserName())) {
                    return game;
                }
            }
        }
        return null;
    }

    /**
     * Distinct mode counts unique user names across the zone's rooms; otherwise it sums each
     * room's member count, so a user in two rooms counts twice. For example, rooms A {x,y} and B
     * {y} give 2 when distinct and 3 otherwise. An unknown zone gives 0.
     */
    public int getUserCountByZoneId(int zoneId, boolean distinct) {
        Zone zone = roomManager.getZone(zoneId);
        if (zone == null) {
            return 0;
        }


        Set<String> users = new HashSet<String>();
        int count = 0;
        for (Room room : zone.getRooms()) {
            if (distinct) {
                Collection<UserValue> userValues = getUsersInRoom(zoneId, room.getRoomId());
                for (UserValue uv : userValues) {
                    users.add(uv.getUserName());
                }
            } else {
                count += room.getRoomMemberCount();
            }
        }

        if (distinct) {
            count = users.size();
        }
        
        return count;
    }

    /**
     * The name can match several zones. In distinct mode one name set spans all of them, so a user
     * present in two same-named zones counts once. Zone ids that no longer resolve are skipped.
     */
    public int getUserCountByZoneName(String zoneName, boolean distinct) {
        List<Integer> zones = roomManager.getZonesByName(zoneName);
        if (zones == null || zones.isEmpty()) {
            return 0;
        }

        Set<String> users = new HashSet<String>();
        int count = 0;
        for (int zoneId : zones) {
            Zone zone = roomManager.getZone(zoneId);
            if (zone == null) {
                continue;
            }
            for (Room room : zone.getRooms()) {
                if (distinct) {
                    Collection<UserValue> userValues = getUsersInRoom(zoneId, room.getRoomId());
                    for (UserValue uv : userValues) {
                        users.add(uv.getUserName());
                    }
                } else {
                    count += room.getRoomMemberCount();
                }
            }
        }

        if (distinct) {
            count = users.size();
        }

        return count;
    }

    /**
     * Counts the members of each game's room. Null games and empty rooms are skipped, and in
     * distinct mode one name set spans every game of the type.
     */
    public int getUserCountByGameType(String gameType, boolean distinct) {
        Set<String> users = new HashSet<String>();
        int count = 0;

        List<GameRO> games = gameManager.getGamesForGameType(gameType);
        if (games == null || games.isEmpty()) {
            return 0;
        }

        for (GameRO game : games) {
            if (game == null) {
                continue;
            }

            Collection<UserValue> userValues = getUsersInRoom(game.getZoneId(), game.getRoomId());
            if (userValues == null || userValues.isEmpty()) {
                continue;
            }

            if (distinct) {
                for (UserValue uv : userValues) {
                    users.add(uv.getUserName());
                }
            } else {
                count += userValues.size();
            }
        }

        if (distinct) {
            count = users.size();
        }

        return count;
    }

    public void setSuppressBuddyEventsForUser(String userName, boolean value) {
        people.setSuppressBuddyEventsForUser(userName, value);
    }

    public boolean isSuppressBuddyEventsForUser(String userName) {
        return people.isSuppressBuddyEventsForUser(userName);
    }

    /**
     * A list of names copied from a snapshot of connected users; getConnectedUsers below builds
     * the same result.
     */
    public Collection<String> getAllConnectedUsers() {
        Collection<String> allUsers = new ArrayList<String>();
        Collection<ConnectedUser> allConnectedUsers = people.getAllConnectedUsers();
        for (ConnectedUser user : allConnectedUsers) {
            allUsers.add(user.getUserName());
        }
        return allUsers;
    }

    public long getIdleMillisecondsForUser(String userName) {
        return people.getIdleMillisecondsForUser(userName);
    }

    public int getUserIdleDisconnectTimeSeconds() {
        return people.getUserIdleDisconnectTimeSeconds();
    }

    public Map<String, Integer> getGameCountByType() {
        return gameManager.getGameCountByType();
    }

    /**
     * Returns null when the user is not connected; otherwise one RoomValue per joined room, in the
     * order the user reports them.
     */
    public List<RoomValue> getUserJoinedRooms(String userName) {
        ConnectedUser user = people.getConnectedUser(userName);
        if (user == null) {
            return null;
        }

        List<RoomValue> roomValues = new ArrayList<RoomValue>();
        Collection<Room> rooms = user.getJoinedRooms();
        for (Room room : rooms) {
            RoomValue rv = room.getRoomValue();
            roomValues.add(rv);
        }

        return roomValues;
    }

    /**
     * A room with a negative game id is not a game and is skipped, as are ids the game manager no
     * longer knows.
     */
    public List<GameRO> getUserJoinedGames(String userName) {
        ConnectedUser user = people.getConnectedUser(userName);
        if (user == null) {
            return null;
        }

        List<GameRO> games = new ArrayList<GameRO>();
        Collection<Room> rooms = user.getJoinedRooms();
        for (Room room : rooms) {
            if (room.getGameId() < 0) {
                continue;
            }
            GameRO g = gameManager.getGameById(room.getGameId());
            if (g != null) {
                games.add(g);
            }
        }

        return games;
    }

    /**
     * This and the two idle-kicking methods below do nothing when the user is not connected.
     */
    public void suspendIdleKickingForUser(String userName) {
        ConnectedUser user = people.getConnectedUser(userName);
        if (user != null) {
            user.suspendIdleKicking();
        }
    }

    public void resumeIdleKickingForUser(String userName) {
        ConnectedUser user = people.getConnectedUser(userName);
        if (user != null) {
            user.resumeIdleKicking();
        }
    }

    public void setAutoIdleKickingForUser(String userName, boolean value) {
        ConnectedUser user = people.getConnectedUser(userName);
        if (user != null) {
            user.setAutoResumeIdleKicking(value);
        }
    }

    /**
     * The response starts as Failure, so each early return only adds its error. The zone, the room
     * and the user's membership are checked in that order. An unknown user and a connected
     * non-member both report UserNotJoinedToRoom.
     */
    public PluginApiResponse grantOperatorStatus(String userName, int zoneId, int roomId) {
        Zone zone = roomManager.getZone(zoneId);
        PluginApiResponse response = new PluginApiResponse();

        response.setStatus(PluginApiResponse.Status.Failure);
        if (zone == null) {
            response.addError(ErrorType.ZoneNotFound);
            return response;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            response.addError(ErrorType.RoomNotFound);
            return response;
        }
        
        ConnectedUser user = people.getConnectedUser(userName);
        if (user == null || !room.isRoomMember(user)) {
            response.addError(ErrorType.UserNotJoinedToRoom);
            return response;
        }
        
        room.grantOperatorStatus(user);
        response.setStatus(PluginApiResponse.Status.Success);
        return response;
    }

    /**
     * Makes the same three checks, in the same order, as grantOperatorStatus before revoking.
     */
    public PluginApiResponse revokeOperatorStatus(String userName, int zoneId, int roomId) {
        Zone zone = roomManager.getZone(zoneId);
        PluginApiResponse response = new PluginApiResponse();

        response.setStatus(PluginApiResponse.Status.Failure);
        if (zone == null) {
            response.addError(ErrorType.ZoneNotFound);
            return response;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            response.addError(ErrorType.RoomNotFound);
            return response;
        }
        
        ConnectedUser user = people.getConnectedUser(userName);
        if (user == null || !room.isRoomMember(user)) {
            response.addError(ErrorType.UserNotJoinedToRoom);
            return response;
        }
        
        room.revokeOperatorStatus(user);
        response.setStatus(PluginApiResponse.Status.Success);
        return response;
    }

    /**
     * Returns false for a missing zone, a missing room or a user who is not a member, and
     * otherwise returns the room's own answer.
     */
    public boolean isRoomOperator(String userName, int zoneId, int roomId) {
        Zone zone = roomManager.getZone(zoneId);
        if (zone == null) {
            return false;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            return false;
        }
        
        ConnectedUser user = people.getConnectedUser(userName);
        if (user == null || !room.isRoomMember(user)) {
            return false;
        }
        
        return room.isRoomOperator(user);
    }

    /**
     * Returns null for a missing zone or room, which can be told apart from an empty list when the
     * room has no operators.
     */
    public List<String> getRoomOperators(int zoneId, int roomId) {
        List<String> list = new ArrayList<String>();
        Zone zone = roomManager.getZone(zoneId);
        if (zone == null) {
            return null;
        }
        Room room = zone.getRoom(roomId);
        if (room == null) {
            return null;
        }
        
        Collection<Room.RoomUser> users = room.getRoomMembers();
        for(Room.RoomUser ru : users) {
            if (ru.isOperator()) {
                list.add(ru.getUserName());
            }
        }
        
        return list;
    }

    /**
     * Returns the user's collection as given, without the defensive copy that getUserVariables
     * makes.
     */
    public Collection<ReadOnlyUserServerVariable> getUserServerVariables(String userName) {
        User user = getUserByUserName(userName);
        if (user == null) {
            return null;
        }
        
        return user.getUserServerVariables();
    }

    public RoomResponse liftRoomBanForUser(String userName, int zoneId, int roomId) {
        return roomManager.liftRoomBanForUser(userName, zoneId, roomId);
    }

    /**
     * Returns null when either the zone or the room cannot be found.
     */
    public RoomValue getRoom(int zoneId, int roomId) {
        Zone zone = roomManager.getZone(zoneId);
        if (null == zone) {
            return null;
        }
        Room room = zone.getRoom(roomId);
        if (null == room) {
            return null;
        }
        return room.getRoomValue();
    }

    /**
     * An unknown zone gives an empty list. Ids that the zone reports for the name but that no
     * longer resolve to a room are skipped.
     */
    public Collection<RoomValue> getRooms(int zoneId, String roomName) {
        Collection<RoomValue> list = new ArrayList<RoomValue>();
        Zone zone = roomManager.getZone(zoneId);
        if (null == zone) {
            return list;
        }
        List<Integer> roomIds = zone.getRoomsByName(roomName);
        for (Integer id : roomIds) {
            Room room = zone.getRoom(id);
            if (null != room) {
                list.add(room.getRoomValue());
            }
        }
        return list;
    }

    /**
     * Looks up the same room id in every zone that shares the name, keeping only the hits.
     */
    public Collection<RoomValue> getRooms(String zoneName, int roomId) {
        Collection<RoomValue> list = new ArrayList<RoomValue>();
        Collection<Integer> zoneList = roomManager.getZonesByName(zoneName);
        for (Integer zoneId : zoneList) {
            RoomValue rv = getRoom(zoneId, roomId);
            if (null != rv) {
                list.add(rv);
            }
        }

        return list;
    }

    /**
     * Combines the per-zone room-name lookups for every zone matching the zone name.
     */
    public Collection<RoomValue> getRooms(String zoneName, String roomName) {
        Collection<RoomValue> list = new ArrayList<RoomValue>();
        Collection<Integer> zoneList = roomManager.getZonesByName(zoneName);
        for (Integer zoneId : zoneList) {
            list.addAll(getRooms(zoneId.intValue(), roomName));
        }
        return list;
    }

    public void disableAllLogins() {
        people.disableAllLogins();
    }

    public void enableLogins() {
        people.enableLogins();
    }

    public boolean areLoginsEnabled() {
        return people.areLoginsEnabled();
    }

    public Collection<String> getConnectedUsers() {
        Collection<ConnectedUser> allUsers = people.getAllConnectedUsers();
        Collection<String> list = new ArrayList<String>();
        for (ConnectedUser user : allUsers) {
            list.add(user.getUserName());
        }
        return list;
    }

    /**
     * Logins are disabled first so that kicked users cannot log back in while the loop runs. Each
     * user is kicked with LoginsAreDisabled, and logins stay disabled until enableLogins is
     * called.
     */
    public void kickAllUsers() {
        disableAllLogins();
        Collection<ConnectedUser> allUsers = people.getAllConnectedUsers();
        for (ConnectedUser user : allUsers) {
            user.kick(ErrorType.LoginsAreDisabled);
        }
    }

    /**
     * An unknown user gives InvalidUserName itself as the logout type.
     */
    public ErrorType getLogoutType(String userName) {
        User user = getUserByUserName(userName);
        if (null == user) {
            return ErrorType.InvalidUserName;
        }
        return user.getLogoutType();
    }

    public EsObjectRO getLogoutReason(String userName) {
        User user = getUserByUserName(userName);
        if (null == user) {
            return null;
        }
        return user.getLogoutReason();
    }

    /**
     * Unknown users are reported as the Unknown client type's name; the version getter below gives
     * an empty string instead.
     */
    public String getUserClientType(String userName) {
        User user = getUserByUserName(userName);
        if (null == user) {
            return User.ClientType.Unknown.name();
        }
        return user.getClientType().name();
    }

    public String getUserClientVersion(String userName) {
        User user = getUserByUserName(userName);
        if (null == user) {
            return "";
        }
        return user.getClientVersion();
    }

    /**
     * Returns -1 when the user is not connected; the setter below does nothing in that case.
     */
    public int getUserIdleWarningTimeMS(String userName) {
        ConnectedUser user = getUserFromName(userName);
        if (null != user) {
            return user.getIdleWarningMS();
        }
        return -1;
    }

    public void setUserIdleWarningTimeMS(String userName, int durationMS) {
        ConnectedUser user = getUserFromName(userName);
        if (null != user) {
            user.setIdleWarningMS(durationMS);
        }
    }

    /**
     * Looks up the administration MBean on the platform MBean server by a fixed object name,
     * builds a typed JMX proxy for it, and asks it to shut the server down.
     */
    public void shutdownServer() {
        MBeanServer mbean = null;
        AdministrationMBean mbeanProxy = null;
        try {
            mbean = ManagementFactory.getPlatformMBeanServer();
            ObjectName objName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration");
            mbeanProxy = JMX.newMBeanProxy(mbean, objName, AdministrationMBean.class);
        } catch (MalformedObjectNameException ex) {
            logger.error("MalformedObjectNameException getting mbeanProxy", ex);
        } catch (NullPointerException ex) {
            logger.error("NullPointerException getting mbeanProxy", ex);
        }
        mbeanProxy.shutdownServer();

    }

    /**
     * Same MBean lookup and proxy as shutdownServer, then asks for a restart.
     */
    public void restartServer() {
        MBeanServer mbean = null;
        AdministrationMBean mbeanProxy = null;
        try {
            mbean = ManagementFactory.getPlatformMBeanServer();
            ObjectName objName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration");
            mbeanProxy = JMX.newMBeanProxy(mbean, objName, AdministrationMBean.class);
        } catch (MalformedObjectNameException ex) {
            logger.error("MalformedObjectNameException getting mbeanProxy", ex);
        } catch (NullPointerException ex) {
            logger.error("NullPointerException getting mbeanProxy", ex);
        }
        mbeanProxy.restartServer();
    }

    /**
     * Passed straight to the room manager; the two flags decide which event handlers and plugin
     * hooks run for the message.
     */
    public PluginApiResponse sendPublicMessageToRoomFromPlugin(String userName, int zoneId, int roomId, String message, EsObject esObject, boolean executePublicMessageEventHandlers, boolean executePluginUserSendPublicMessage) {
        return roomManager.sendMessageToRoomFromPlugin(userName, zoneId, roomId, message, esObject, executePublicMessageEventHandlers, executePluginUserSendPublicMessage);
    }

    /**
     * The recipient must be connected and not dropped before anything runs, so handlers never fire
     * for an offline single recipient. A valid name is wrapped in a one-element array for the
     * multi-user path.
     */
    public PluginPrivateMessageResponse sendPrivateMessageToUserFromPlugin(String fromName, String toName, String message, EsObject esObject, boolean executePrivateMessageEventHandlers) {
        PluginPrivateMessageResponse response = new PluginPrivateMessageResponse();
        ConnectedUser user = people.getConnectedUser(toName);
        if (null != user && !user.isDropped()) {
            String[] users = new String[1];
            users[0] = toName;
            return sendPrivateMessageToUsersFromPlugin(fromName, users, message, esObject, executePrivateMessageEventHandlers);
        } else {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
            response.addName(toName);
            return response;
        }
    }

    /**
     * When handlers are enabled, the chain may reject the message (Failure with
     * PublicMessageRejected) or rewrite the text, the EsObject and the recipient list. One event
     * then goes to each connected, non-dropped recipient, and offline names are recorded. None
     * delivered gives Failure; fewer than all gives PartialSuccess. For example, ["a","b"] with
     * only a online gives PartialSuccess and "b". Empty recipients give Failure.
     */
    public PluginPrivateMessageResponse sendPrivateMessageToUsersFromPlugin(String fromName, String[] toNames, String message, EsObject esObject, boolean executePrivateMessageEventHandlers) {
        PluginPrivateMessageResponse response = new PluginPrivateMessageResponse();
        if (executePrivateMessageEventHandlers) {
            UserPrivateMessageContext context = new UserPrivateMessageContext(fromName, message, esObject, toNames);
            ChainAction action = extensionManager.executePrivateMessageEventHandlers(context);
            if (action == ChainAction.Fail) {
                response.setStatus(PluginApiResponse.Status.Failure);
                response.addError(ErrorType.PublicMessageRejected);
                return response;
            } else {
                message = context.getMessage();
                // The context exposes the EsObject through its read-only type, so a non-null value
                // is cast back for the event.
                if (null == context.getEsObject()) {
                    esObject = null;
                } else {
                    esObject = (EsObject) context.getEsObject();
                }
                toNames = context.getToUserNames();
            }
        }

        ClientPrivateMessageEvent ev = new ClientPrivateMessageEvent();
        ev.setMessage(message);
        ev.setUserName(fromName);
        response.setStatus(PluginApiResponse.Status.Success);
        int onlineUsers = 0;
        if (null != esObject) {
            ev.setEsObject(esObject);
        }
        for (String name : toNames) {
            ConnectedUser user = people.getConnectedUser(name);
            if (null != user && !user.isDropped()) {
                gateways.sendMessageToUser(ev, user);
                onlineUsers++;
            } else {
                response.addName(name);
            }
        }
        if (onlineUsers < 1) {
            response.setStatus(PluginApiResponse.Status.Failure);
            response.addError(ErrorType.InvalidUserName);
        } else if (onlineUsers < toNames.length) {
            response.setStatus(PluginApiResponse.Status.PartialSuccess);
            response.addError(ErrorType.InvalidUserName);
        }
        return response;
    }

    /**
     * Game id, zone, room and details are copied only on success, and only the error on failure.
     * The message goes to whatever getConnectedUser returns for the name, without a null check
     * here.
     */
    public void sendCreateOrJoinGameResponse(String userName, GameManagerResponse response) {
        ConnectedUser user = people.getConnectedUser(userName);
        ClientCreateOrJoinGameResponseMessage responseMessage = new ClientCreateOrJoinGameResponseMessage();
        responseMessage.setSuccessful(response.isSuccessful());
        if (responseMessage.wasSuccessful()) {
            responseMessage.setGameId(response.getGameId());
            responseMessage.setZoneId(response.getZoneId());
            responseMessage.setRoomId(response.getRoomId());
            responseMessage.setGameDetails(response.getGameDetails());
        } else {
            responseMessage.setError(response.getError());
        }
        this.gateways.sendMessageToUser(responseMessage, user);
    }
}
