/*
 * Carries a zone name and a room name for a find-by-name request and converts them to and from
 * ThriftFindZoneAndRoomByNameRequest. Each name is copied only when its setter or fromThrift
 * raised its _set_ flag and the value is non-null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftFindZoneAndRoomByNameRequest;

import org.apache.thrift.TBase;

public class EsFindZoneAndRoomByNameRequest extends EsRequest  {

	private String zoneName_;
	private boolean  zoneName_set_;
	private String roomName_;
	private boolean  roomName_set_;
	public EsFindZoneAndRoomByNameRequest() {
		setMessageType(EsMessageType.FindZoneAndRoomByNameRequest);
		
		
	}

	public EsFindZoneAndRoomByNameRequest(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftFindZoneAndRoomByNameRequest toThrift() {
		ThriftFindZoneAndRoomByNameRequest t_ = new ThriftFindZoneAndRoomByNameRequest(); 
		
		
		// The two names are handled independently. Setting only the zone name yields a Thrift
		// object with zoneName set and roomName unset. A name set to null is left out despite its
		// flag.
		if(zoneName_set_ && this.zoneName_ != null){
			String zoneName_ = getZoneName();
			t_.setZoneName(zoneName_);
		}
		
		if(roomName_set_ && this.roomName_ != null){
			String roomName_ = getRoomName();
			t_.setRoomName(roomName_);
		}
		
		return t_;
	}

	@Override
	public ThriftFindZoneAndRoomByNameRequest newThrift() {
		ThriftFindZoneAndRoomByNameRequest t_ = new ThriftFindZoneAndRoomByNameRequest(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftFindZoneAndRoomByNameRequest t = (ThriftFindZoneAndRoomByNameRequest)t_;
		// A missing or null name in t leaves the earlier value and flag in place. Reusing one
		// instance across several fromThrift calls can therefore hold names from different
		// messages.
		if(t.isSetZoneName()){
			if(t.getZoneName() != null){
				String zoneName_ = t.getZoneName();
				this.zoneName_ = zoneName_;
				zoneName_set_ = true;
			}
		}
		
		
		if(t.isSetRoomName()){
			if(t.getRoomName() != null){
				String roomName_ = t.getRoomName();
				this.roomName_ = roomName_;
				roomName_set_ = true;
			}
		}
		
		
	}
	
	

	public String  getZoneName() { return zoneName_; }
	public void setZoneName(String v) { zoneName_ = v; zoneName_set_ = true; }
	public String  getRoomName() { return roomName_; }
	public void setRoomName(String v) { roomName_ = v; roomName_set_ = true; }
}
