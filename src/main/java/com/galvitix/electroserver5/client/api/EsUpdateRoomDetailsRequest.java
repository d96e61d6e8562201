/*
 * Converts a room-details update request between a client-side object and its
 * ThriftUpdateRoomDetailsRequest wire form. Each of the twelve values has a _set_ flag raised by
 * its setter or by fromThrift, and toThrift copies only flagged values into a new struct. Unlike
 * the event form, the request carries the password text itself alongside a passwordUpdate marker.
 * Flags are never lowered, and getters ignore them, so unassigned fields read as 0, false or null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest;

import org.apache.thrift.TBase;

public class EsUpdateRoomDetailsRequest extends EsRequest {
	/**
	 * Tags a fresh request with its message type; with no flags raised, an immediate toThrift
	 * gives an empty struct.
	 */
	public EsUpdateRoomDetailsRequest() {
		setMessageType(EsMessageType.UpdateRoomDetailsRequest);
	}

	/**
	 * Fills the request from a received struct; t must be a ThriftUpdateRoomDetailsRequest, or the
	 * cast in fromThrift throws ClassCastException.
	 */
	public EsUpdateRoomDetailsRequest(TBase t) {
		fromThrift(t);
	}

	/**
	 * Each call builds a new struct holding only flagged fields. For example, after setZoneId(1),
	 * setRoomId(4) and setCapacityUpdate(true), the struct has those three set, while capacity
	 * stays unset until setCapacity is called.
	 */
	public ThriftUpdateRoomDetailsRequest toThrift() {
		ThriftUpdateRoomDetailsRequest t_ = new ThriftUpdateRoomDetailsRequest();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (capacityUpdate_set_) {
			boolean capacityUpdate_ = isCapacityUpdate();
			t_.setCapacityUpdate(capacityUpdate_);
		}
		if (capacity_set_) {
			int capacity_ = getCapacity();
			t_.setCapacity(capacity_);
		}
		if (roomDescriptionUpdate_set_) {
			boolean roomDescriptionUpdate_ = isRoomDescriptionUpdate();
			t_.setRoomDescriptionUpdate(roomDescriptionUpdate_);
		}
		// Strings need both a raised flag and a non-null field; the test reads the field, because
		// the local copy is declared inside the block.
		if (roomDescription_set_ && roomDescription_ != null) {
			String roomDescription_ = getRoomDescription();
			t_.setRoomDescription(roomDescription_);
		}
		if (roomNameUpdate_set_) {
			boolean roomNameUpdate_ = isRoomNameUpdate();
			t_.setRoomNameUpdate(roomNameUpdate_);
		}
		if (roomName_set_ && roomName_ != null) {
			String roomName_ = getRoomName();
			t_.setRoomName(roomName_);
		}
		if (passwordUpdate_set_) {
			boolean passwordUpdate_ = isPasswordUpdate();
			t_.setPasswordUpdate(passwordUpdate_);
		}
		// A flagged null password is left out, so passwordUpdate can be sent without a password;
		// nothing here checks that the two agree.
		if (password_set_ && password_ != null) {
			String password_ = getPassword();
			t_.setPassword(password_);
		}
		if (hiddenUpdate_set_) {
			boolean hiddenUpdate_ = isHiddenUpdate();
			t_.setHiddenUpdate(hiddenUpdate_);
		}
		if (hidden_set_) {
			boolean hidden_ = isHidden();
			t_.setHidden(hidden_);
		}
		return t_;
	}

	/**
	 * Returns an empty struct unrelated to this object's values; use toThrift to copy state out.
	 */
	public ThriftUpdateRoomDetailsRequest newThrift() {
		ThriftUpdateRoomDetailsRequest t_ = new ThriftUpdateRoomDetailsRequest();
		return t_;
	}

	/**
	 * Copies only fields the struct reports as set, and flags them; fields it does not set keep
	 * their earlier values and flags, so repeated calls merge.
	 */
	public void fromThrift(TBase t_) {
		ThriftUpdateRoomDetailsRequest t = (ThriftUpdateRoomDetailsRequest) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
		if (t.isSetCapacityUpdate()) {
			capacityUpdate_ = t.isCapacityUpdate();
			capacityUpdate_set_ = true;
		}
		if (t.isSetCapacity()) {
			capacity_ = t.getCapacity();
			capacity_set_ = true;
		}
		if (t.isSetRoomDescriptionUpdate()) {
			roomDescriptionUpdate_ = t.isRoomDescriptionUpdate();
			roomDescriptionUpdate_set_ = true;
		}
		if (t.isSetRoomDescription() && t.getRoomDescription() != null) {
			roomDescription_ = t.getRoomDescription();
			roomDescription_set_ = true;
		}
		if (t.isSetRoomNameUpdate()) {
			roomNameUpdate_ = t.isRoomNameUpdate();
			roomNameUpdate_set_ = true;
		}
		if (t.isSetRoomName() && t.getRoomName() != null) {
			roomName_ = t.getRoomName();
			roomName_set_ = true;
		}
		if (t.isSetPasswordUpdate()) {
			passwordUpdate_ = t.isPasswordUpdate();
			passwordUpdate_set_ = true;
		}
		// A password that is set but null is ignored and leaves password_set_ as it was.
		if (t.isSetPassword() && t.getPassword() != null) {
			password_ = t.getPassword();
			password_set_ = true;
		}
		if (t.isSetHiddenUpdate()) {
			hiddenUpdate_ = t.isHiddenUpdate();
			hiddenUpdate_set_ = true;
		}
		if (t.isSetHidden()) {
			hidden_ = t.isHidden();
			hidden_set_ = true;
		}
	}

	/**
	 * Every value pairs with a _set_ flag, because 0 or false alone cannot show whether the caller
	 * assigned it.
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

	private boolean capacityUpdate_;
	private boolean capacityUpdate_set_;

	public boolean isCapacityUpdate() {
		return capacityUpdate_;
	}

	public void setCapacityUpdate(boolean v) {
		capacityUpdate_ = v;
		capacityUpdate_set_ = true;
	}

	private int capacity_;
	private boolean capacity_set_;

	public int getCapacity() {
		return capacity_;
	}

	public void setCapacity(int v) {
		capacity_ = v;
		capacity_set_ = true;
	}

	private boolean roomDescriptionUpdate_;
	private boolean roomDescriptionUpdate_set_;

	public boolean isRoomDescriptionUpdate() {
		return roomDescriptionUpdate_;
	}

	public void setRoomDescriptionUpdate(boolean v) {
		roomDescriptionUpdate_ = v;
		roomDescriptionUpdate_set_ = true;
	}

	private String roomDescription_;
	private boolean roomDescription_set_;

	public String getRoomDescription() {
		return roomDescription_;
	}

	public void setRoomDescription(String v) {
		roomDescription_ = v;
		roomDescription_set_ = true;
	}

	private boolean roomNameUpdate_;
	private boolean roomNameUpdate_set_;

	public boolean isRoomNameUpdate() {
		return roomNameUpdate_;
	}

	public void setRoomNameUpdate(boolean v) {
		roomNameUpdate_ = v;
		roomNameUpdate_set_ = true;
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

	private boolean passwordUpdate_;
	private boolean passwordUpdate_set_;

	public boolean isPasswordUpdate() {
		return passwordUpdate_;
	}

	public void setPasswordUpdate(boolean v) {
		passwordUpdate_ = v;
		passwordUpdate_set_ = true;
	}

	private String password_;
	private boolean password_set_;

	public String getPassword() {
		return password_;
	}

	/**
	 * Stores the string as given and raises the flag even for null; toThrift then omits a null
	 * password.
	 */
	public void setPassword(String v) {
		password_ = v;
		password_set_ = true;
	}

	private boolean hiddenUpdate_;
	private boolean hiddenUpdate_set_;

	public boolean isHiddenUpdate() {
		return hiddenUpdate_;
	}

	public void setHiddenUpdate(boolean v) {
		hiddenUpdate_ = v;
		hiddenUpdate_set_ = true;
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
