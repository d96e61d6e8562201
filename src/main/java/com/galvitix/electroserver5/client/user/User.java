package com.galvitix.electroserver5.client.user;

import com.galvitix.electroserver5.client.api.EsUserVariable;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  Represents knowledge about a user on the server.
 *
 */
public class User {
    private String userName;
    private boolean isMe = false;
    private boolean isLoggedIn = true;
    private boolean isBuddy = false;
    private Map<String, EsUserVariable> userVariablesByName = new ConcurrentHashMap<String, EsUserVariable>();
    private String videoStreamName = null;
    private boolean isSendingVideo = false;
    private EsObject buddyVariable;
    private AtomicInteger references = new AtomicInteger(0);

    /**
     * Adds the passed user variable to the list of variables
     * associated with the user.
     * @param userVariable The variable to associate.
     */
    public void addUserVariable(EsUserVariable userVariable) {
        userVariablesByName.put(userVariable.getName(), userVariable);
    }

    /**
     * Removes the variable (if any) associated with the user.
     * @param name Name of the variable to remove.
     */
    public void removeUserVariable(String name) {
        userVariablesByName.remove(name);
    }

    /**
     * Returns a user variable by name.
     * @param name The name of the variable to return.
     * @return Returns the user variable, if any, with the passed name.
     */
    public EsUserVariable userVariableByName(String name) {
        return userVariablesByName.get(name);
    }

    /**
     * Returns the name of the user.
     * @return The name of the user.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the name of the user.
     * @param value The name of the user.
     */
    public void setUserName(String value) {
        userName = value;
    }

    /**
     * Returns true if the user represents the local player.
     * @return Returns true if the user represents the local player.
     */
    public boolean getIsMe() {
        return isMe;
    }

    /**
     * Marks the user as the local player.
     * @param value True if the user represents the local player.
     */
    public void setIsMe(boolean value) {
        isMe = value;
    }

    /**
     * Returns true if the user represents a buddy.
     * @return Returns true if the user represents a buddy.
     */
    public boolean getIsBuddy() {
        return isBuddy;
    }

    /**
     * Marks the user as a buddy.
     * @param value True if the user represents a buddy.
     */
    public void setIsBuddy(boolean value) {
        isBuddy = value;
    }

    /**
     * Returns all user variables associated with the user.
     * @return The user variables associated with the user, or null if there are none.
     */
    public Collection<EsUserVariable> getUserVariables() {
        Collection<EsUserVariable> list = userVariablesByName.values();
        if(list == null || list.isEmpty()) {
            return null;
        }
        return userVariablesByName.values();
    }

    /**
     * Returns the video stream name.
     * @return The video stream name, or null if the user is not sending video.
     */
    public String getVideoStreamName() {
        if (isSendingVideo == true) {
            return videoStreamName;
        } else {
            return null;
        }
    }
    
    /**
     * Sets the video stream name.
     * @param value The video stream name.
     */
    public void setVideoStreamName(String value) {
        videoStreamName = value;
    }
    
    /**
     * Returns whether the user is streaming video.
     * @return True if the user is streaming video.
     */
    public boolean getIsSendingVideo() {
        return isSendingVideo;
    }
    
    /**
     * Marks the user as sending or not sending video.
     * @param value True if the user is sending video.
     */
    public void setIsSendingVideo(boolean value) {
        isSendingVideo = value;
    }
    
    /**
     * Returns true if the user is a buddy and logged in.
     * @return True if the user is a buddy and logged in.
     */
    public boolean getIsLoggedIn() {
        if(getIsBuddy()) {
            return isLoggedIn;
        } else {
            return false;
        }
    }
    
    /**
     * Marks the user as logged in or not logged in.
     * @param value True if the user is logged in.
     */
    public void setIsLoggedIn(Boolean value) {
        isLoggedIn = value;
    }
    
    /**
     * Returns the buddy information about the user.
     * @return The buddy information about the user, or null if the user is not a buddy.
     */
    public EsObject getBuddyVariable() {
        if(getIsBuddy()) {
            return buddyVariable;
        } else {
            return null;
        }
    }
    
    /**
     * Sets the buddy information about the user.
     * @param value The buddy information about the user.
     */
    public void setBuddyVariable(EsObject value) {
        buddyVariable = value;
    }

    public AtomicInteger getReferences() {
        return references;
    }

    public void incrementReferences() {
        if(references == null) {
            references = new AtomicInteger(0);
        }

        references.incrementAndGet();
    }

    public int decrementReferences() {
        return references.decrementAndGet();
    }
}
