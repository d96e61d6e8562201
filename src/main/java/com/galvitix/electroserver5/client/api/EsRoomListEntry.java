/*
 * Describes one room in a room listing: its id, zone, name, user count, description, capacity and
 * whether it has a password, mapped to and from the Thrift message. Every field has its own flag
 * that only the setters and fromThrift raise. toThrift copies only flagged fields, and the two
 * strings also need a non-null value. fromThrift likewise copies only fields the message marks as
 * set, so absent ones keep their current values.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftRoomListEntry;

import org.apache.thrift.TBase;

public class EsRoomListEntry implements EsEntity {

	/**
	 * All ints default to 0 and the boolean to false with flags down, so an entry built field by
	 * field sends only the fields actually assigned.
	 */
	private int roomId_;
	private boolean roomId_set_;
	private int zoneId_;
	private boolean zoneId_set_;
	private String roomName_;
	private boolean roomName_set_;
	private int userCount_;
	private boolean userCount_set_;
	private String roomDescription_;
	private boolean roomDescription_set_;
	private int capacity_;
	private boolean capacity_set_;
	private boolean hasPassword_;
	private boolean hasPassword_set_;


	public EsRoomListEntry() {

	}

	public EsRoomListEntry(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRoomListEntry toThrift() {
		ThriftRoomListEntry t_ = new ThriftRoomListEntry();


		// Primitive fields rely on the flag alone; a value of 0 or false is still sent once
		// flagged.
		if( roomId_set_ ) {
			int roomId_ = this.getRoomId();
			t_.setRoomId(roomId_);
		}

		if( zoneId_set_ ) {
			int zoneId_ = this.getZoneId();
			t_.setZoneId(zoneId_);
		}

		// Strings need both the flag and a non-null value, because setRoomName(null) leaves the
		// flag up; such a name is then dropped from the message.
		if( roomName_set_ && roomName_ != null ) {
			String roomName_ = this.getRoomName();
			t_.setRoomName(roomName_);
		}

		if( userCount_set_ ) {
			int userCount_ = this.getUserCount();
			t_.setUserCount(userCount_);
		}

		if( roomDescription_set_ && roomDescription_ != null ) {
			String roomDescription_ = this.getRoomDescription();
			t_.setRoomDescription(roomDescription_);
		}

		if( capacity_set_ ) {
			int capacity_ = this.getCapacity();
			t_.setCapacity(capacity_);
		}

		if( hasPassword_set_ ) {
			boolean hasPassword_ = this.isHasPassword();
			t_.setHasPassword(hasPassword_);
		}
		return t_;
	}

	public ThriftRoomListEntry newThrift() {
		ThriftRoomListEntry t_ = new ThriftRoomListEntry();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRoomListEntry t = (ThriftRoomListEntry)t_;


		// The same presence rule applies inbound: a message that omits the room id leaves roomId_
		// at its previous value instead of resetting it to 0.
		if( t.isSetRoomId() ) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}

		if( t.isSetZoneId() ) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}

		if( t.isSetRoomName() && t.getRoomName() != null ) {
			roomName_ = t.getRoomName();
			roomName_set_ = true;
		}

		if( t.isSetUserCount() ) {
			userCount_ = t.getUserCount();
			userCount_set_ = true;
		}

		if( t.isSetRoomDescription() && t.getRoomDescription() != null ) {
			roomDescription_ = t.getRoomDescription();
			roomDescription_set_ = true;
		}

		if( t.isSetCapacity() ) {
			capacity_ = t.getCapacity();
			capacity_set_ = true;
		}

		// An absent password flag in the message leaves hasPassword_ false on a new entry, which
		// callers cannot tell apart from an explicit false except through the unexposed flag.
		if( t.isSetHasPassword() ) {
			hasPassword_ = t.isHasPassword();
			hasPassword_set_ = true;
		}
	}




	public int getRoomId() { return roomId_; }
	public void setRoomId(int v) { this.roomId_ = v;
		roomId_set_ = true;
	 }


	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { this.zoneId_ = v;
		zoneId_set_ = true;
	 }


	public String getRoomName() { return roomName_; }
	public void setRoomName(String v) { this.roomName_ = v;
		roomName_set_ = true;
	 }


	public int getUserCount() { return userCount_; }
	public void setUserCount(int v) { this.userCount_ = v;
		userCount_set_ = true;
	 }


	public String getRoomDescription() { return roomDescription_; }
	public void setRoomDescription(String v) { this.roomDescription_ = v;
		roomDescription_set_ = true;
	 }


	public int getCapacity() { return capacity_; }
	public void setCapacity(int v) { this.capacity_ = v;
		capacity_set_ = true;
	 }


	/**
	 * The getters return the stored value whether or not it was ever set; no getter exposes the
	 * flags.
	 */
	public boolean isHasPassword() { return hasPassword_; }
	public void setHasPassword(boolean v) { this.hasPassword_ = v;
		hasPassword_set_ = true;
	 }



}
