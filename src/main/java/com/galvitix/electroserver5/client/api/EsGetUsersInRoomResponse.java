/*
 * Holds a zone id, a room id and a list of user entries for the reply to a users-in-room request,
 * and converts them to and from the generated Thrift response. The ids carry set flags, so only
 * assigned ids are written. The user list starts empty and flagged, so it is written unless it has
 * been set to null. Each entry is converted by its own toThrift on the way out and by the
 * EsUserListEntry constructor on the way in, keeping list order both ways.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetUsersInRoomResponse;
import com.galvitix.electroserver5.thrift.ThriftUserListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetUsersInRoomResponse extends EsResponse {

	private int zoneId_;
	private boolean zoneId_set_;
	private int roomId_;
	private boolean roomId_set_;
	private List<EsUserListEntry> users_ = new ArrayList<EsUserListEntry>();
	/**
	 * True from the start, unlike the id flags, so even a response with no users sends an empty
	 * list.
	 */
	private boolean users_set_ = true;

	public EsGetUsersInRoomResponse() {
		super();
		setMessageType(EsMessageType.GetUsersInRoomResponse);
	}

	public EsGetUsersInRoomResponse(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftGetUsersInRoomResponse toThrift() {
		final ThriftGetUsersInRoomResponse t_ = new ThriftGetUsersInRoomResponse();
		// Ids are sent only if flagged, so an id that was never assigned stays out of the Thrift
		// object instead of going out as 0.
		if (zoneId_set_) {
			final int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			final int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (users_set_ && users_ != null) {
			final List<ThriftUserListEntry> users_ = new ArrayList<ThriftUserListEntry>();
			// Entries are converted in list order; a null entry throws NullPointerException at
			// user.toThrift().
			for (final EsUserListEntry user : this.getUsers()) {
				final ThriftUserListEntry copiedUser = user.toThrift();
				users_.add(copiedUser);
			}
			t_.setUsers(users_);
		}
		return t_;
	}

	public ThriftGetUsersInRoomResponse newThrift() {
		final ThriftGetUsersInRoomResponse t_ = new ThriftGetUsersInRoomResponse();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftGetUsersInRoomResponse t = (ThriftGetUsersInRoomResponse) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}
		if (t.isSetUsers() && t.getUsers() != null) {
			// Builds a fresh list, so users from an earlier assignment are replaced rather than
			// appended to.
			users_ = new ArrayList<EsUserListEntry>();
			for (final ThriftUserListEntry user : t.getUsers()) {
				final EsUserListEntry copiedUser = new EsUserListEntry(user);
				users_.add(copiedUser);
			}
			users_set_ = true;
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

	/**
	 * Returns the live list, so adding entries here changes the next toThrift output.
	 */
	public List<EsUserListEntry> getUsers() {
		return users_;
	}

	/**
	 * Stores the caller's list without copying it.
	 */
	public void setUsers(final List<EsUserListEntry> v) {
		users_ = v;
		users_set_ = true;
	}

}
