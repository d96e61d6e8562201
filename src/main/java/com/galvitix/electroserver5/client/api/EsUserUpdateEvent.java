/*
 * Carries a user update for a room (zone id, room id, an update action, the user name, the user's
 * variables, a video flag and a video stream name) and converts it to and from
 * ThriftUserUpdateEvent. Every field has a private set flag that setters and fromThrift raise and
 * nothing shown clears; toThrift copies only flagged fields with non-null references. The action
 * enum is mapped by constant name between EsUserUpdateAction and ThriftUserUpdateAction, and user
 * variables are converted one by one through EsUserVariable.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftUserUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftUserUpdateEvent;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsUserUpdateEvent extends EsEvent {

    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private EsUserUpdateAction action_;
    private boolean action_set_;
    private String userName_;
    private boolean userName_set_;
    private List<EsUserVariable> userVariables_ = new ArrayList<EsUserVariable>();
    /**
     * Starts as an empty, flagged list, so toThrift sends an empty userVariables list even when
     * the caller never touches it.
     */
    private boolean userVariables_set_ = true;
    private boolean sendingVideo_;
    private boolean sendingVideo_set_;
    private String videoStreamName_;
    private boolean videoStreamName_set_;

    public EsUserUpdateEvent() {
        this.setMessageType(EsMessageType.UserUpdateEvent);
    }

    /**
     * Fills fields through fromThrift; an argument of any type other than ThriftUserUpdateEvent
     * fails that method's cast with ClassCastException.
     */
    public EsUserUpdateEvent(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserUpdateEvent toThrift() {
        ThriftUserUpdateEvent t_ = new ThriftUserUpdateEvent();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } if (action_set_ && action_ != null) {
            // Maps by name(), so each EsUserUpdateAction constant needs a ThriftUserUpdateAction
            // constant spelled the same way, or valueOf throws IllegalArgumentException here.
            ThriftUserUpdateAction action_ = ThriftUserUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        } if (userName_set_ && userName_ != null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        } if (userVariables_set_ && userVariables_ != null) {
            // Converts in list order, one ThriftUserVariable per EsUserVariable; an empty list
            // yields an empty Thrift list, which is still set on the struct.
            List<ThriftUserVariable> userVariables_ = new ArrayList<ThriftUserVariable>();
            for (EsUserVariable tValVar_3_ : getUserVariables()) {
                ThriftUserVariable listDestVar_3_ = tValVar_3_.toThrift();
                userVariables_.add(listDestVar_3_);
            }
            t_.setUserVariables(userVariables_);
        } if (sendingVideo_set_) {
            boolean sendingVideo_ = isSendingVideo();
            t_.setSendingVideo(sendingVideo_);
        } if (videoStreamName_set_ && videoStreamName_ != null) {
            String videoStreamName_ = getVideoStreamName();
            t_.setVideoStreamName(videoStreamName_);
        }
        return t_;
    }

    @Override
    public ThriftUserUpdateEvent newThrift() {
        ThriftUserUpdateEvent t_ = new ThriftUserUpdateEvent();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftUserUpdateEvent t = (ThriftUserUpdateEvent)t_;
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        if (t.isSetAction() && t.getAction() != null) {
            // The reverse name lookup: an incoming Thrift action with no same-named
            // EsUserUpdateAction constant makes valueOf throw IllegalArgumentException, and the
            // fields after it are never read.
            action_ = EsUserUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetUserVariables() && t.getUserVariables() != null) {
            // A list on the struct replaces the stored list with a new one; a struct without the
            // field keeps the current list, including the initial empty one.
            userVariables_ = new ArrayList<EsUserVariable>();
            for (ThriftUserVariable tValVar_3_ : t.getUserVariables()) {
                EsUserVariable listDestVar_3_ = new EsUserVariable(tValVar_3_);
                userVariables_.add(listDestVar_3_);
            }
            userVariables_set_ = true;
        }
        if (t.isSetSendingVideo()) {
            sendingVideo_ = t.isSendingVideo();
            sendingVideo_set_ = true;
        }
        if (t.isSetVideoStreamName() && t.getVideoStreamName() != null) {
            videoStreamName_ = t.getVideoStreamName();
            videoStreamName_set_ = true;
        }
    }

    
    /**
     * Returns 0 while no zone id has been set, the same value an explicit zone 0 gives.
     */
    public int getZoneId() {
        return zoneId_;
    }
    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    
    public int getRoomId() {
        return roomId_;
    }
    public void setRoomId(int v) {
        roomId_ = v;
        roomId_set_ = true;
    }

    
    public EsUserUpdateAction getAction() {
        return action_;
    }
    public void setAction(EsUserUpdateAction v) {
        action_ = v;
        action_set_ = true;
    }

    
    public String getUserName() {
        return userName_;
    }
    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    
    /**
     * Returns the live list, so changes made through it show up in the next toThrift result.
     */
    public List<EsUserVariable> getUserVariables() {
        return userVariables_;
    }
    public void setUserVariables(List<EsUserVariable> v) {
        userVariables_ = v;
        userVariables_set_ = true;
    }

    
    public boolean isSendingVideo() {
        return sendingVideo_;
    }
    public void setSendingVideo(boolean v) {
        sendingVideo_ = v;
        sendingVideo_set_ = true;
    }

    
    public String getVideoStreamName() {
        return videoStreamName_;
    }
    public void setVideoStreamName(String v) {
        videoStreamName_ = v;
        videoStreamName_set_ = true;
    }

}
