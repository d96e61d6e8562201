/*
 * Carries a zone update notification (zone id, action, room id, room count and an optional room
 * list entry) between this object, its Thrift struct and ClientZoneUpdateEvent. Every field has a
 * _set_ flag raised by its setter, fromThrift or fromOriginal. toThrift and toOriginal emit only
 * flagged fields, and object fields must also be non-null. The action is mapped between three
 * enums by constant name, and the room list entry is converted through EsRoomListEntry. codecWrite
 * and codecRead are the static entry points that wrap a message for the writer or rebuild one from
 * the reader's Thrift struct.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import org.apache.thrift.TBase;

 /**
	<p>
	Event to notify the client that a particular zone has updated.
	</p>

 */
public class EsZoneUpdateEvent extends com.galvitix.electroserver5.api.helper.EsEvent {

	public EsZoneUpdateEvent() {
		setMessageType(EsMessageType.ZoneUpdateEvent);
	}

	public EsZoneUpdateEvent(TBase t) {
		fromThrift(t);
	}

	public EsZoneUpdateEvent(com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent t) {
		fromOriginal(t);
	}

	public com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent toThrift() {
		com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent t_ = new com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}

		if (action_set_ && this.action_ != null) {
			// The enum is translated by constant name, so EsZoneUpdateAction and
			// ThriftZoneUpdateAction must share names; valueOf throws IllegalArgumentException for
			// any name the Thrift enum lacks.
			com.galvitix.electroserver5.thrift.ThriftZoneUpdateAction action_ = com.galvitix.electroserver5.thrift.ThriftZoneUpdateAction.valueOf(getAction().name());
			t_.setAction(action_);
		}

		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}

		if (roomCount_set_) {
			int roomCount_ = getRoomCount();
			t_.setRoomCount(roomCount_);
		}

		if (roomListEntry_set_ && this.roomListEntry_ != null) {
			// The nested entry converts itself, so its own set flags decide which of its fields
			// reach the struct.
			com.galvitix.electroserver5.thrift.ThriftRoomListEntry roomListEntry_ = getRoomListEntry().toThrift();
			t_.setRoomListEntry(roomListEntry_);
		}

		return t_;
	}

	public com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent newThrift() {
		com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent t_ = new com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent();
		return t_;
	}

	/**
	 * Throws ClassCastException for other TBase types; struct fields that are unset leave the
	 * matching members untouched.
	 */
	public void fromThrift(TBase t_) {
		com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent t = (com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}

		if (t.isSetAction() && t.getAction() != null) {
			action_ = EsZoneUpdateAction.valueOf(t.getAction().name());
			action_set_ = true;
		}

		if (t.isSetRoomId()) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}

		if (t.isSetRoomCount()) {
			roomCount_ = t.getRoomCount();
			roomCount_set_ = true;
		}

		if (t.isSetRoomListEntry() && t.getRoomListEntry() != null) {
			// The Thrift entry is wrapped in a new EsRoomListEntry through its TBase constructor
			// rather than being stored directly.
			roomListEntry_ = new EsRoomListEntry(t.getRoomListEntry());
			roomListEntry_set_ = true;
		}


	}

	public void toOriginal(com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent t_) {
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (action_set_ && this.action_ != null) {
			// Uses the same name-based mapping, here into the nested enum of
			// ClientZoneUpdateEvent, and throws IllegalArgumentException if that enum lacks the
			// name.
			ClientZoneUpdateEvent.ZoneUpdateAction action_ = com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent.ZoneUpdateAction.valueOf(getAction().name());
			t_.setAction(action_);
		}
		if (roomId_set_) {
			int roomId_ = getRoomId();
			t_.setRoomId(roomId_);
		}
		if (roomCount_set_) {
			int roomCount_ = getRoomCount();
			t_.setRoomCount(roomCount_);
		}
		if (roomListEntry_set_ && this.roomListEntry_ != null) {
			// A new entity is created and then filled by the nested toOriginal, because that
			// method writes into an existing object instead of returning one.
			com.galvitix.electroserver5.entities.RoomListEntry roomListEntry_ = new com.galvitix.electroserver5.entities.RoomListEntry();
			getRoomListEntry().toOriginal(roomListEntry_);
			t_.setRoomListEntry(roomListEntry_);
		}
	}

	/**
	 * The event's int fields have no null state, so zoneId, roomId and roomCount are always marked
	 * set. For an event with no room, roomId 0 and roomCount 0 are still sent. Only action and
	 * roomListEntry are skipped when null.
	 */
	public void fromOriginal(com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent t) {
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		if (t.getAction() != null) {
			action_ = EsZoneUpdateAction.valueOf(t.getAction().name());
			action_set_ = true;
		}
		roomId_ = t.getRoomId();
		roomId_set_ = true;
		roomCount_ = t.getRoomCount();
		roomCount_set_ = true;
		if (t.getRoomListEntry() != null) {
			roomListEntry_ = new EsRoomListEntry(t.getRoomListEntry());
			roomListEntry_set_ = true;
		}

	}

	public static void codecWrite(MessageWriter writer, Message m) {
		com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent o = (com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent) m;
		EsZoneUpdateEvent o1 = new EsZoneUpdateEvent(o);
		writer.write(o1);
	}

	/**
	 * The reader's struct is converted into the wrapper first and then copied into a fresh event,
	 * so only fields present in that struct are set on the event.
	 */
	public static com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent codecRead(MessageReader reader) {
		com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent o = new com.galvitix.electroserver5.messages.client.event.ClientZoneUpdateEvent();
		EsZoneUpdateEvent o1 = new EsZoneUpdateEvent(reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftZoneUpdateEvent.class));
		o1.toOriginal(o);
		return o;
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

	private EsZoneUpdateAction action_;
	private boolean action_set_;

	public EsZoneUpdateAction getAction() {
		return action_;
	}

	public void setAction(EsZoneUpdateAction v) {
		action_ = v;
		action_set_ = true;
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

	private int roomCount_;
	private boolean roomCount_set_;

	public int getRoomCount() {
		return roomCount_;
	}

	public void setRoomCount(int v) {
		roomCount_ = v;
		roomCount_set_ = true;
	}

	private EsRoomListEntry roomListEntry_;
	private boolean roomListEntry_set_;

	public EsRoomListEntry getRoomListEntry() {
		return roomListEntry_;
	}

	public void setRoomListEntry(EsRoomListEntry v) {
		roomListEntry_ = v;
		roomListEntry_set_ = true;
	}

}
