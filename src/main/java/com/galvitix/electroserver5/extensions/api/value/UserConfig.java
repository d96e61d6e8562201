/*
 * Holds one user's name and six independent on/off choices about which kinds of update and event
 * the user receives. Every flag starts false and changes only through its setter or, because the
 * flags carry no access modifier, through direct field writes from other classes in this package.
 * No setter validates or links flags, so each one can be toggled without affecting the others.
 */
package com.galvitix.electroserver5.extensions.api.value;

/**
 * All of the configuration information for a given user.
 *
 */
public class UserConfig {

    /**
     * Stays null until setUserName is called, since no constructor sets it.
     */
    private String userName;
    /**
     * Package-private rather than private, so same-package code can read or write these flags
     * directly without going through the accessor methods.
     */
    boolean receivingRoomListUpdates = false;
    boolean receivingRoomAttributeUpdates = false;
    boolean receivingUserListUpdates = false;
    boolean receivingRoomVariableUpdates = false;
    boolean receivingUserVariableUpdates = false;
    boolean receivingVideoEvents = false;

    public boolean isReceivingRoomListUpdates() {
        return receivingRoomListUpdates;
    }

    public void setReceivingRoomListUpdates(boolean receivingRoomListUpdates) {
        this.receivingRoomListUpdates = receivingRoomListUpdates;
    }

    public boolean isReceivingRoomVariableUpdates() {
        return receivingRoomVariableUpdates;
    }

    public void setReceivingRoomVariableUpdates(boolean receivingRoomVariableUpdates) {
        this.receivingRoomVariableUpdates = receivingRoomVariableUpdates;
    }

    public boolean isReceivingUserListUpdates() {
        return receivingUserListUpdates;
    }

    public void setReceivingUserListUpdates(boolean receivingUserListUpdates) {
        this.receivingUserListUpdates = receivingUserListUpdates;
    }

    public boolean isReceivingUserVariableUpdates() {
        return receivingUserVariableUpdates;
    }

    public void setReceivingUserVariableUpdates(boolean receivingUserVariableUpdates) {
        this.receivingUserVariableUpdates = receivingUserVariableUpdates;
    }

    public boolean isReceivingVideoEvents() {
        return receivingVideoEvents;
    }

    public void setReceivingVideoEvents(boolean receivingVideoEvents) {
        this.receivingVideoEvents = receivingVideoEvents;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isReceivingRoomAttributeUpdates() {
        return receivingRoomAttributeUpdates;
    }

    public void setReceivingRoomAttributeUpdates(boolean receivingRoomAttributeUpdates) {
        this.receivingRoomAttributeUpdates = receivingRoomAttributeUpdates;
    }
}
