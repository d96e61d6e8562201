/*
 * Converts a join-zone event between ClientJoinZoneEvent, this wrapper and the Thrift struct
 * ThriftJoinZoneEvent, using per-field _set_ flags. The room list is converted element by element,
 * each entry passing through EsRoomListEntry in either direction. codecWrite wraps an outgoing
 * message via fromOriginal and writes the wrapper; codecRead loads a struct via fromThrift and
 * copies it into a new message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientJoinZoneEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftJoinZoneEvent;
import com.galvitix.electroserver5.thrift.ThriftRoomListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsJoinZoneEvent extends EsEvent {
		public EsJoinZoneEvent() {
			setMessageType(EsMessageType.JoinZoneEvent);
		}
		public EsJoinZoneEvent(TBase base) {
			fromThrift(base);
		}
		public EsJoinZoneEvent(ClientJoinZoneEvent message) {
			fromOriginal(message);
		}
		
		public ThriftJoinZoneEvent toThrift() {
			ThriftJoinZoneEvent t = new ThriftJoinZoneEvent();
	if(zoneId_set_) {
			
				int v = getZoneId();
				
t.setZoneId(v);
			
		}
	if(zoneName_set_) { if(zoneName_!=null) {
			
				String v = getZoneName();
				
t.setZoneName(v);
			
		} }
	// rooms_ starts as an empty list marked set, so a fresh event still sends an empty rooms list
	// and only setRooms(null) leaves it out. Each entry is converted with its own toThrift into a
	// new list, so the struct does not hold rooms_ itself.
	if(rooms_set_) { if(rooms_!=null) {
			
				List<EsRoomListEntry> v = getRooms();
				List<ThriftRoomListEntry> v2 = new ArrayList<ThriftRoomListEntry>();
				for(EsRoomListEntry e2:v) {
					ThriftRoomListEntry e3 = e2.toThrift();
					v2.add(e3);
				}
t.setRooms(v2);
			
		} }

			return t;
		}

		
		
			public ThriftJoinZoneEvent newThrift() {
				ThriftJoinZoneEvent t = new ThriftJoinZoneEvent();
				return t;
			}
			
		
			/**
			 * A rooms list in the struct replaces rooms_ with a new list of wrapped entries; if
			 * the struct has no rooms, the default empty list stays.
			 */
			public void fromThrift(TBase base) {
				ThriftJoinZoneEvent t = (ThriftJoinZoneEvent)base;
		if(t.isSetZoneId()) { 
		zoneId_ = t.getZoneId(); zoneId_set_ = true; 
		}
		if(t.isSetZoneName()) { if(t.getZoneName()!=null) { 
		zoneName_ = t.getZoneName(); zoneName_set_ = true; 
		} }
		if(t.isSetRooms()) { if(t.getRooms()!=null) {
			List<ThriftRoomListEntry> o = t.getRooms();
			rooms_ = new ArrayList<EsRoomListEntry>();
			for(ThriftRoomListEntry l:o) {
				EsRoomListEntry s = new EsRoomListEntry(l);
				rooms_.add(s);
			}
			rooms_set_ = true;
		} }

			}

			public void toOriginal(ClientJoinZoneEvent m) {
 
	if(zoneId_set_) {
			
				int v = getZoneId();
				
m.setZoneId(v);
			
		}
	if(zoneName_set_) { if(zoneName_!=null) {
			
				String v = getZoneName();
				
m.setZoneName(v);
			
		} }
	// Each entry becomes a new RoomListEntry filled by EsRoomListEntry.toOriginal, keeping the
	// order of rooms_.
	if(rooms_set_) { if(rooms_!=null) {
			
				List<EsRoomListEntry> v = getRooms();
				List<RoomListEntry> v2 = new ArrayList<RoomListEntry>();
				for(EsRoomListEntry e2:v) {
					RoomListEntry e3 = new RoomListEntry();
					e2.toOriginal(e3);
					v2.add(e3);
				}
m.setRooms(v2);
			
		} }

			}
			
			
			/**
			 * zoneId is copied and marked set with no check, while the name and the room list are
			 * taken only when non-null.
			 */
			public void fromOriginal(ClientJoinZoneEvent m){ 
		zoneId_ = m.getZoneId(); zoneId_set_ = true;
		if(m.getZoneName()!=null) {
		zoneName_ = m.getZoneName(); zoneName_set_ = true;}
		if(m.getRooms()!=null) {
			List<RoomListEntry> o = m.getRooms();
			rooms_ = new ArrayList<EsRoomListEntry>();
			for(RoomListEntry l:o) {
				EsRoomListEntry s = new EsRoomListEntry(l);
				rooms_.add(s);
			}
			rooms_set_ = true;
		}

			}
			
			public static void codecWrite(MessageWriter out,Message message) {
				ClientJoinZoneEvent native_ = (ClientJoinZoneEvent)message;
				EsJoinZoneEvent t = new EsJoinZoneEvent(native_);
				out.write(t);
			}
			
			public static ClientJoinZoneEvent codecRead(MessageReader in) {
				ClientJoinZoneEvent m = new ClientJoinZoneEvent();
				EsJoinZoneEvent t = new EsJoinZoneEvent(in.nextThrift(ThriftJoinZoneEvent.class));
				t.toOriginal(m);
				return m;
			}
			
	/**
	 * zoneId starts unset, so toThrift omits it until a setter, fromThrift or fromOriginal
	 * supplies a value.
	 */
	private int zoneId_;
	private boolean zoneId_set_;
	
	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { zoneId_ = v; zoneId_set_ = true; }


	private String zoneName_;
	private boolean zoneName_set_;
	
	public String getZoneName() { return zoneName_; }
	public void setZoneName(String v) { zoneName_ = v; zoneName_set_ = true; }


	private List<EsRoomListEntry> rooms_ = new ArrayList<EsRoomListEntry>();
	private boolean rooms_set_ = true;
	
	/**
	 * getRooms returns the live list and setRooms stores the given list itself, so changes made by
	 * a caller show up in this event.
	 */
	public List<EsRoomListEntry> getRooms() { return rooms_; }
	public void setRooms(List<EsRoomListEntry> v) { rooms_ = v; rooms_set_ = true; }



		}
