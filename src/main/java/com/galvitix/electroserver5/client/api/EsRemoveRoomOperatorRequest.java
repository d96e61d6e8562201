/*
 * Request that names a zone, a room and a user for room-operator removal, and maps those three
 * fields to and from the Thrift message. Each field has a flag that only the setters and
 * fromThrift raise and nothing clears. toThrift sends a field only while its flag is up, so a
 * field that was never assigned is left out rather than sent as 0 or null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftRemoveRoomOperatorRequest;

import org.apache.thrift.TBase;

public class EsRemoveRoomOperatorRequest extends EsRequest {

	/**
	 * Both ids default to 0 with their flags false, so setZoneId(0) is sent while an untouched
	 * zone id is not.
	 */
	private int zoneId_;
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private String userName_;
	private boolean userName_set_;


	public EsRemoveRoomOperatorRequest() {

		setMessageType(EsMessageType.RemoveRoomOperatorRequest);
	}

	public EsRemoveRoomOperatorRequest(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRemoveRoomOperatorRequest toThrift() {
		ThriftRemoveRoomOperatorRequest t_ = new ThriftRemoveRoomOperatorRequest();


		if( zoneId_set_ ) {
			int zoneId_ = this.getZoneId();
			t_.setZoneId(zoneId_);
		}

		if( roomId_set_ ) {
			int roomId_ = this.getRoomId();
			t_.setRoomId(roomId_);
		}

		// The ints need only their flag, but the name also needs a non-null value, because
		// setUserName(null) still raises its flag.
		if( userName_set_ && userName_ != null ) {
			String userName_ = this.getUserName();
			t_.setUserName(userName_);
		}
		return t_;
	}

	public ThriftRemoveRoomOperatorRequest newThrift() {
		ThriftRemoveRoomOperatorRequest t_ = new ThriftRemoveRoomOperatorRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRemoveRoomOperatorRequest t = (ThriftRemoveRoomOperatorRequest)t_;


		if( t.isSetZoneId() ) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}

		if( t.isSetRoomId() ) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}

		// Fields missing from the message keep their current values, so calling fromThrift on an
		// already populated object merges rather than replaces.
		if( t.isSetUserName() && t.getUserName() != null ) {
			userName_ = t.getUserName();
			userName_set_ = true;
		}
	}




	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { this.zoneId_ = v;
		zoneId_set_ = true;
	 }


	public int getRoomId() { return roomId_; }
	public void setRoomId(int v) { this.roomId_ = v;
		roomId_set_ = true;
	 }


	public String getUserName() { return userName_; }
	public void setUserName(String v) { this.userName_ = v;
		userName_set_ = true;
	 }



}
