/*
 * Carries an evict-user-from-room request (zone id, room id, user name, reason, ban switch and
 * duration) and converts it to and from ThriftEvictUserFromRoomRequest. Every field pairs with a
 * _set_ flag raised by its setter or by fromThrift. toThrift copies only flagged fields, and each
 * of the two strings must also be non-null. A caller builds the request with the no-argument
 * constructor, calls just the setters it needs, then calls toThrift.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftEvictUserFromRoomRequest;

import org.apache.thrift.TBase;

public class EsEvictUserFromRoomRequest extends EsRequest  {

	private int zoneId_;
	private boolean  zoneId_set_;
	private int roomId_;
	private boolean  roomId_set_;
	private String userName_;
	private boolean  userName_set_;
	private String reason_;
	private boolean  reason_set_;
	private boolean ban_;
	private boolean  ban_set_;
	private int duration_;
	private boolean  duration_set_;
	/**
	 * Only this constructor stamps the message type. The TBase form below relies on fromThrift
	 * alone, and fromThrift sets no type.
	 */
	public EsEvictUserFromRoomRequest() {
		setMessageType(EsMessageType.EvictUserFromRoomRequest);
		
		
		
		
		
	}

	public EsEvictUserFromRoomRequest(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftEvictUserFromRoomRequest toThrift() {
		ThriftEvictUserFromRoomRequest t_ = new ThriftEvictUserFromRoomRequest(); 
		
		
		if(zoneId_set_){
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		
		if(roomId_set_){
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		
		// Each string field needs both its flag and a non-null value, so setUserName(null) or
		// setReason(null) leaves that field out. The int and boolean fields need only their flag.
		if(userName_set_ && this.userName_ != null){
			String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		
		if(reason_set_ && this.reason_ != null){
			String reason_ = getReason();
			t_.setReason(reason_);
		}
		
		if(ban_set_){
			boolean ban_ = isBan();
			t_.setBan(ban_);
		}
		
		// Duration is copied whenever its flag is up, whatever the ban field holds. For example,
		// setDuration(30) alone sends duration 30 with ban unset.
		if(duration_set_){
			int duration_ = getDuration();
			t_.setDuration(duration_);
		}
		
		return t_;
	}

	@Override
	public ThriftEvictUserFromRoomRequest newThrift() {
		ThriftEvictUserFromRoomRequest t_ = new ThriftEvictUserFromRoomRequest(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		// Each Thrift field is read only if its isSet method reports it, and string fields must
		// also be non-null. Anything else keeps this object's prior value and flag, so calling
		// fromThrift on a filled object merges values rather than replacing them.
		ThriftEvictUserFromRoomRequest t = (ThriftEvictUserFromRoomRequest)t_;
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
		
		
		if(t.isSetUserName()){
			if(t.getUserName() != null){
				String userName_ = t.getUserName();
				this.userName_ = userName_;
				userName_set_ = true;
			}
		}
		
		
		if(t.isSetReason()){
			if(t.getReason() != null){
				String reason_ = t.getReason();
				this.reason_ = reason_;
				reason_set_ = true;
			}
		}
		
		
		if(t.isSetBan()){
			boolean ban_ = t.isBan();
			this.ban_ = ban_;
			ban_set_ = true;
		}
		
		
		if(t.isSetDuration()){
			int duration_ = t.getDuration();
			this.duration_ = duration_;
			duration_set_ = true;
		}
		
		
	}
	
	

	public int  getZoneId() { return zoneId_; }
	public void setZoneId(int v) { zoneId_ = v; zoneId_set_ = true; }
	public int  getRoomId() { return roomId_; }
	public void setRoomId(int v) { roomId_ = v; roomId_set_ = true; }
	public String  getUserName() { return userName_; }
	public void setUserName(String v) { userName_ = v; userName_set_ = true; }
	public String  getReason() { return reason_; }
	public void setReason(String v) { reason_ = v; reason_set_ = true; }
	public boolean  isBan() { return ban_; }
	public void setBan(boolean v) { ban_ = v; ban_set_ = true; }
	public int  getDuration() { return duration_; }
	public void setDuration(int v) { duration_ = v; duration_set_ = true; }
}
