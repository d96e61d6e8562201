package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientUserEvictedFromRoomEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftUserEvictedFromRoomEvent;

import org.apache.thrift.TBase;

/**
 * Event describing a user's eviction from a room, with an optional ban. Each field has a _set_
 * flag, and only flagged fields are copied out. A null userName or reason is skipped even when
 * flagged.
 */
public class EsUserEvictedFromRoomEvent extends EsEvent {

	// Fields
	private int zoneId_;
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private String userName_;
	private boolean userName_set_;
	private String reason_;
	private boolean reason_set_;
	private boolean ban_;
	private boolean ban_set_;
	private int duration_;
	private boolean duration_set_;

	
	public EsUserEvictedFromRoomEvent() {
		setMessageType(EsMessageType.UserEvictedFromRoomEvent);	
	}
	
	/**
	 * Converts a Thrift EsMessage into the native ES Message.
	 * @param t_
	 */
	public EsUserEvictedFromRoomEvent(TBase t_) {
	    // Throws ClassCastException unless t_ is a ThriftUserEvictedFromRoomEvent. Absent fields
	    // keep their defaults and stay unflagged.
	    fromThrift(t_);
	}
	
	/**
	 * Converts an original ES Message into the native ES Message.
	 * @param t_
	 */
	public EsUserEvictedFromRoomEvent(ClientUserEvictedFromRoomEvent t_) {
	    fromOriginal(t_);
	}

	/**
	 * Converts this ES Message to a Thrift ES Message.
	 */
	public ThriftUserEvictedFromRoomEvent toThrift() {
		ThriftUserEvictedFromRoomEvent t_ = new ThriftUserEvictedFromRoomEvent();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (userName_set_ && this.userName_ != null) {
			String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (reason_set_ && this.reason_ != null) {
			String reason_ = getReason();
			t_.setReason(reason_);
		}
		if (ban_set_) {
			boolean ban_ = isBan();
			t_.setBan(ban_);
		}
		// duration is sent whenever it is flagged, with no range check. Nothing here ties it to
		// ban being true.
		if (duration_set_) {
			int duration_ = getDuration();
			t_.setDuration(duration_);
		}
		
		return t_;
	}
	
	public ThriftUserEvictedFromRoomEvent newThrift() {
		ThriftUserEvictedFromRoomEvent t_ = new ThriftUserEvictedFromRoomEvent();
		return t_;
	}
	
	/**
	 * Converts a Thrift ES Message to this ES Message.
	 * @param t_
	 */
	public void fromThrift(TBase t_) {
		// Only fields the Thrift struct marks as set are copied. A userName or reason that is
		// marked set but null is ignored.
		ThriftUserEvictedFromRoomEvent t = (ThriftUserEvictedFromRoomEvent) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId(); 
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId(); 
			roomId_set_ = true;
		}
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName(); 
			userName_set_ = true;
		}
		if (t.isSetReason() && t.getReason() != null) {
			reason_ = t.getReason(); 
			reason_set_ = true;
		}
		if (t.isSetBan()) {
			ban_ = t.isBan(); 
			ban_set_ = true;
		}
		if (t.isSetDuration()) {
			duration_ = t.getDuration(); 
			duration_set_ = true;
		}
		

	}
	
	/**
	 * Converts this ES Message to an original ES Message.
	 * @param t_
	 */
	public void toOriginal(ClientUserEvictedFromRoomEvent t_) {
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (userName_set_ && this.userName_ != null) {
			String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (reason_set_ && this.reason_ != null) {
			String reason_ = getReason();
			t_.setReason(reason_);
		}
		if (ban_set_) {
			boolean ban_ = isBan();
			t_.setBan(ban_);
		}
		if (duration_set_) {
			int duration_ = getDuration();
			t_.setDuration(duration_);
		}
	}
	
	/**
	 * Converts an original ES Message to this ES Message.
	 * @param t_
	 */
	public void fromOriginal(ClientUserEvictedFromRoomEvent t_) {
		// Primitives on the original have no presence flag. So zoneId, roomId, ban and duration
		// are always marked set and sent, even as 0 or false. Only userName and reason are skipped
		// when null.
		zoneId_ = t_.getZoneId(); 
		zoneId_set_ = true;
		roomId_ = t_.getRoomId(); 
		roomId_set_ = true;
		if (t_.getUserName() != null) {
			userName_ = t_.getUserName(); 
			userName_set_ = true;
		}
		if (t_.getReason() != null) {
			reason_ = t_.getReason(); 
			reason_set_ = true;
		}
		ban_ = t_.isBan(); 
		ban_set_ = true;
		duration_ = t_.getDuration(); 
		duration_set_ = true;
	}
	

	/**
	 * Writes the given original message to the MessageWriter.
	 * @param writer_
	 * @param m_
	 */	
	public static void codecWrite(MessageWriter writer_, Message m_) {
		// m_ must be a ClientUserEvictedFromRoomEvent or the cast throws.
		ClientUserEvictedFromRoomEvent o_ = (ClientUserEvictedFromRoomEvent) m_;
		EsUserEvictedFromRoomEvent o = new EsUserEvictedFromRoomEvent(o_);
		writer_.write(o);
	}
	
	/**
	 * Decodes the next Thrift struct into a fresh original event. Fields not present on the wire
	 * are left untouched on it.
	 */
	public static ClientUserEvictedFromRoomEvent codecRead(MessageReader reader_) {
		ClientUserEvictedFromRoomEvent o_ = new ClientUserEvictedFromRoomEvent();
		EsUserEvictedFromRoomEvent o = new EsUserEvictedFromRoomEvent(reader_.nextThrift(ThriftUserEvictedFromRoomEvent.class));
		o.toOriginal(o_);
		return o_;
	}
	
	/**
	 * @return int
	 */
	public int getZoneId() {
			return zoneId_;
	}
	
	/**
	 * @param v The zone ID in which the user was evicted from.
	 */
	public void setZoneId(int v) {
		zoneId_ = v;
		zoneId_set_ = true;
	}
	
	/**
	 * @return int
	 */
	public int getRoomId() {
			return roomId_;
	}
	
	/**
	 * @param v The room ID the user was evicted from.
	 */
	public void setRoomId(int v) {
		roomId_ = v;
		roomId_set_ = true;
	}
	
	/**
	 * @return String
	 */
	public String getUserName() {
			return userName_;
	}
	
	/**
	 * @param v The name of the user that was evicted.
	 */
	public void setUserName(String v) {
		userName_ = v;
		userName_set_ = true;
	}
	
	/**
	 * @return String
	 */
	public String getReason() {
			return reason_;
	}
	
	/**
	 * @param v The reason they were evicted.
	 */
	public void setReason(String v) {
		reason_ = v;
		reason_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isBan() {
			return ban_;
	}
	
	/**
	 * @param v If the user was banned as part of this eviction.
	 */
	public void setBan(boolean v) {
		ban_ = v;
		ban_set_ = true;
	}
	
	/**
	 * @return int
	 */
	public int getDuration() {
			return duration_;
	}
	
	/**
	 * @param v The length of time that the eviction will be in place.
	 */
	public void setDuration(int v) {
		duration_ = v;
		duration_set_ = true;
	}
	

}
