/*
 * Converts a leave-room event, which holds a zone id and a room id, between ClientLeaveRoomEvent,
 * this wrapper and the Thrift struct ThriftLeaveRoomEvent. codecWrite wraps a message with
 * fromOriginal and writes the wrapper; codecRead reads the struct, loads it through fromThrift and
 * copies it into a new message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientLeaveRoomEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftLeaveRoomEvent;

import org.apache.thrift.TBase;

public class EsLeaveRoomEvent extends EsEvent {
		public EsLeaveRoomEvent() {
			setMessageType(EsMessageType.LeaveRoomEvent);
		}
		public EsLeaveRoomEvent(TBase base) {
			fromThrift(base);
		}
		public EsLeaveRoomEvent(ClientLeaveRoomEvent message) {
			fromOriginal(message);
		}
		
		/**
		 * Both ids start unset, so an event from the no-argument constructor with no setters
		 * called yields an empty struct; each id is added only once it is marked set.
		 */
		public ThriftLeaveRoomEvent toThrift() {
			ThriftLeaveRoomEvent t = new ThriftLeaveRoomEvent();
	if(zoneId_set_) {
			
				int v = getZoneId();
				
t.setZoneId(v);
			
		}
	if(roomId_set_) {
			
				int v = getRoomId();
				
t.setRoomId(v);
			
		}

			return t;
		}

		
		
			public ThriftLeaveRoomEvent newThrift() {
				ThriftLeaveRoomEvent t = new ThriftLeaveRoomEvent();
				return t;
			}
			
		
			/**
			 * Casts base, so another Thrift type throws ClassCastException; an id missing from the
			 * struct keeps its current value and flag.
			 */
			public void fromThrift(TBase base) {
				ThriftLeaveRoomEvent t = (ThriftLeaveRoomEvent)base;
		if(t.isSetZoneId()) { 
		zoneId_ = t.getZoneId(); zoneId_set_ = true; 
		}
		if(t.isSetRoomId()) { 
		roomId_ = t.getRoomId(); roomId_set_ = true; 
		}

			}

			/**
			 * An unset id is not written, so m keeps its own value for it.
			 */
			public void toOriginal(ClientLeaveRoomEvent m) {
 
	if(zoneId_set_) {
			
				int v = getZoneId();
				
m.setZoneId(v);
			
		}
	if(roomId_set_) {
			
				int v = getRoomId();
				
m.setRoomId(v);
			
		}

			}
			
			
			/**
			 * Both ids are copied and marked set unconditionally, so a wrapper built from a
			 * message always sends both, even when one is zero.
			 */
			public void fromOriginal(ClientLeaveRoomEvent m){ 
		zoneId_ = m.getZoneId(); zoneId_set_ = true;
		roomId_ = m.getRoomId(); roomId_set_ = true;

			}
			
			public static void codecWrite(MessageWriter out,Message message) {
				ClientLeaveRoomEvent native_ = (ClientLeaveRoomEvent)message;
				EsLeaveRoomEvent t = new EsLeaveRoomEvent(native_);
				out.write(t);
			}
			
			public static ClientLeaveRoomEvent codecRead(MessageReader in) {
				ClientLeaveRoomEvent m = new ClientLeaveRoomEvent();
				EsLeaveRoomEvent t = new EsLeaveRoomEvent(in.nextThrift(ThriftLeaveRoomEvent.class));
				t.toOriginal(m);
				return m;
			}
			
	/**
	 * The id starts as 0 and unset; the flag, not the value, decides whether the id is sent.
	 */
	private int zoneId_;
	private boolean zoneId_set_;
	
	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { zoneId_ = v; zoneId_set_ = true; }


	private int roomId_;
	private boolean roomId_set_;
	
	public int getRoomId() { return roomId_; }
	public void setRoomId(int v) { roomId_ = v; roomId_set_ = true; }



		}
