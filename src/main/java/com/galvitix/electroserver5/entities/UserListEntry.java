/*
 * Room-list record of one user: name, user variables, video state and an operator flag, marked as
 * an API entity whose field ids 1 to 5 fix each field's slot. createEntryFromUser copies only the
 * user's name, leaving the variable list empty, both flags false and the stream name null until
 * the setters fill them.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The data associated with a user in a room.
 */
@ApiEntity
public class UserListEntry {

    @ApiField(fieldId = 1)
    private String userName;
    @ApiField(fieldId = 2)
    private final List<UserVariable> userVariables = new ArrayList<UserVariable>();
    @ApiField(fieldId = 3)
    private boolean sendingVideo;
    @ApiField(fieldId = 4)
    private String videoStreamName;
    @ApiField(fieldId = 5)
    private boolean roomOperator;

    public static UserListEntry createEntryFromUser(User user) {
        UserListEntry entry = new UserListEntry();
        entry.setUserName(user.getUserName());
        return entry;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<UserVariable> getUserVariables() {
        return userVariables;
    }

    public void setUserVariables(Collection<UserVariable> userVariables) {
        // Clearing and then copying keeps the same list instance, so later changes to the caller's
        // collection do not reach this entry.
        this.userVariables.clear();
        this.userVariables.addAll(userVariables);
    }

    public void addUserVariable(UserVariable variable) {
        // No check for duplicate names; adding the same variable twice puts it in the list twice.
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

    public boolean isRoomOperator() {
        return roomOperator;
    }

    public void setRoomOperator(boolean roomOperator) {
        this.roomOperator = roomOperator;
    }
}
