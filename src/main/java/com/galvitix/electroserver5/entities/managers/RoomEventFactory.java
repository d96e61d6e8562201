package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientJoinRoomEvent;
import com.galvitix.electroserver5.messages.client.event.ClientJoinZoneEvent;
import com.galvitix.electroserver5.messages.client.event.ClientLeaveRoomEvent;
import com.galvitix.electroserver5.messages.client.event.ClientLeaveZoneEvent;
import com.galvitix.electroserver5.messages.client.event.ClientPluginMessageEvent;
import com.galvitix.electroserver5.messages.client.event.ClientPublicMessageEvent;
import com.galvitix.electroserver5.messages.client.event.ClientRoomUserUpdateEvent;
import com.galvitix.electroserver5.messages.client.event.ClientRoomVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.event.ClientUpdateRoomDetailsEvent;
import com.galvitix.electroserver5.messages.client.event.ClientUserEvictedFromRoomEvent;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGetUsersInRoomResponseMessage;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event creation helper
 */
public class RoomEventFactory {

    private static final Logger logger = LoggerFactory.getLogger(RoomEventFactory.class);

    /**
     * Generates an {@link com.galvitix.electroserver5.messages.client.event.ClientJoinRoomEvent} based on the given room
     *
     * @param user user joining the room
     * @param room room being joined
     * @return Message containing the join room event
     */
    public Message generateJoinRoomEvent(ConnectedUser user, Room room) {
        ClientJoinRoomEvent joinEvent = new ClientJoinRoomEvent();
        joinEvent.setZoneId(room.getZoneId());
        joinEvent.setRoomId(room.getRoomId());
        joinEvent.setRoomName(room.getRoomName());
        joinEvent.setRoomDescription(room.getRoomDescription());
        joinEvent.setCapacity(room.getRoomCapacity());
        joinEvent.setHasPassword(room.hasPassword());
        joinEvent.setHidden(room.isHidden());

        // Only plugin handles are sent, in the order the room returns its plugins.
        Collection<PluginBridge> plugins = room.getPlugins();
        List<String> pluginHandles = new ArrayList<String>();
        for (PluginBridge bridge : plugins) {
            pluginHandles.add(bridge.getHandle());
        }

        joinEvent.setPluginHandles(pluginHandles);

        // Send the user list if the user is registered for updates.
        if (room.isRegisteredForUserListUpdates(user)) {
            joinEvent.setUsers(createRoomMemberList(user, room));
        }

        // Send the room variables if the user is registered for updates.
        if (room.isRegisteredForRoomVariableUpdates(user)) {
            joinEvent.setRoomVariables(room.getRoomVariables());
        }

        return joinEvent;
    }

    /**
     * Generates an {@link com.galvitix.electroserver5.messages.client.event.ClientJoinZoneEvent} based on the given zone
     *
     * @param zone zone being joined
     * @return Message containing the join zone event
     */
    public Message generateJoinZoneEvent(Zone zone) {
        ClientJoinZoneEvent joinEvent = new ClientJoinZoneEvent();
        joinEvent.setZoneId(zone.getZoneId());
        joinEvent.setZoneName(zone.getZoneName());
        // The room list is built once, when the zone is joined.
        joinEvent.setRooms(createZoneRoomList(zone));
        return joinEvent;
    }

    /**
     * Generates an {@link com.galvitix.electroserver5.messages.client.event.ClientLeaveRoomEvent} based on the given room
     *
     * @param room room being left
     * @return Message containing the leave room event
     */
    public Message generateLeaveRoomEvent(Room room) {
        ClientLeaveRoomEvent leaveEvent = new ClientLeaveRoomEvent();
        leaveEvent.setZoneId(room.getZoneId());
        leaveEvent.setRoomId(room.getRoomId());
        // A leave event carries only ids, with no room details.
        return leaveEvent;
    }

    /**
     * Generates an {@link com.galvitix.electroserver5.messages.client.event.ClientLeaveZoneEvent} based on the given zone
     *
     * @param zone zone being left
     * @return Message containing the leave zone event
     */
    public Message generateLeaveZoneEvent(Zone zone) {
        ClientLeaveZoneEvent leaveEvent = new ClientLeaveZoneEvent();
        leaveEvent.setZoneId(zone.getZoneId());
        return leaveEvent;
    }

    /**
     * Generate a collection of room user events based on the given room, user, and user update action
     *
     * @param user   user generating the event
     * @param room   room the user is in
     * @param action action perfromed by the user
     * @return a list of delivery requests associated with the event
     */
    public List<DeliveryRequest> generateUserListUpdateEvent(ConnectedUser user, Room room, ClientRoomUserUpdateEvent.RoomUserUpdateAction action) {
        // Yields at most four requests for AddUser, exactly one for a video action, and two or
        // none for any other action.
        List<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        Set<ConnectedUser> userUpdateNotifiers = new HashSet<ConnectedUser>(room.getUserUpdateNotifierIds());

        // If this is an add user event, we want to send events with variables and videos.
        if (action == ClientRoomUserUpdateEvent.RoomUserUpdateAction.AddUser) {
            Set<ConnectedUser> userVariableNotifers = new HashSet<ConnectedUser>(room.getUserVariableUpdateNotifierIds());
            // Variable notifiers are split by video: those outside the video receivers get the
            // variable event without video, and the rest get it with video.
            userVariableNotifers.removeAll(room.getVideoEventReceivers());

            Set<ConnectedUser> userVariableAndVideoNotifiers = new HashSet<ConnectedUser>(room.getUserVariableUpdateNotifierIds());
            userVariableAndVideoNotifiers.retainAll(room.getVideoEventReceivers());

            // A notifier who also watches user variables in another room this user has joined is
            // dropped from both variable sets. If it is also a user update notifier, it then gets
            // the plain event without variables below. Example: notifiers {A,B,C}, variable
            // notifiers {A,B}, video receivers {B}, and A watches variables in a second joined
            // room. The sets become {} and {B}, and A and C get the no-video event without
            // variables.
            for (Room joinedRoom : user.getJoinedRooms()) {
                // This skips the room being updated. Both ids are compared, so a room with the
                // same id in another zone is still treated as another room.
                if (joinedRoom.getRoomId() == room.getRoomId() && joinedRoom.getZoneId() == room.getZoneId()) {
                    continue;
                }
                userVariableNotifers.removeAll(joinedRoom.getUserVariableUpdateNotifierIds());
                userVariableAndVideoNotifiers.removeAll(joinedRoom.getUserVariableUpdateNotifierIds());
            }

            if (!userVariableNotifers.isEmpty()) {
                // User variables, but no video.
                ClientRoomUserUpdateEvent updateEventWithVariables = new ClientRoomUserUpdateEvent(room, user, action, true);
                // These receivers are not video receivers, so the video fields are cleared
                // explicitly and not taken from the constructor.
                updateEventWithVariables.setSendingVideo(false);
                updateEventWithVariables.setVideoStreamName("");
                eventMessages.add(generateDeliveryRequest(userVariableNotifers, updateEventWithVariables));
            }

            if (!userVariableAndVideoNotifiers.isEmpty()) {
                // User variables and video.
                ClientRoomUserUpdateEvent updateEventWithVariablesAndVideo = new ClientRoomUserUpdateEvent(room, user, action, true);
                // The video fields are left as the constructor set them.
                eventMessages.add(generateDeliveryRequest(userVariableAndVideoNotifiers, updateEventWithVariablesAndVideo));
            }
            // Recipients who already have a variable event are taken out, so no user gets a second
            // event for the same change.
            userUpdateNotifiers.removeAll(userVariableNotifers);
            userUpdateNotifiers.removeAll(userVariableAndVideoNotifiers);
        } else if (action == ClientRoomUserUpdateEvent.RoomUserUpdateAction.SendingVideoStream || action == ClientRoomUserUpdateEvent.RoomUserUpdateAction.StoppingVideoStream) {
            // This must be published regardless of any user settings. You will only receive video updates for rooms you can receive video streams.
            Set<ConnectedUser> videoEventReceivers = new HashSet<ConnectedUser>(room.getVideoEventReceivers());
            ClientRoomUserUpdateEvent event = new ClientRoomUserUpdateEvent(room, user, action, false);
            event.setVideoStreamName(user.getVideoStreamName());

            eventMessages.add(generateDeliveryRequest(videoEventReceivers, event));
            // Clearing the set makes the shared block below add nothing. Video start and stop
            // events reach only the video receivers, whatever their user list settings.
            userUpdateNotifiers.clear();
        }

        // This is the path for the remaining user update notifiers, split by whether they receive
        // video. For AddUser these events carry no variables; for other actions it is the only
        // path. Both requests are added even when one of the two sets is empty.
        if (!userUpdateNotifiers.isEmpty()) {
            Set<ConnectedUser> noVideoReceivers = new HashSet<ConnectedUser>(userUpdateNotifiers);
            Set<ConnectedUser> videoReceivers = new HashSet<ConnectedUser>(userUpdateNotifiers);

            noVideoReceivers.removeAll(room.getVideoEventReceivers());
            videoReceivers.retainAll(room.getVideoEventReceivers());

            ClientRoomUserUpdateEvent updateEventNoVariablesOrVideo = new ClientRoomUserUpdateEvent(room, user, action, false);
            updateEventNoVariablesOrVideo.setSendingVideo(false);
            updateEventNoVariablesOrVideo.setVideoStreamName("");
            // This event keeps the video state from the constructor; only video receivers get it.
            ClientRoomUserUpdateEvent updateEventNoVariables = new ClientRoomUserUpdateEvent(room, user, action, false);

            eventMessages.add(generateDeliveryRequest(noVideoReceivers, updateEventNoVariablesOrVideo));
            eventMessages.add(generateDeliveryRequest(videoReceivers, updateEventNoVariables));
        }
        return eventMessages;
    }

    /**
     * Generate a room list update event
     *
     * @param zone   zone the room is in
     * @param room   room that was changed
     * @param action action performed on the room
     * @return Delivery request associated with the event
     */
    public DeliveryRequest generateRoomListUpdateEvent(Zone zone, Room room, ClientZoneUpdateEvent.ZoneUpdateAction action) {
        ClientZoneUpdateEvent updateEvent = new ClientZoneUpdateEvent();
        updateEvent.setZoneId(zone.getZoneId());
        updateEvent.setRoomId(room.getRoomId());
        updateEvent.setAction(action);

        // Fill in details for the action.
        switch (action) {
            // AddRoom carries a full room list entry and UpdateRoom only the member count. Any
            // other action sends just the zone id, room id and action.
            case AddRoom: {
                updateEvent.setRoomListEntry(RoomListEntry.createEntry(room));
            }
            break;
            case UpdateRoom: {
                updateEvent.setRoomCount(room.getRoomMemberCount());
            }
            break;
            default: {
                // Not supported for this action.
            }
        }

        Collection<ConnectedUser> notifiers = new HashSet<ConnectedUser>(zone.getRoomListUpdateNotifierIds());

        // Protect hidden rooms from clients that could receive updates but aren't in the room.
        if (room.isHidden()) {
            // For a hidden room, only notifiers who are members of it remain. If none are members,
            // the request has no recipients.
            notifiers.retainAll(room.getRoomMemberIds());
        }
        return generateDeliveryRequest(notifiers, updateEvent);
    }

    /**
     * Generate a room update details event
     *
     * @param zone        zone the room is in
     * @param room        room that was updated
     * @param updateEvent update event to be send to the room
     * @return Delivery request with the event
     */
    public DeliveryRequest generateRoomUpdateEvent(Zone zone, Room room, ClientUpdateRoomDetailsEvent updateEvent) {
        // Attribute notifiers are used here, not room list notifiers. Hidden rooms get the same
        // members-only rule.
        Collection<ConnectedUser> roomUpdateNotifiers = new HashSet<ConnectedUser>(zone.getRoomAttributeUpdateNotifierIds());

        if (room.isHidden()) {
            roomUpdateNotifiers.retainAll(room.getRoomMemberIds());
        }
        return generateDeliveryRequest(roomUpdateNotifiers, updateEvent);
    }

    /**
     * Generate a zone update event for a room, sent to users outside the room
     *
     * @param zone   zone the room is in
     * @param room   room that was updated
     * @param action action that occurred
     * @return Delivery request with the event
     */
    public DeliveryRequest generateRoomUpdateEvent(Zone zone, Room room, ClientZoneUpdateEvent.ZoneUpdateAction action) {
        ClientZoneUpdateEvent updateEvent = new ClientZoneUpdateEvent();
        updateEvent.setZoneId(zone.getZoneId());
        updateEvent.setRoomId(room.getRoomId());
        updateEvent.setAction(action);

        // Fill in the details for the event.
        switch (action) {
            // Unlike generateRoomListUpdateEvent, AddRoom and UpdateRoom both carry the full entry
            // and the member count here.
            case AddRoom:
            case UpdateRoom: {
                updateEvent.setRoomListEntry(RoomListEntry.createEntry(room));
                updateEvent.setRoomCount(room.getRoomMemberCount());
            }
            break;
            default: {
                // This is not supported.
            }
        }

        Collection<ConnectedUser> roomUpdateNotifiers = new HashSet<ConnectedUser>(zone.getRoomListUpdateNotifierIds());

        // We do not want to notify the users that are already in the room.
        roomUpdateNotifiers.removeAll(room.getRoomMemberIds());
        return generateDeliveryRequest(roomUpdateNotifiers, updateEvent);
    }

    public Collection<DeliveryRequest> generatePublicMessageEvent(ConnectedUser user, Room room, String message, EsObject esObject) {
        // Sends the public message to the registered notifiers, then to the remaining room members.
        Collection<DeliveryRequest> deliveryRequests = new ArrayList<DeliveryRequest>();

        if (logger.isDebugEnabled()) {
            logger.debug("Creating public message events...");
        }

        // Send event to the user update notifiers.
        Collection<ConnectedUser> userUpdateNotifiers = room.getUserUpdateNotifierIds();

        ClientPublicMessageEvent publicMessage = new ClientPublicMessageEvent();
        publicMessage.setZoneId(room.getZoneId());
        publicMessage.setRoomId(room.getRoomId());
        publicMessage.setUserName(user.getUserName());
        publicMessage.setMessage(message);
        publicMessage.setEsObject(esObject);
        // Notifiers get the event whether or not they are members of the room.
        deliveryRequests.add(generateDeliveryRequest(userUpdateNotifiers, publicMessage));

        // Send the event to the room members that are not notifiers.
        Collection<ConnectedUser> remainingUsers = new HashSet<ConnectedUser>(room.getRoomMemberIds());
        remainingUsers.removeAll(userUpdateNotifiers);

        // If everyone already got the first event, don't send the next one.
        if (!remainingUsers.isEmpty()) {
            ClientPublicMessageEvent publicMessageWithUserName = new ClientPublicMessageEvent();
            publicMessageWithUserName.setZoneId(room.getZoneId());
            publicMessageWithUserName.setRoomId(room.getRoomId());
            publicMessageWithUserName.setMessage(message);
            publicMessageWithUserName.setUserName(user.getUserName());
            publicMessageWithUserName.setEsObject(esObject);
            deliveryRequests.add(generateDeliveryRequest(remainingUsers, publicMessageWithUserName));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("generatePublicMessageEvent generated " + deliveryRequests.size() + " delivery requests");
        }
        return deliveryRequests;
    }

    /**
     * Same as the ConnectedUser overload, but the sender's name is given directly.
     */
    public Collection<DeliveryRequest> generatePublicMessageEvent(String userName, Room room, String message, EsObject esObject) {
        // Sends the public message to the registered notifiers, then to the remaining room members.
        Collection<DeliveryRequest> deliveryRequests = new ArrayList<DeliveryRequest>();

        if (logger.isDebugEnabled()) {
            logger.debug("Creating public message events...");
        }

        // Send event to the user update notifiers.
        Collection<ConnectedUser> userUpdateNotifiers = room.getUserUpdateNotifierIds();

        ClientPublicMessageEvent publicMessage = new ClientPublicMessageEvent();
        publicMessage.setZoneId(room.getZoneId());
        publicMessage.setRoomId(room.getRoomId());
        publicMessage.setUserName(userName);
        publicMessage.setMessage(message);
        publicMessage.setEsObject(esObject);
        deliveryRequests.add(generateDeliveryRequest(userUpdateNotifiers, publicMessage));

        // Send the event to the room members that are not notifiers.
        Collection<ConnectedUser> remainingUsers = new HashSet<ConnectedUser>(room.getRoomMemberIds());
        remainingUsers.removeAll(userUpdateNotifiers);

        // If everyone already got the first event, don't send the next one.
        if (!remainingUsers.isEmpty()) {
            ClientPublicMessageEvent publicMessageWithUserName = new ClientPublicMessageEvent();
            publicMessageWithUserName.setZoneId(room.getZoneId());
            publicMessageWithUserName.setRoomId(room.getRoomId());
            publicMessageWithUserName.setMessage(message);
            publicMessageWithUserName.setUserName(userName);
            publicMessageWithUserName.setEsObject(esObject);
            deliveryRequests.add(generateDeliveryRequest(remainingUsers, publicMessageWithUserName));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("generatePublicMessageEvent generated " + deliveryRequests.size() + " delivery requests");
        }
        return deliveryRequests;
    }

    public DeliveryRequest generateRoomVariableCreateEvent(RoomVariable variable, Room room) {
        ClientRoomVariableUpdateEvent event = new ClientRoomVariableUpdateEvent();
        event.setZoneId(room.getZoneId());
        event.setRoomId(room.getRoomId());
        // Both flags are set on creation so receivers take the lock state and the value together.
        event.setLockStatusChanged(true);
        event.setLocked(variable.isLocked());
        event.setName(variable.getName());
        event.setPersistent(variable.isPersistent());
        event.setValueChanged(true);
        event.setValue(variable.getValue());
        event.setAction(ClientRoomVariableUpdateEvent.RoomVariableUpdateAction.VariableCreated);
        return generateDeliveryRequest(room.getRoomMemberIds(), event);
    }

    public DeliveryRequest generateRoomVariableDeleteEvent(String name, Room room) {
        ClientRoomVariableUpdateEvent event = new ClientRoomVariableUpdateEvent();
        event.setZoneId(room.getZoneId());
        event.setRoomId(room.getRoomId());
        event.setName(name);
        // A delete event carries only the name; lock, value and persistence are left unset.
        event.setAction(ClientRoomVariableUpdateEvent.RoomVariableUpdateAction.VariableDeleted);
        return generateDeliveryRequest(room.getRoomMemberIds(), event);
    }

    public Message generateGetUsersInRoomResponse(int requestId, Room room) {
        ClientGetUsersInRoomResponseMessage response = new ClientGetUsersInRoomResponseMessage();
        response.setZoneId(room.getZoneId());
        response.setRoomId(room.getRoomId());
        response.setRequestId(requestId);
        // Every member is added in the order the room returns them, with no registration check.
        for (Room.RoomUser roomUser : room.getRoomMembers()) {
            response.addUser(roomUser.getUser());
        }
        return response;
    }

    public Collection<DeliveryRequest> generateUserVariableChangeEvents(ConnectedUser user, UserVariable variable, ClientUserVariableUpdateEvent.UserVariableUpdateAction action) {
        // A single event goes to the user and to the user variable notifiers of every joined room.
        Collection<Room> rooms = user.getJoinedRooms();
        List<DeliveryRequest> eventMessages = new ArrayList<DeliveryRequest>();
        // A set, so a user who is a variable notifier in several joined rooms, or who is the user
        // itself, gets one copy.
        Set<ConnectedUser> userIds = new HashSet<ConnectedUser>();
        // One event object is shared by every recipient.
        ClientUserVariableUpdateEvent updateEvent = new ClientUserVariableUpdateEvent(user.getUser(), variable, action);

        // The owner of the variable always gets the event, even if it is registered in no room.
        userIds.add(user);

        for (Room room : rooms) {
            userIds.addAll(room.getUserVariableUpdateNotifierIds());
        }

        eventMessages.add(generateDeliveryRequest(userIds, updateEvent));
        return eventMessages;
    }

    public DeliveryRequest generateUserEvictedEvent(ConnectedUser evictor, ConnectedUser evictedUser, Room room, String reason, boolean isBan, int banDuration) {
        ClientUserEvictedFromRoomEvent event = new ClientUserEvictedFromRoomEvent();
        event.setZoneId(room.getZoneId());
        event.setRoomId(room.getRoomId());
        event.setUserName(evictedUser.getUser().getUserName());
        event.setReason(reason);
        event.setBan(isBan);
        // The duration is set only for bans and is ignored otherwise.
        if (isBan) {
            event.setDuration(banDuration);
        }

        // Create a new copy of userIds and add in the evictor and the evicted user if necessary.
        Collection<ConnectedUser> notifiers = new HashSet<ConnectedUser>(room.getUserUpdateNotifierIds());

        // A null evictor is skipped; the evicted user is always added so it learns of its own
        // eviction.
        if (evictor != null && !notifiers.contains(evictor)) {
            notifiers.add(evictor);
        }

        if (!notifiers.contains(evictedUser)) {
            notifiers.add(evictedUser);
        }

        return generateDeliveryRequest(notifiers, event);
    }

    public DeliveryRequest generatePluginMessageEvent(Room origin, String pluginName, Room room, Message.Reliability reliability, EsObjectRO variables) {
        ClientPluginMessageEvent event = new ClientPluginMessageEvent();
        event.setReliability(reliability);
        event.setPluginName(pluginName);
        event.setSentToRoom(true);
        event.setDestinationZoneId(room.getZoneId());
        event.setDestinationRoomId(room.getRoomId());
        event.setParameters(variables);

        // With no origin room, the room level flag and origin ids stay unset.
        if (origin != null) {
            event.setRoomLevelPlugin(true);
            event.setOriginRoomId(origin.getRoomId());
            event.setOriginZoneId(origin.getZoneId());
        }

        // Only room members receive the plugin message.
        return generateDeliveryRequest(room.getRoomMemberIds(), event);
    }

    public Message generateCreateRoomErrorResponse(int requestId, ErrorType error, Exception e) {
        return createAndLogError(requestId, error, MessageType.CreateRoomRequest, e, null);
    }

    public Message generateCreateRoomErrorResponse(int requestId, ErrorType error, Exception e, EsObject extraData) {
        return createAndLogError(requestId, error, MessageType.CreateRoomRequest, e, extraData);
    }

    public Message generateJoinErrorResponse(int requestId, ErrorType error, Exception e) {
        return createAndLogError(requestId, error, MessageType.JoinRoomRequest, e, null);
    }

    public Message generateJoinErrorResponse(int requestId, ErrorType error, Exception e, EsObject extraData) {
        return createAndLogError(requestId, error, MessageType.JoinRoomRequest, e, extraData);
    }

    public Message generateLeaveErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.LeaveRoomRequest, null);
    }

    public Message generateRoomUpdateDetailsErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.UpdateRoomDetailsRequest, null);
    }

    public Message generateAddRoomOperatorErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.AddRoomOperatorRequest, null);
    }

    public Message generateRemoveRoomOperatorErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.RemoveRoomOperatorRequest, null);
    }

    public Message generateCreateRoomVariableErrorResponse(int requestId, ErrorType error, Exception e) {
        return createAndLogError(requestId, error, MessageType.CreateRoomVariableRequest, e);
    }

    public Message createAndLogError(int requestId, ErrorType error, MessageType requestMessageType, Exception e) {
        return createAndLogError(requestId, error, requestMessageType, e, null);
    }

    public Message createAndLogError(int requestId, ErrorType error, MessageType requestMessageType, Exception e, EsObject extraData) {
        // The fallback exception is made only when warnings are logged, so the log shows the stack
        // of the caller. The cast is needed because fillInStackTrace returns Throwable.
        if (logger.isWarnEnabled()) {
            if (null == e) {
                e = (Exception) new Exception("<no original exception provided, fill-in to provide stack>").fillInStackTrace();
            }
            logger.warn("Sending error " + error + " for " + requestMessageType, e);
        }
        // The response is built whether or not the warning was logged.
        return createError(requestId, error, requestMessageType, extraData);
    }

    public Message createError(int requestId, ErrorType error, MessageType requestMessageType, EsObject extraData) {
        ClientGenericErrorResponseMessage response = new ClientGenericErrorResponseMessage();
        response.setRequestMessageType(requestMessageType);
        response.setRequestId(requestId);
        response.setErrorType(error);
        // extraData may be null; the four-argument createAndLogError and the overloads without it
        // pass null.
        response.setExtraData(extraData);
        return response;
    }

    public Message generateEvictUserErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.EvictUserFromRoomRequest, null, null);
    }

    public Message generatePluginInvokeErrorResponse(int requestId, ErrorType error) {
        return createAndLogError(requestId, error, MessageType.PluginRequest, null, null);
    }

    // Generates a delivery request from the users and message
    public DeliveryRequest generateDeliveryRequest(Collection<ConnectedUser> users, Message message) {
        // DeliveryRequest takes the message first, then the recipients.
        return new DeliveryRequest(message, users);
    }

    /**
     * Create the list of room members taking into account content settings
     *
     * @param user user for whom this is being created
     * @param room room associated with the event
     * @return list of room members
     */
    private List<UserListEntry> createRoomMemberList(ConnectedUser user, Room room) {
        // Both flags belong to the viewing user, so every entry in the list is shaped by that
        // user's registrations, not by each member's.
        boolean addUserVariables = room.isRegisteredForUserVariableUpdates(user);
        boolean receivingVideoEvents = room.isRegisteredForReceivingVideoEvents(user);

        List<UserListEntry> userListEntries = new ArrayList<UserListEntry>();

        for (Room.RoomUser roomUser : room.getRoomMembers()) {
            UserListEntry entry = new UserListEntry();
            entry.setUserName(roomUser.getUserName());
            entry.setRoomOperator(roomUser.isOperator());

            if (addUserVariables) {
                entry.setUserVariables(roomUser.getUser().getUser().getUserVariables());
            }

            if (receivingVideoEvents) {
                // Each entry uses the member's own publishing state and stream name.
                entry.setSendingVideo(roomUser.getUser().isPublishingVideo());
                entry.setVideoStreamName(roomUser.getUser().getVideoStreamName());
            } else {
                // No video events.
                entry.setSendingVideo(false);
                // Video fields are cleared explicitly for viewers not registered for video events.
                entry.setVideoStreamName("");
            }

            userListEntries.add(entry);
        }

        return userListEntries;
    }

    /**
     * Creates a room list entry based on the zone's entries
     *
     * @param zone zone in question for creating the list
     * @return list of rooms in the zone
     */
    private List<RoomListEntry> createZoneRoomList(Zone zone) {
        List<RoomListEntry> roomListEntries = new ArrayList<RoomListEntry>();
        for (Room zoneRoom : zone.getRooms()) {
            RoomListEntry entry = new RoomListEntry();
            entry.setRoomId(zoneRoom.getRoomId());
            entry.setZoneId(zoneRoom.getZoneId());
            entry.setRoomName(zoneRoom.getRoomName());
            // The user count is the member count at the moment the list is built.
            entry.setUserCount(zoneRoom.getRoomMemberCount());
            entry.setRoomDescription(zoneRoom.getRoomDescription());
            entry.setCapacity(zoneRoom.getRoomCapacity());
            entry.setHasPassword(zoneRoom.hasPassword());
            roomListEntries.add(entry);
        }
        return roomListEntries;
    }
}
