/*
 * Describes a request naming a user to become operator of a room, identified by zone and room ids,
 * and maps it to and from ThriftAddRoomOperatorRequest. The int ids need their own set flags
 * because an int cannot be null. A fresh instance has zoneId 0 with its flag down, so no id is
 * written. setZoneId(0) raises the flag, so 0 is written.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftAddRoomOperatorRequest;

import org.apache.thrift.TBase;

public class EsAddRoomOperatorRequest extends EsRequest {
	private int zoneId_;
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private String userName_;
	private boolean userName_set_;

	public EsAddRoomOperatorRequest() {
		setMessageType(EsMessageType.AddRoomOperatorRequest);
	}

	public EsAddRoomOperatorRequest(TBase obj) {
		fromThrift(obj);
	}

	public ThriftAddRoomOperatorRequest toThrift() {
		ThriftAddRoomOperatorRequest obj = new ThriftAddRoomOperatorRequest();
		if(zoneId_set_) {
			int zoneId_copy = getZoneId();
			obj.setZoneId(zoneId_copy);
		}
		if(roomId_set_) {
			int roomId_copy = getRoomId();
			obj.setRoomId(roomId_copy);
		}
		// The user name is sent only when it is both flagged and non-null.
		if(userName_set_ && userName_ != null) {
			String userName_copy = getUserName();
			obj.setUserName(userName_copy);
		}
		return obj;
	}

	public ThriftAddRoomOperatorRequest newThrift() {
		ThriftAddRoomOperatorRequest obj = new ThriftAddRoomOperatorRequest();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// Ids present in the message are copied even when zero; absent ones leave the current
		// values and flags as they were.
		ThriftAddRoomOperatorRequest o = (ThriftAddRoomOperatorRequest) obj;
		if(o.isSetZoneId() ) {
			zoneId_ = o.getZoneId();
			zoneId_set_ = true;
		}
		if(o.isSetRoomId() ) {
			roomId_ = o.getRoomId();
			roomId_set_ = true;
		}
		if(o.isSetUserName() && o.getUserName() != null) {
			userName_ = o.getUserName();
			userName_set_ = true;
		}
	}

	public int getZoneId() {
		return zoneId_;
	}

	public void setZoneId(int zoneId) {
		zoneId_ = zoneId;
		zoneId_set_ = true;
	}

	public int getRoomId() {
		return roomId_;
	}

	public void setRoomId(int roomId) {
		roomId_ = roomId;
		roomId_set_ = true;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName) {
		userName_ = userName;
		userName_set_ = true;
	}

}
