/*
 * Represents one user-list entry (a user name, that user's variables, a video flag, a video stream
 * name and a room-operator flag) and converts it to and from ThriftUserListEntry. Every field
 * carries a private set flag. toThrift copies a field only while its flag is up and any reference
 * is non-null, and fromThrift copies only fields the Thrift struct reports as set. The variable
 * list is converted element by element through EsUserVariable, whose own toThrift and TBase
 * constructor handle each name and value.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftUserListEntry;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsUserListEntry implements EsEntity {

    private String userName_;
    private boolean userName_set_;
    private List<EsUserVariable> userVariables_ = new ArrayList<EsUserVariable>();
    /**
     * The list starts empty with its flag already true, so a fresh entry still sends an empty
     * userVariables list; only setUserVariables(null) makes toThrift omit it.
     */
    private boolean userVariables_set_ = true;
    private boolean sendingVideo_;
    private boolean sendingVideo_set_;
    private String videoStreamName_;
    private boolean videoStreamName_set_;
    private boolean roomOperator_;
    private boolean roomOperator_set_;

    public EsUserListEntry() {
    }

    public EsUserListEntry(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserListEntry toThrift() {
        ThriftUserListEntry t_ = new ThriftUserListEntry();
        if (userName_set_ && userName_ != null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        } if (userVariables_set_ && userVariables_ != null) {
            // Builds a new Thrift list in the same order as the source; a null element in the
            // source list throws NullPointerException on its toThrift call.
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
        } if (roomOperator_set_) {
            boolean roomOperator_ = isRoomOperator();
            t_.setRoomOperator(roomOperator_);
        }
        return t_;
    }

    @Override
    public ThriftUserListEntry newThrift() {
        ThriftUserListEntry t_ = new ThriftUserListEntry();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftUserListEntry t = (ThriftUserListEntry)t_;
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetUserVariables() && t.getUserVariables() != null) {
            // Replaces the current list with a fresh one rather than adding to it. Earlier
            // variables are dropped whenever the incoming struct carries a list, even an empty
            // one.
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
        if (t.isSetRoomOperator()) {
            roomOperator_ = t.isRoomOperator();
            roomOperator_set_ = true;
        }
    }

    
    public String getUserName() {
        return userName_;
    }
    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    
    /**
     * Returns the stored list itself, so adding or removing elements through it changes what the
     * next toThrift call sends.
     */
    public List<EsUserVariable> getUserVariables() {
        return userVariables_;
    }
    /**
     * Keeps the given reference as is; passing null raises the flag yet makes toThrift skip the
     * field.
     */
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

    
    public boolean isRoomOperator() {
        return roomOperator_;
    }
    public void setRoomOperator(boolean v) {
        roomOperator_ = v;
        roomOperator_set_ = true;
    }

}
