package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.thrift.ThriftUserListEntry;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * One user's entry in a user list, including that user's variables. Scalar fields follow the _set_
 * flag rule: only flagged, non-null values are copied out.
 */
public class EsUserListEntry implements EsEntity {

	// Nonprimitive Fields
    private List<EsUserVariable> userVariables_ = new ArrayList<EsUserVariable>();
    /**
     * Unlike the other fields, the variable list starts out empty and already flagged as set. So
     * toThrift and toOriginal always emit a list, which is empty by default, unless
     * setUserVariables(null) is called.
     */
    private boolean userVariables_set_ = true;
	// Fields
	private String userName_;
	private boolean userName_set_;
	private boolean sendingVideo_;
	private boolean sendingVideo_set_;
	private String videoStreamName_;
	private boolean videoStreamName_set_;
	private boolean roomOperator_;
	private boolean roomOperator_set_;

	
	
	/**
	 * This class implements EsEntity rather than a message class, so no message type is set.
	 */
	public EsUserListEntry() {
			
	}
	
	/**
	 * Converts a Thrift EsMessage into the native ES Message.
	 * @param t_
	 */
	public EsUserListEntry(TBase t_) {
	    fromThrift(t_);
	}
	
	/**
	 * Converts an original ES Message into the native ES Message.
	 * @param t_
	 */
	public EsUserListEntry(UserListEntry t_) {
	    fromOriginal(t_);
	}

	/**
	 * Converts this ES Message to a Thrift ES Message.
	 */
	public ThriftUserListEntry toThrift() {
		ThriftUserListEntry t_ = new ThriftUserListEntry();
		if (userName_set_ && this.userName_ != null) {
			String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (userVariables_set_ && this.userVariables_ != null) {
			// Each variable is converted one by one into a new list. A null element would throw
			// NullPointerException here.
			List<ThriftUserVariable> userVariables_ = new ArrayList<ThriftUserVariable>();
			for (EsUserVariable esUserVariable : getUserVariables()) {
				ThriftUserVariable thriftUserVariable = esUserVariable.toThrift();
				userVariables_.add(thriftUserVariable);
			}
			t_.setUserVariables(userVariables_);
		}
		if (sendingVideo_set_) {
			boolean sendingVideo_ = isSendingVideo();
			t_.setSendingVideo(sendingVideo_);
		}
		if (videoStreamName_set_ && this.videoStreamName_ != null) {
			String videoStreamName_ = getVideoStreamName();
			t_.setVideoStreamName(videoStreamName_);
		}
		if (roomOperator_set_) {
			boolean roomOperator_ = isRoomOperator();
			t_.setRoomOperator(roomOperator_);
		}
		
		return t_;
	}
	
	public ThriftUserListEntry newThrift() {
		ThriftUserListEntry t_ = new ThriftUserListEntry();
		return t_;
	}
	
	/**
	 * Converts a Thrift ES Message to this ES Message.
	 * @param t_
	 */
	public void fromThrift(TBase t_) {
		ThriftUserListEntry t = (ThriftUserListEntry) t_;
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName(); 
			userName_set_ = true;
		}
		if (t.isSetUserVariables() && t.getUserVariables() != null) {
			// A list present in t_ replaces the current one wholesale. If t_ has no list, the
			// default empty list stays and is still flagged as set.
			userVariables_ = new ArrayList<EsUserVariable>();
			for (ThriftUserVariable thriftUserVariable : t.getUserVariables()) {
				EsUserVariable esUserVariable = new EsUserVariable(thriftUserVariable);
				userVariables_.add(esUserVariable);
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
	
	/**
	 * Converts this ES Message to an original ES Message.
	 * @param t_
	 */
	public void toOriginal(UserListEntry t_) {
		if (userName_set_ && this.userName_ != null) {
			String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (userVariables_set_ && this.userVariables_ != null) {
			List<UserVariable> userVariables_ = new ArrayList<UserVariable>();
			for (EsUserVariable esUserVariable : getUserVariables()) {
				// A fresh UserVariable is filled for each entry, so the original receives its own
				// list object, not userVariables_.
				UserVariable userVariable = new UserVariable();
				esUserVariable.toOriginal(userVariable);
				userVariables_.add(userVariable);
			}
			t_.setUserVariables(userVariables_);
		}
		if (sendingVideo_set_) {
			boolean sendingVideo_ = isSendingVideo();
			t_.setSendingVideo(sendingVideo_);
		}
		if (videoStreamName_set_ && this.videoStreamName_ != null) {
			String videoStreamName_ = getVideoStreamName();
			t_.setVideoStreamName(videoStreamName_);
		}
		if (roomOperator_set_) {
			boolean roomOperator_ = isRoomOperator();
			t_.setRoomOperator(roomOperator_);
		}
	}
	
	/**
	 * Converts an original ES Message to this ES Message.
	 * @param t_
	 */
	public void fromOriginal(UserListEntry t_) {
		if (t_.getUserName() != null) {
			userName_ = t_.getUserName(); 
			userName_set_ = true;
		}
		if (t_.getUserVariables() != null) {
			userVariables_ = new ArrayList<EsUserVariable>();
			for (UserVariable userVariable : t_.getUserVariables()) {
				EsUserVariable esUserVariable = new EsUserVariable(userVariable);
				userVariables_.add(esUserVariable);
			}
			userVariables_set_ = true;
		}
		// sendingVideo and roomOperator are primitives with no null state on the original. They
		// are always flagged and sent, even when false.
		sendingVideo_ = t_.isSendingVideo(); 
		sendingVideo_set_ = true;
		if (t_.getVideoStreamName() != null) {
			videoStreamName_ = t_.getVideoStreamName(); 
			videoStreamName_set_ = true;
		}
		roomOperator_ = t_.isRoomOperator(); 
		roomOperator_set_ = true;
	}
	
	
	/**
	 * @return String
	 */
	public String getUserName() {
			return userName_;
	}
	
	/**
	 * @param v The user's username.
	 */
	public void setUserName(String v) {
		userName_ = v;
		userName_set_ = true;
	}
	
	/**
	 * @return List<EsUserVariable>
	 */
	public List<EsUserVariable> getUserVariables() {
			return userVariables_;
	}
	
	/**
	 * @param v A list of user variables for the user.
	 */
	public void setUserVariables(List<EsUserVariable> v) {
		// Stores the caller's list itself, not a copy. Later changes to that list show up in the
		// next conversion.
		userVariables_ = v;
		userVariables_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isSendingVideo() {
			return sendingVideo_;
	}
	
	/**
	 * @param v If the user is sending video or not.
	 */
	public void setSendingVideo(boolean v) {
		sendingVideo_ = v;
		sendingVideo_set_ = true;
	}
	
	/**
	 * @return String
	 */
	public String getVideoStreamName() {
			return videoStreamName_;
	}
	
	/**
	 * @param v The name of the video stream the user is currently streaming to.
	 */
	public void setVideoStreamName(String v) {
		videoStreamName_ = v;
		videoStreamName_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isRoomOperator() {
			return roomOperator_;
	}
	
	/**
	 * @param v Controls if the user is Room Operator.
	 */
	public void setRoomOperator(boolean v) {
		roomOperator_ = v;
		roomOperator_set_ = true;
	}
	

}
