/*
 * Converts a room-details update event between a client-side object and its
 * ThriftUpdateRoomDetailsEvent wire form. Each of the twelve values is stored with a companion
 * _set_ flag that its setter or fromThrift raises. toThrift copies across only flagged values, so
 * the Thrift struct carries exactly the fields this side assigned. Setters and fromThrift write
 * the same fields, and no flag is ever lowered, so a field once assigned is sent on every later
 * toThrift call. Getters ignore the flags, so an unassigned int reads 0 and an unassigned boolean
 * reads false.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent;

import org.apache.thrift.TBase;

public class EsUpdateRoomDetailsEvent extends EsEvent {
	/**
	 * Tags a fresh event with its message type; every field starts unflagged, so calling toThrift
	 * on it straight away yields an empty struct.
	 */
	public EsUpdateRoomDetailsEvent() {
		setMessageType(EsMessageType.UpdateRoomDetailsEvent);
	}

	/**
	 * Builds the event directly from a received struct; t must be a ThriftUpdateRoomDetailsEvent,
	 * or the cast in fromThrift throws ClassCastException.
	 */
	public EsUpdateRoomDetailsEvent(TBase t) {
		fromThrift(t);
	}

	/**
	 * Builds a new struct on each call and assigns only flagged fields, leaving the rest unset in
	 * Thrift's isSet sense. For example, after setRoomId(7) and setHidden(true) alone, the result
	 * has roomId 7 and hidden true, and every other field unset.
	 */
	public ThriftUpdateRoomDetailsEvent toThrift() {
		ThriftUpdateRoomDetailsEvent t_ = new ThriftUpdateRoomDetailsEvent();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		// Each update marker is copied independently of the value it names; nothing here requires
		// capacity to accompany capacityUpdated, or the reverse.
		if (capacityUpdated_set_) {
			boolean capacityUpdated_ = isCapacityUpdated();
			t_.setCapacityUpdated(capacityUpdated_);
		}
		if (capacity_set_) {
			int capacity_ = getCapacity();
			t_.setCapacity(capacity_);
		}
		if (roomDescriptionUpdated_set_) {
			boolean roomDescriptionUpdated_ = isRoomDescriptionUpdated();
			t_.setRoomDescriptionUpdated(roomDescriptionUpdated_);
		}
		// A string must be both flagged and non-null: setRoomDescription(null) raises the flag,
		// yet the field is left unset rather than passed as null. The null test reads the field,
		// because the local of the same name is declared only inside the block.
		if (roomDescription_set_ && roomDescription_ != null) {
			String roomDescription_ = getRoomDescription();
			t_.setRoomDescription(roomDescription_);
		}
		if (roomNameUpdated_set_) {
			boolean roomNameUpdated_ = isRoomNameUpdated();
			t_.setRoomNameUpdated(roomNameUpdated_);
		}
		// Same rule as the description: a flagged null name is skipped.
		if (roomName_set_ && roomName_ != null) {
			String roomName_ = getRoomName();
			t_.setRoomName(roomName_);
		}
		if (hasPassword_set_) {
			boolean hasPassword_ = isHasPassword();
			t_.setHasPassword(hasPassword_);
		}
		if (hasPasswordUpdated_set_) {
			boolean hasPasswordUpdated_ = isHasPasswordUpdated();
			t_.setHasPasswordUpdated(hasPasswordUpdated_);
		}
		if (hiddenUpdated_set_) {
			boolean hiddenUpdated_ = isHiddenUpdated();
			t_.setHiddenUpdated(hiddenUpdated_);
		}
		if (hidden_set_) {
			boolean hidden_ = isHidden();
			t_.setHidden(hidden_);
		}
		return t_;
	}

	/**
	 * Returns a blank struct with no fields set and no link to this object's state; toThrift is
	 * the call that copies values into a struct.
	 */
	public ThriftUpdateRoomDetailsEvent newThrift() {
		ThriftUpdateRoomDetailsEvent t_ = new ThriftUpdateRoomDetailsEvent();
		return t_;
	}

	/**
	 * Merges a received struct into this object: only fields the struct reports as set are copied
	 * and flagged, and the rest keep whatever value and flag they already had. Calling it twice
	 * with structs that set different fields therefore accumulates both sets of fields.
	 */
	public void fromThrift(TBase t_) {
		ThriftUpdateRoomDetailsEvent t = (ThriftUpdateRoomDetailsEvent) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
		if (t.isSetCapacityUpdated()) {
			capacityUpdated_ = t.isCapacityUpdated();
			capacityUpdated_set_ = true;
		}
		if (t.isSetCapacity()) {
			capacity_ = t.getCapacity();
			capacity_set_ = true;
		}
		if (t.isSetRoomDescriptionUpdated()) {
			roomDescriptionUpdated_ = t.isRoomDescriptionUpdated();
			roomDescriptionUpdated_set_ = true;
		}
		// A description that is set but null is ignored, so the flag is raised only when a real
		// string arrives, matching the non-null test in toThrift.
		if (t.isSetRoomDescription() && t.getRoomDescription() != null) {
			roomDescription_ = t.getRoomDescription();
			roomDescription_set_ = true;
		}
		if (t.isSetRoomNameUpdated()) {
			roomNameUpdated_ = t.isRoomNameUpdated();
			roomNameUpdated_set_ = true;
		}
		if (t.isSetRoomName() && t.getRoomName() != null) {
			roomName_ = t.getRoomName();
			roomName_set_ = true;
		}
		if (t.isSetHasPassword()) {
			hasPassword_ = t.isHasPassword();
			hasPassword_set_ = true;
		}
		if (t.isSetHasPasswordUpdated()) {
			hasPasswordUpdated_ = t.isHasPasswordUpdated();
			hasPasswordUpdated_set_ = true;
		}
		if (t.isSetHiddenUpdated()) {
			hiddenUpdated_ = t.isHiddenUpdated();
			hiddenUpdated_set_ = true;
		}
		if (t.isSetHidden()) {
			hidden_ = t.isHidden();
			hidden_set_ = true;
		}
	}

	/**
	 * The flag records whether the value was ever assigned, since the primitive alone cannot tell
	 * an explicit 0 from never set.
	 */
	private int zoneId_;
	private boolean zoneId_set_;

	public int getZoneId() {
		return zoneId_;
	}

	public void setZoneId(int v) {
		zoneId_ = v;
		zoneId_set_ = true;
	}

	private int roomId_;
	private boolean roomId_set_;

	public int getRoomId() {
		return roomId_;
	}

	public void setRoomId(int v) {
		roomId_ = v;
		roomId_set_ = true;
	}

	private boolean capacityUpdated_;
	private boolean capacityUpdated_set_;

	public boolean isCapacityUpdated() {
		return capacityUpdated_;
	}

	public void setCapacityUpdated(boolean v) {
		capacityUpdated_ = v;
		capacityUpdated_set_ = true;
	}

	private int capacity_;
	private boolean capacity_set_;

	public int getCapacity() {
		return capacity_;
	}

	/**
	 * Raising the flag means toThrift sends the capacity even when it is 0.
	 */
	public void setCapacity(int v) {
		capacity_ = v;
		capacity_set_ = true;
	}

	private boolean roomDescriptionUpdated_;
	private boolean roomDescriptionUpdated_set_;

	public boolean isRoomDescriptionUpdated() {
		return roomDescriptionUpdated_;
	}

	public void setRoomDescriptionUpdated(boolean v) {
		roomDescriptionUpdated_ = v;
		roomDescriptionUpdated_set_ = true;
	}

	private String roomDescription_;
	private boolean roomDescription_set_;

	public String getRoomDescription() {
		return roomDescription_;
	}

	/**
	 * Raises the flag even for null; toThrift still leaves a null description out of the struct.
	 */
	public void setRoomDescription(String v) {
		roomDescription_ = v;
		roomDescription_set_ = true;
	}

	private boolean roomNameUpdated_;
	private boolean roomNameUpdated_set_;

	public boolean isRoomNameUpdated() {
		return roomNameUpdated_;
	}

	public void setRoomNameUpdated(boolean v) {
		roomNameUpdated_ = v;
		roomNameUpdated_set_ = true;
	}

	private String roomName_;
	private boolean roomName_set_;

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String v) {
		roomName_ = v;
		roomName_set_ = true;
	}

	private boolean hasPassword_;
	private boolean hasPassword_set_;

	public boolean isHasPassword() {
		return hasPassword_;
	}

	public void setHasPassword(boolean v) {
		hasPassword_ = v;
		hasPassword_set_ = true;
	}

	private boolean hasPasswordUpdated_;
	private boolean hasPasswordUpdated_set_;

	public boolean isHasPasswordUpdated() {
		return hasPasswordUpdated_;
	}

	public void setHasPasswordUpdated(boolean v) {
		hasPasswordUpdated_ = v;
		hasPasswordUpdated_set_ = true;
	}

	private boolean hiddenUpdated_;
	private boolean hiddenUpdated_set_;

	public boolean isHiddenUpdated() {
		return hiddenUpdated_;
	}

	public void setHiddenUpdated(boolean v) {
		hiddenUpdated_ = v;
		hiddenUpdated_set_ = true;
	}

	private boolean hidden_;
	private boolean hidden_set_;

	public boolean isHidden() {
		return hidden_;
	}

	public void setHidden(boolean v) {
		hidden_ = v;
		hidden_set_ = true;
	}

}
