/*
 * Event describing a change to a user in a room: the zone and room, the action, the user name,
 * optionally the user's variables, and the video stream state. The nested enum maps actions to
 * short wire indicators and back through a static table. The four-argument constructor fills every
 * field from a Room and a ConnectedUser. The variables list is final and owned by the event.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.Room;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ApiEvent(messageTypes = MessageType.UserUpdateEvent, name = "UserUpdateEvent")
public class ClientRoomUserUpdateEvent extends ClientEventMessage {

    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private int roomId;
    @ApiField(fieldId = 3)
    private RoomUserUpdateAction action;
    @ApiField(fieldId = 4)
    private String userName;
    /**
     * Final and never null. setUserVariables copies into it and addUserVariable appends to it, so
     * getUserVariables returns the live list.
     */
    @ApiField(fieldId = 5)
    private final List<UserVariable> userVariables = new ArrayList<UserVariable>();
    @ApiField(fieldId = 6)
    private boolean sendingVideo;
    /**
     * Holds an empty string, not null, when the four-argument constructor finds the user is not
     * publishing video.
     */
    @ApiField(fieldId = 7)
    private String videoStreamName;

    @ApiEnum(name = "UserUpdateAction")
    public enum RoomUserUpdateAction {

        /**
         * The indicators skip 2, so findEnumById((short) 2) returns null, while (short) 5 gives
         * SendingVideoStream.
         */
        AddUser((short) 0),
        DeleteUser((short) 1),
        OperatorGranted((short) 3),
        OperatorRevoked((short) 4),
        SendingVideoStream((short) 5),
        StoppingVideoStream((short) 6);
        private short indicator;
        /**
         * Has no initializer because enum static fields are initialized after the constants. An
         * initializer would discard the entries added during construction.
         */
        private static Map<Short, RoomUserUpdateAction> actions;

        private RoomUserUpdateAction(short indicator) {
            setIndicator(indicator);
            // Each constant registers itself during construction. The first call finds the map
            // null and creates it.
            registerEnum(this);
        }

        public short getIndicator() {
            return indicator;
        }

        public void setIndicator(short indicator) {
            this.indicator = indicator;
        }

        private static void registerEnum(RoomUserUpdateAction type) {
            if (actions == null) {
                actions = new HashMap<Short, RoomUserUpdateAction>();
            }
            actions.put(type.getIndicator(), type);
        }

        /**
         * Looks the id up in the table. An id with no registered constant returns null.
         */
        public static RoomUserUpdateAction findEnumById(short id) {
            return actions.get(id);
        }
    }

    public ClientRoomUserUpdateEvent() {
        super(MessageType.UserUpdateEvent);
    }

    /**
     * Builds the update event for the given user in the given room. The user's
     * variables are included only when the action is AddUser and addVariables
     * is true.
     *
     * @param room
     * @param user
     * @param action
     * @param addVariables
     */
    public ClientRoomUserUpdateEvent(Room room, ConnectedUser user, RoomUserUpdateAction action, boolean addVariables) {
        // this() sets the UserUpdateEvent message type before the other fields are filled.
        this();
        setRoomId(room.getRoomId());
        setZoneId(room.getZoneId());
        setUserName(user.getUserName());
        // Variables are copied only for AddUser with addVariables true. For example, DeleteUser
        // with addVariables true leaves the list empty.
        if (action == RoomUserUpdateAction.AddUser && addVariables) {
            setUserVariables(user.getUser().getUserVariables());
        }
        setAction(action);
        // The video flag comes from isPublishingVideo. When it is true the user's stream name is
        // copied; otherwise "" is stored.
        setSendingVideo(user.isPublishingVideo());
        if (isSendingVideo()) {
            setVideoStreamName(user.getVideoStreamName());
        } else {
            setVideoStreamName("");
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public RoomUserUpdateAction getAction() {
        return action;
    }

    public void setAction(RoomUserUpdateAction action) {
        this.action = action;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Replaces the contents, not the list. A null argument throws NullPointerException from
     * addAll.
     */
    public void setUserVariables(Collection<UserVariable> variables) {
        userVariables.clear();
        userVariables.addAll(variables);
    }

    public List<UserVariable> getUserVariables() {
        return userVariables;
    }

    /**
     * Appends without checking for duplicates, so adding the same variable twice stores it twice.
     */
    public void addUserVariable(UserVariable variable) {
        userVariables.add(variable);
    }

    public boolean isSendingVideo() {
        return sendingVideo;
    }

    public void setSendingVideo(boolean sendingVideo) {
        this.sendingVideo = sendingVideo;
    }

    public String getVideoStreamName() {
        return videoStreamName;
    }

    public void setVideoStreamName(String videoStreamName) {
        this.videoStreamName = videoStreamName;
    }
}
