package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomVariableRequest;

import org.apache.thrift.TBase;

/**
 * Request to change a room variable. Every field has a matching _set_ flag, and toThrift and
 * toOriginal copy out only flagged fields. An unset field therefore stays absent rather than being
 * sent as 0, false or null.
 */
public class EsUpdateRoomVariableRequest extends EsRequest {

	// Fields
	private int zoneId_;
	/**
	 * Any setter call turns its flag true, even when given null. Null references are still skipped
	 * when copying out, so a null name or value is never sent.
	 */
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private String name_;
	private boolean name_set_;
	private boolean valueChanged_;
	private boolean valueChanged_set_;
	private EsObject value_;
	private boolean value_set_;
	private boolean lockStatusChanged_;
	private boolean lockStatusChanged_set_;
	private boolean locked_;
	private boolean locked_set_;

	
	public EsUpdateRoomVariableRequest() {
		setMessageType(EsMessageType.UpdateRoomVariableRequest);	
	}
	
	/**
	 * Converts a Thrift EsMessage into the native ES Message.
	 * @param t_
	 */
	public EsUpdateRoomVariableRequest(TBase t_) {
	    // Throws ClassCastException unless t_ is a ThriftUpdateRoomVariableRequest. Fields absent
	    // from t_ keep their Java defaults and stay unflagged.
	    fromThrift(t_);
	}
	
	/**
	 * Converts an original ES Message into the native ES Message.
	 * @param t_
	 */
	public EsUpdateRoomVariableRequest(ClientUpdateRoomVariableRequestMessage t_) {
	    fromOriginal(t_);
	}

	/**
	 * Converts this ES Message to a Thrift ES Message.
	 */
	public ThriftUpdateRoomVariableRequest toThrift() {
		// Thrift carries the value as a flattened EsObject. It is flattened here and unflattened
		// again in fromThrift.
		ThriftUpdateRoomVariableRequest t_ = new ThriftUpdateRoomVariableRequest();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (name_set_ && this.name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		if (valueChanged_set_) {
			boolean valueChanged_ = isValueChanged();
			t_.setValueChanged(valueChanged_);
		}
		if (value_set_ && this.value_ != null) {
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
	
	/**
	 * Returns an empty struct with no field set.
	 */
	public ThriftUpdateRoomVariableRequest newThrift() {
		ThriftUpdateRoomVariableRequest t_ = new ThriftUpdateRoomVariableRequest();
		return t_;
	}
	
	/**
	 * Converts a Thrift ES Message to this ES Message.
	 * @param t_
	 */
	public void fromThrift(TBase t_) {
		// Only fields the Thrift struct marks as set are copied. A name or value that is marked
		// set but null is ignored and stays unflagged.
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
	
	/**
	 * Converts this ES Message to an original ES Message.
	 * @param t_
	 */
	public void toOriginal(ClientUpdateRoomVariableRequestMessage t_) {
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (name_set_ && this.name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		if (valueChanged_set_) {
			boolean valueChanged_ = isValueChanged();
			t_.setValueChanged(valueChanged_);
		}
		if (value_set_ && this.value_ != null) {
			EsObject value_ = getValue();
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
	}
	
	/**
	 * Converts an original ES Message to this ES Message.
	 * @param t_
	 */
	public void fromOriginal(ClientUpdateRoomVariableRequestMessage t_) {
		// The original message has no presence flags for its primitives. So zoneId, roomId,
		// valueChanged, lockStatusChanged and locked are always marked set and always sent, even
		// as 0 or false. Only name and value are left unset when null.
		zoneId_ = t_.getZoneId(); 
		zoneId_set_ = true;
		roomId_ = t_.getRoomId(); 
		roomId_set_ = true;
		if (t_.getName() != null) {
			name_ = t_.getName(); 
			name_set_ = true;
		}
		valueChanged_ = t_.isValueChanged(); 
		valueChanged_set_ = true;
		if (t_.getValue() != null) {
			value_ = t_.getValue(); 
			value_set_ = true;
		}
		lockStatusChanged_ = t_.isLockStatusChanged(); 
		lockStatusChanged_set_ = true;
		locked_ = t_.isLocked(); 
		locked_set_ = true;
	}
	

	/**
	 * Writes the given original message to the MessageWriter.
	 * @param writer_
	 * @param m_
	 */	
	public static void codecWrite(MessageWriter writer_, Message m_) {
		// m_ must be a ClientUpdateRoomVariableRequestMessage or the cast throws.
		ClientUpdateRoomVariableRequestMessage o_ = (ClientUpdateRoomVariableRequestMessage) m_;
		EsUpdateRoomVariableRequest o = new EsUpdateRoomVariableRequest(o_);
		writer_.write(o);
	}
	
	/**
	 * Reads the next Thrift struct and converts it into a fresh original message. Fields missing
	 * on the wire are not set on it and keep its own defaults.
	 */
	public static ClientUpdateRoomVariableRequestMessage codecRead(MessageReader reader_) {
		ClientUpdateRoomVariableRequestMessage o_ = new ClientUpdateRoomVariableRequestMessage();
		EsUpdateRoomVariableRequest o = new EsUpdateRoomVariableRequest(reader_.nextThrift(ThriftUpdateRoomVariableRequest.class));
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
	 * @param v The id of the zone containing the room.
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
	 * @param v The id of the room containing the variable.
	 */
	public void setRoomId(int v) {
		roomId_ = v;
		roomId_set_ = true;
	}
	
	/**
	 * @return String
	 */
	public String getName() {
			return name_;
	}
	
	/**
	 * @param v This is the name of the variable being updated.
	 */
	public void setName(String v) {
		name_ = v;
		name_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isValueChanged() {
			return valueChanged_;
	}
	
	/**
	 * @param v This boolean specifies whether the value of the variable is
	 * changing or not.
	 */
	public void setValueChanged(boolean v) {
		valueChanged_ = v;
		valueChanged_set_ = true;
	}
	
	/**
	 * @return EsObject
	 */
	public EsObject getValue() {
			return value_;
	}
	
	/**
	 * @param v The new value of the variable.
	 */
	public void setValue(EsObject v) {
		value_ = v;
		value_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isLockStatusChanged() {
			return lockStatusChanged_;
	}
	
	/**
	 * @param v Whether the variable's lock status has been changed or not.
	 */
	public void setLockStatusChanged(boolean v) {
		lockStatusChanged_ = v;
		lockStatusChanged_set_ = true;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isLocked() {
			return locked_;
	}
	
	/**
	 * @param v Whether the variable is locked or not.
	 */
	public void setLocked(boolean v) {
		locked_ = v;
		locked_set_ = true;
	}
	

}
