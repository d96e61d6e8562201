/*
 * Carries a zone id and a room id for a request that lists a room's users, and converts them to
 * and from the generated Thrift request. Each int has a set flag because an int cannot be null.
 * toThrift writes an id only after setZoneId, setRoomId or fromThrift has assigned it, so an id of
 * 0 that was set is sent, while an id never set is left out.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetUsersInRoomRequest;

import org.apache.thrift.TBase;

public class EsGetUsersInRoomRequest extends EsRequest {

	private int zoneId_;
	/**
	 * False by default; zoneId_ reads as 0 until assigned, and getZoneId cannot tell that apart
	 * from a real 0.
	 */
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;

	public EsGetUsersInRoomRequest() {
		super();
		setMessageType(EsMessageType.GetUsersInRoomRequest);
	}

	public EsGetUsersInRoomRequest(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftGetUsersInRoomRequest toThrift() {
		final ThriftGetUsersInRoomRequest t_ = new ThriftGetUsersInRoomRequest();
		if (zoneId_set_) {
			final int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			final int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		return t_;
	}

	/**
	 * Gives back an empty Thrift request without copying either id.
	 */
	public ThriftGetUsersInRoomRequest newThrift() {
		final ThriftGetUsersInRoomRequest t_ = new ThriftGetUsersInRoomRequest();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftGetUsersInRoomRequest t = (ThriftGetUsersInRoomRequest) t_;
		// Only ids that the Thrift object marks as set are read; a missing id keeps whatever value
		// and flag this object already had.
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
	}

	public int getZoneId() {
		return zoneId_;
	}

	public void setZoneId(final int v) {
		zoneId_ = v;
		zoneId_set_ = true;
	}

	public int getRoomId() {
		return roomId_;
	}

	public void setRoomId(final int v) {
		roomId_ = v;
		roomId_set_ = true;
	}

}
