/*
 * Models the event that reports a change to another user in a room, identified by zone and room
 * ids, and moves it between the client message ClientRoomUserUpdateEvent, this class and the
 * Thrift struct ThriftUserUpdateEvent. codecWrite turns a client message into this class through
 * fromOriginal and hands it to the MessageWriter. codecRead pulls a ThriftUserUpdateEvent from the
 * MessageReader, fills this class through fromThrift, and writes it onto a new client message
 * through toOriginal. Every field has an assigned flag that the outgoing conversions check, action
 * enums are mapped by constant name, and user variables are converted one element at a time
 * through EsUserVariable.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientRoomUserUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftUserUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftUserUpdateEvent;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
* An event sent when another user's information changes.
*/
public class EsUserUpdateEvent extends EsEvent {
    /**
     * The userVariables list starts empty with its flag already true, so an event whose variables
     * were never set still converts to an empty list rather than an absent field; all other flags
     * start false.
     */
    private int zoneId_; private boolean zoneId_set_; private int roomId_; private boolean roomId_set_; private EsUserUpdateAction action_; private boolean action_set_; private String userName_; private boolean userName_set_; private List<EsUserVariable> userVariables_ = new ArrayList<EsUserVariable>(); private boolean userVariables_set_ = true; private boolean sendingVideo_; private boolean sendingVideo_set_; private String videoStreamName_; private boolean videoStreamName_set_;
    public EsUserUpdateEvent() {
        super();
        setMessageType(EsMessageType.UserUpdateEvent);
    }
    /**
     * Only copies fields from t; setMessageType is called by the no-arg constructor alone.
     */
    public EsUserUpdateEvent(TBase t) {
        fromThrift(t);
    }
    public EsUserUpdateEvent(ClientRoomUserUpdateEvent t) {
        fromOriginal(t);
    }
    @Override
    public ThriftUserUpdateEvent toThrift() {
        ThriftUserUpdateEvent t_ = new ThriftUserUpdateEvent();
        // property: this.zoneId_
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        // property: this.roomId_
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        // property: this.action_
        if (action_set_ && this.action_!=null) {
            // Converts by constant name, so valueOf throws IllegalArgumentException if
            // ThriftUserUpdateAction has no constant with the same name as the EsUserUpdateAction
            // value.
            ThriftUserUpdateAction action_ = ThriftUserUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        }
        // property: this.userName_
        if (userName_set_ && this.userName_!=null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        // property: this.userVariables_
        if (userVariables_set_ && this.userVariables_!=null) {
            List<ThriftUserVariable> userVariables_ = new ArrayList<ThriftUserVariable>();
            // Each element is converted with its own toThrift into a fresh list; a null element
            // would throw NullPointerException here.
            for (EsUserVariable tValVar_3_:getUserVariables()) {
                ThriftUserVariable listDestVar_3_ = tValVar_3_.toThrift();
                userVariables_.add(listDestVar_3_);
            }
            t_.setUserVariables(userVariables_);
        }
        // property: this.sendingVideo_
        if (sendingVideo_set_) {
            boolean sendingVideo_ = isSendingVideo();
            t_.setSendingVideo(sendingVideo_);
        }
        // property: this.videoStreamName_
        if (videoStreamName_set_ && this.videoStreamName_!=null) {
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
        // Throws ClassCastException for any other TBase; fields not set in t keep their current
        // values, so the defaults from the field initialisers survive, including the empty,
        // flagged user variable list.
        ThriftUserUpdateEvent t = (ThriftUserUpdateEvent)t_;
        // property: t.zoneId
        if (t.isSetZoneId()) {
            this.zoneId_ = t.getZoneId();
            this.zoneId_set_ = true;
        }
        // property: t.roomId
        if (t.isSetRoomId()) {
            this.roomId_ = t.getRoomId();
            this.roomId_set_ = true;
        }
        // property: t.action
        if (t.isSetAction() && t.getAction()!=null) {
            // The same name-based mapping in reverse; a name the EsUserUpdateAction enum lacks
            // throws IllegalArgumentException.
            this.action_ = EsUserUpdateAction.valueOf((t.getAction()).name());
            this.action_set_ = true;
        }
        // property: t.userName
        if (t.isSetUserName() && t.getUserName()!=null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
        // property: t.userVariables
        if (t.isSetUserVariables() && t.getUserVariables()!=null) {
            // Replaces the list with a new one rather than appending to it, so variables from an
            // earlier conversion are dropped.
            this.userVariables_ = new ArrayList<EsUserVariable>();
            for (ThriftUserVariable tValVar_3_:t.getUserVariables()) {
                EsUserVariable listDestVar_3_ = new EsUserVariable(tValVar_3_);
                userVariables_.add(listDestVar_3_);
            }
            this.userVariables_set_ = true;
        }
        // property: t.sendingVideo
        if (t.isSetSendingVideo()) {
            this.sendingVideo_ = t.isSendingVideo();
            this.sendingVideo_set_ = true;
        }
        // property: t.videoStreamName
        if (t.isSetVideoStreamName() && t.getVideoStreamName()!=null) {
            this.videoStreamName_ = t.getVideoStreamName();
            this.videoStreamName_set_ = true;
        }
    }
    /**
     * Writes onto a message the caller supplies and touches only flagged fields, so any field of
     * t_ that this event never set keeps whatever t_ already held.
     */
    public void toOriginal(ClientRoomUserUpdateEvent t_) {
        // property: this.zoneId_
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        // property: this.roomId_
        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }
        // property: this.action_
        if (action_set_ && this.action_!=null) {
            // The client enum is also resolved by name; a name missing from RoomUserUpdateAction
            // raises IllegalArgumentException.
            ClientRoomUserUpdateEvent.RoomUserUpdateAction action_ = ClientRoomUserUpdateEvent.RoomUserUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        }
        // property: this.userName_
        if (userName_set_ && this.userName_!=null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        // property: this.userVariables_
        if (userVariables_set_ && this.userVariables_!=null) {
            // Each EsUserVariable fills a fresh UserVariable through toOriginal, so the message
            // gets new entity objects rather than the wrapper instances.
            List<UserVariable> userVariables_ = new ArrayList<UserVariable>();
            for (EsUserVariable tValVar_3_:getUserVariables()) {
                UserVariable listDestVar_3_ = new UserVariable();
                tValVar_3_.toOriginal(listDestVar_3_);
                userVariables_.add(listDestVar_3_);
            }
            t_.setUserVariables(userVariables_);
        }
        // property: this.sendingVideo_
        if (sendingVideo_set_) {
            boolean sendingVideo_ = isSendingVideo();
            t_.setSendingVideo(sendingVideo_);
        }
        // property: this.videoStreamName_
        if (videoStreamName_set_ && this.videoStreamName_!=null) {
            String videoStreamName_ = getVideoStreamName();
            t_.setVideoStreamName(videoStreamName_);
        }
    }
    /**
     * Zone id, room id and the video flag are primitives on the message, so they are copied and
     * flagged unconditionally; reference fields are copied only when non-null.
     */
    public void fromOriginal(ClientRoomUserUpdateEvent t) {
        // property: t.zoneId
        this.zoneId_ = t.getZoneId();
        this.zoneId_set_ = true;
        // property: t.roomId
        this.roomId_ = t.getRoomId();
        this.roomId_set_ = true;
        // property: t.action
        if (t.getAction() != null) {
            this.action_ = EsUserUpdateAction.valueOf((t.getAction()).name());
            this.action_set_ = true;
        }
        // property: t.userName
        if (t.getUserName() != null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
        // property: t.userVariables
        if (t.getUserVariables() != null) {
            this.userVariables_ = new ArrayList<EsUserVariable>();
            for (UserVariable tValVar_3_:t.getUserVariables()) {
                EsUserVariable listDestVar_3_ = new EsUserVariable(tValVar_3_);
                userVariables_.add(listDestVar_3_);
            }
            this.userVariables_set_ = true;
        }
        // property: t.sendingVideo
        this.sendingVideo_ = t.isSendingVideo();
        this.sendingVideo_set_ = true;
        // property: t.videoStreamName
        if (t.getVideoStreamName() != null) {
            this.videoStreamName_ = t.getVideoStreamName();
            this.videoStreamName_set_ = true;
        }
    }
    /**
     * Casts m to ClientRoomUserUpdateEvent, which throws ClassCastException for any other message,
     * then writes the converted event rather than the message itself.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRoomUserUpdateEvent o = (ClientRoomUserUpdateEvent)m;
        com.galvitix.electroserver5.api.EsUserUpdateEvent o1 = new com.galvitix.electroserver5.api.EsUserUpdateEvent(o);
        writer.write(o1);
    }
    public static ClientRoomUserUpdateEvent codecRead(MessageReader reader) {
        ClientRoomUserUpdateEvent o = new ClientRoomUserUpdateEvent();
        // The order matters: fromThrift must fill o1 before toOriginal copies its flagged fields
        // into o; a field absent from the stream leaves o with its own default.
        com.galvitix.electroserver5.api.EsUserUpdateEvent o1 = new com.galvitix.electroserver5.api.EsUserUpdateEvent(reader.<ThriftUserUpdateEvent>nextThrift(ThriftUserUpdateEvent.class));
        o1.toOriginal(o);
        return o;
    }
        /**
     * The zone that this event applies to.
     */
    public int getZoneId() {
        return this.zoneId_;
    }
    /**
     * The zone that this event applies to.
     */
    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }
        /**
     * The room that this event applies to.
     */
    public int getRoomId() {
        return this.roomId_;
    }
    /**
     * The room that this event applies to.
     */
    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }
        /**
     * The action that has taken place.
     */
    public EsUserUpdateAction getAction() {
        return this.action_;
    }
    /**
     * The action that has taken place.
     */
    public void setAction(EsUserUpdateAction v) {
        this.action_ = v;
        this.action_set_ = true;
    }
        /**
     * The name of the user.
     */
    public String getUserName() {
        return this.userName_;
    }
    /**
     * The name of the user.
     */
    public void setUserName(String v) {
        this.userName_ = v;
        this.userName_set_ = true;
    }
        /**
     * The user's UserVariables.
     */
    public List<EsUserVariable> getUserVariables() {
        // Returns the live list, so adding to it changes what the next conversion sends without
        // touching the flag.
        return this.userVariables_;
    }
    /**
     * Accepting null raises the flag, yet both outgoing conversions then skip the field, so
     * neither the Thrift struct nor the message receives a list.
     */
    public void setUserVariables(List<EsUserVariable> v) {
        this.userVariables_ = v;
        this.userVariables_set_ = true;
    }
        /**
     * @exclude
     */
    public boolean isSendingVideo() {
        return this.sendingVideo_;
    }
    /**
     * @exclude
     */
    public void setSendingVideo(boolean v) {
        // Raises the flag, so the value is written even when it is false.
        this.sendingVideo_ = v;
        this.sendingVideo_set_ = true;
    }
        /**
     * @exclude
     */
    public String getVideoStreamName() {
        return this.videoStreamName_;
    }
    /**
     * @exclude
     */
    public void setVideoStreamName(String v) {
        this.videoStreamName_ = v;
        this.videoStreamName_set_ = true;
    }
}
