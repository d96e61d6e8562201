/*
 * Carries a delete-room-variable request made of a zone id, a room id and a variable name, and
 * converts it to and from ThriftDeleteRoomVariableRequest. Each field has a companion _set_ flag
 * that its setter or fromThrift raises. toThrift copies a field into the new Thrift object only
 * when that flag is up, so fields never assigned stay unset there.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftDeleteRoomVariableRequest;

import org.apache.thrift.TBase;

public class EsDeleteRoomVariableRequest extends EsRequest  {

	private int zoneId_;
	private boolean  zoneId_set_;
	private int roomId_;
	private boolean  roomId_set_;
	private String name_;
	private boolean  name_set_;
	/**
	 * The no-argument constructor tags the message type. The TBase constructor below fills fields
	 * only through fromThrift and makes no setMessageType call.
	 */
	public EsDeleteRoomVariableRequest() {
		setMessageType(EsMessageType.DeleteRoomVariableRequest);
		
		
		
	}

	public EsDeleteRoomVariableRequest(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftDeleteRoomVariableRequest toThrift() {
		ThriftDeleteRoomVariableRequest t_ = new ThriftDeleteRoomVariableRequest(); 
		
		
		if(zoneId_set_){
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		
		if(roomId_set_){
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		
		// setName(null) raises the flag, but the null check still leaves the name out, so the
		// Thrift setter never receives null.
		if(name_set_ && this.name_ != null){
			String name_ = getName();
			t_.setName(name_);
		}
		
		return t_;
	}

	@Override
	public ThriftDeleteRoomVariableRequest newThrift() {
		ThriftDeleteRoomVariableRequest t_ = new ThriftDeleteRoomVariableRequest(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		// The cast throws ClassCastException if t_ is another Thrift type. Fields absent from t
		// keep whatever values this object already held, because nothing here clears them.
		ThriftDeleteRoomVariableRequest t = (ThriftDeleteRoomVariableRequest)t_;
		if(t.isSetZoneId()){
			int zoneId_ = t.getZoneId();
			this.zoneId_ = zoneId_;
			zoneId_set_ = true;
		}
		
		
		if(t.isSetRoomId()){
			int roomId_ = t.getRoomId();
			this.roomId_ = roomId_;
			roomId_set_ = true;
		}
		
		
		if(t.isSetName()){
			if(t.getName() != null){
				String name_ = t.getName();
				this.name_ = name_;
				name_set_ = true;
			}
		}
		
		
	}
	
	

	public int  getZoneId() { return zoneId_; }
	public void setZoneId(int v) { zoneId_ = v; zoneId_set_ = true; }
	public int  getRoomId() { return roomId_; }
	public void setRoomId(int v) { roomId_ = v; roomId_set_ = true; }
	public String  getName() { return name_; }
	public void setName(String v) { name_ = v; name_set_ = true; }
}
