package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftCreateRoomVariableRequest;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import org.apache.thrift.TBase;

/**
 * Holds one create-room-variable request in the api form and converts it to and from the thrift
 * and messages forms. Each field has a _set_ flag. Conversions copy a field only when its flag is
 * true, and an object field also has to be non-null.
 */
public class EsCreateRoomVariableRequest extends EsRequest {

	private int zoneId_;
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private String name_;
	private boolean name_set_;
	private EsObject value_;
	private boolean value_set_;
	private boolean locked_;
	private boolean locked_set_;
	private boolean persistent_;
	private boolean persistent_set_;
	
	public EsCreateRoomVariableRequest() {
		setMessageType(EsMessageType.CreateRoomVariableRequest);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCreateRoomVariableRequest(TBase t) {
		// Only the no-argument constructor calls setMessageType; this one and the messages
		// constructor do not.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCreateRoomVariableRequest(ClientCreateRoomVariableRequestMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftCreateRoomVariableRequest toThrift() {
		ThriftCreateRoomVariableRequest t_ = new ThriftCreateRoomVariableRequest();
		// An untouched field stays unset on the thrift object, while a zone id of 0 given through
		// setZoneId is sent.
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		// setName(null) raises the flag, but the null check still leaves the thrift name unset.
		if (name_set_ && (name_ != null)) {
			String name_ = getName();
			t_.setName(name_);
		}
		if (value_set_ && (value_ != null)) {
			// The EsObject is flattened before it goes into the thrift struct; fromThrift reverses
			// this with unflattenEsObject.
			ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
			t_.setValue(value_);
		}
		if (locked_set_) {
			boolean locked_ = isLocked();
			t_.setLocked(locked_);
		}
		if (persistent_set_) {
			boolean persistent_ = isPersistent();
			t_.setPersistent(persistent_);
		}
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftCreateRoomVariableRequest newThrift() {
		ThriftCreateRoomVariableRequest t_ = new ThriftCreateRoomVariableRequest();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		// A TBase of any other type throws ClassCastException here.
		ThriftCreateRoomVariableRequest t = (ThriftCreateRoomVariableRequest)t_;
		// Fields absent in t keep their current values and flags; on a new object these are 0,
		// false or null with the flag false.
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
		if (t.isSetName() && (t.getName() != null)) {
			name_ = t.getName();
			name_set_ = true;
		}
		if (t.isSetValue() && (t.getValue() != null)) {
			value_ = ThriftUtil.unflattenEsObject(new com.galvitix.electroserver5.api.EsFlattenedEsObject(t.getValue()));
			value_set_ = true;
		}
		if (t.isSetLocked()) {
			locked_ = t.isLocked();
			locked_set_ = true;
		}
		if (t.isSetPersistent()) {
			persistent_ = t.isPersistent();
			persistent_set_ = true;
		}
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(ClientCreateRoomVariableRequestMessage t_) {
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (name_set_ && (name_ != null)) {
			String name_ = getName();
			t_.setName(name_);
		}
		if (value_set_ && (value_ != null)) {
			EsObject value_ = getValue();
			// The EsObject reference itself goes to the message; only the thrift path flattens it.
			t_.setValue(value_);
		}
		if (locked_set_) {
			boolean locked_ = isLocked();
			t_.setLocked(locked_);
		}
		if (persistent_set_) {
			boolean persistent_ = isPersistent();
			t_.setPersistent(persistent_);
		}
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(ClientCreateRoomVariableRequestMessage t) {
		// Primitive fields are always marked set, so toThrift sends them even when they are 0 or
		// false. Name and value are marked only when non-null.
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		roomId_ = t.getRoomId();
		roomId_set_ = true;
		if (t.getName() != null) {
			name_ = t.getName();
			name_set_ = true;
		}
		if (t.getValue() != null) {
			value_ = t.getValue();
			value_set_ = true;
		}
		locked_ = t.isLocked();
		locked_set_ = true;
		persistent_ = t.isPersistent();
		persistent_set_ = true;
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		// A Message of another subtype throws ClassCastException.
		ClientCreateRoomVariableRequestMessage message = (ClientCreateRoomVariableRequestMessage)m;
		EsCreateRoomVariableRequest request = new EsCreateRoomVariableRequest(message);
		writer.write(request);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static ClientCreateRoomVariableRequestMessage codecRead(MessageReader reader) {
		ClientCreateRoomVariableRequestMessage message = new ClientCreateRoomVariableRequestMessage(); 
		// Fields the thrift object lacks are not set on the returned message.
		EsCreateRoomVariableRequest request = new EsCreateRoomVariableRequest((ThriftCreateRoomVariableRequest)reader.nextThrift(ThriftCreateRoomVariableRequest.class));
		request.toOriginal(message);
		return message;
	}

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

	public String getName() {
		return name_;
	}
	public void setName(String v) {
		name_ = v;
		name_set_ = true;
	}

	public EsObject getValue() {
		return value_;
	}
	public void setValue(EsObject v) {
		value_ = v;
		value_set_ = true;
	}

	public boolean isLocked() {
		return locked_;
	}
	public void setLocked(boolean v) {
		locked_ = v;
		locked_set_ = true;
	}

	public boolean isPersistent() {
		return persistent_;
	}
	public void setPersistent(boolean v) {
		persistent_ = v;
		persistent_set_ = true;
	}

}
