package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomVariableRequest;

import org.apache.thrift.TBase;

/**
 * Client-side form of a room-variable update, converted to and from
 * ThriftUpdateRoomVariableRequest. Only flagged fields are copied, and null name or value is
 * dropped.
 */
public class EsUpdateRoomVariableRequest extends EsRequest {
	public EsUpdateRoomVariableRequest() {
		setMessageType(EsMessageType.UpdateRoomVariableRequest);
	}

	/**
	 * Fills fields from a Thrift object without calling setMessageType.
	 */
	public EsUpdateRoomVariableRequest(TBase t) {
		fromThrift(t);
	}

	public ThriftUpdateRoomVariableRequest toThrift() {
		ThriftUpdateRoomVariableRequest t_ = new ThriftUpdateRoomVariableRequest();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (name_set_ && name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		// valueChanged_ and lockStatusChanged_ are flagged apart from value_ and locked_. Setting
		// a value or lock state does not set its changed flag.
		if (valueChanged_set_) {
			boolean valueChanged_ = isValueChanged();
			t_.setValueChanged(valueChanged_);
		}
		// The value is flattened through ThriftUtil on every call. A null value is not sent even
		// though value_set_ is true, so the Thrift value field stays unset.
		if (value_set_ && value_ != null) {
			ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
			t_.setValue(value_);
		}
		if (lockStatusChanged_set_) {
			boolean lockStatusChanged_ = isLockStatusChanged();
			t_.setLockStatusChanged(lockStatusChanged_);
		}
		if (locked_set_) {
			boolean locked_ = isLocked();
			t_.setLocked(locked_);
		}
		return t_;
	}

	public ThriftUpdateRoomVariableRequest newThrift() {
		ThriftUpdateRoomVariableRequest t_ = new ThriftUpdateRoomVariableRequest();
		return t_;
	}

	/**
	 * The cast throws ClassCastException for any other TBase type. Fields unset on the Thrift side
	 * keep their current values here.
	 */
	public void fromThrift(TBase t_) {
		ThriftUpdateRoomVariableRequest t = (ThriftUpdateRoomVariableRequest) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
		if (t.isSetName() && t.getName() != null) {
			name_ = t.getName();
			name_set_ = true;
		}
		if (t.isSetValueChanged()) {
			valueChanged_ = t.isValueChanged();
			valueChanged_set_ = true;
		}
		if (t.isSetValue() && t.getValue() != null) {
			// The flattened Thrift value is wrapped in EsFlattenedEsObject and rebuilt into an
			// EsObject by ThriftUtil.
			value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
			value_set_ = true;
		}
		if (t.isSetLockStatusChanged()) {
			lockStatusChanged_ = t.isLockStatusChanged();
			lockStatusChanged_set_ = true;
		}
		if (t.isSetLocked()) {
			locked_ = t.isLocked();
			locked_set_ = true;
		}
	}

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

	private String name_;
	private boolean name_set_;

	public String getName() {
		return name_;
	}

	public void setName(String v) {
		name_ = v;
		name_set_ = true;
	}

	/**
	 * set to true if value has changed <br>set to false if you have not changed
	 * the value, only the locked status
	 */
	private boolean valueChanged_;
	private boolean valueChanged_set_;

	/**
	 * set to true if value has changed <br>set to false if you have not changed
	 * the value, only the locked status
	 */
	public boolean isValueChanged() {
		return valueChanged_;
	}

	/**
	 * set to true if value has changed <br>set to false if you have not changed
	 * the value, only the locked status
	 */
	public void setValueChanged(boolean v) {
		valueChanged_ = v;
		valueChanged_set_ = true;
	}

	/**
	 * the new value for the room variable <br>value can be null
	 */
	private EsObject value_;
	private boolean value_set_;

	/**
	 * the new value for the room variable <br>value can be null
	 */
	public EsObject getValue() {
		return value_;
	}

	/**
	 * the new value for the room variable <br>value can be null
	 */
	public void setValue(EsObject v) {
		value_ = v;
		value_set_ = true;
	}

	private boolean lockStatusChanged_;
	private boolean lockStatusChanged_set_;

	public boolean isLockStatusChanged() {
		return lockStatusChanged_;
	}

	public void setLockStatusChanged(boolean v) {
		lockStatusChanged_ = v;
		lockStatusChanged_set_ = true;
	}

	private boolean locked_;
	private boolean locked_set_;

	public boolean isLocked() {
		return locked_;
	}

	public void setLocked(boolean v) {
		locked_ = v;
		locked_set_ = true;
	}

}
