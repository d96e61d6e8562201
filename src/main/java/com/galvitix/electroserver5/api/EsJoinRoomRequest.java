/*
 * Converts a join-room request between three forms: the ClientJoinRoomRequestMessage used
 * elsewhere in the program, this wrapper, and the Thrift struct ThriftJoinRoomRequest that is
 * written and read. Each of the eleven fields is paired with a _set_ flag, and every copy step
 * moves a field only when its source marks it present, with strings also skipped when null. On the
 * write path, codecWrite wraps a message through fromOriginal and hands the wrapper to the
 * MessageWriter. On the read path, codecRead pulls a Thrift struct, loads it through fromThrift
 * and copies it into a fresh message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientJoinRoomRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftJoinRoomRequest;

import org.apache.thrift.TBase;

public class EsJoinRoomRequest extends EsRequest {
		/**
		 * The no-argument constructor is the one that calls setMessageType; the field initializers
		 * below already supply the defaults.
		 */
		public EsJoinRoomRequest() {
			setMessageType(EsMessageType.JoinRoomRequest);
		}
		/**
		 * Field initializers run before this body, so any field absent from the struct keeps its
		 * default: zoneId stays -1, for example, and each receiving flag stays true.
		 */
		public EsJoinRoomRequest(TBase base) {
			fromThrift(base);
		}
		public EsJoinRoomRequest(ClientJoinRoomRequestMessage message) {
			fromOriginal(message);
		}
		
		/**
		 * Builds a new struct holding only the fields marked set. Since zoneId, roomId and the six
		 * receiving flags start marked set, a fresh request with only setRoomName called yields
		 * roomName plus zoneId -1, roomId -1 and six true flags, while zoneName and password stay
		 * unset in the struct.
		 */
		public ThriftJoinRoomRequest toThrift() {
			ThriftJoinRoomRequest t = new ThriftJoinRoomRequest();
	// A string marked set but null, as after setZoneName(null), is left out, so this method never
	// puts a null string into the struct.
	if(zoneName_set_) { if(zoneName_!=null) {
			
				String v = getZoneName();
				
t.setZoneName(v);
			
		} }
	if(roomName_set_) { if(roomName_!=null) {
			
				String v = getRoomName();
				
t.setRoomName(v);
			
		} }
	// Ints need no null check, so a default of -1 is sent as it is.
	if(zoneId_set_) {
			
				int v = getZoneId();
				
t.setZoneId(v);
			
		}
	if(roomId_set_) {
			
				int v = getRoomId();
				
t.setRoomId(v);
			
		}
	if(password_set_) { if(password_!=null) {
			
				String v = getPassword();
				
t.setPassword(v);
			
		} }
	if(receivingRoomListUpdates_set_) {
			
				boolean v = isReceivingRoomListUpdates();
				
t.setReceivingRoomListUpdates(v);
			
		}
	if(receivingRoomAttributeUpdates_set_) {
			
				boolean v = isReceivingRoomAttributeUpdates();
				
t.setReceivingRoomAttributeUpdates(v);
			
		}
	if(receivingUserListUpdates_set_) {
			
				boolean v = isReceivingUserListUpdates();
				
t.setReceivingUserListUpdates(v);
			
		}
	if(receivingUserVariableUpdates_set_) {
			
				boolean v = isReceivingUserVariableUpdates();
				
t.setReceivingUserVariableUpdates(v);
			
		}
	if(receivingRoomVariableUpdates_set_) {
			
				boolean v = isReceivingRoomVariableUpdates();
				
t.setReceivingRoomVariableUpdates(v);
			
		}
	if(receivingVideoEvents_set_) {
			
				boolean v = isReceivingVideoEvents();
				
t.setReceivingVideoEvents(v);
			
		}

			return t;
		}

		
		
			/**
			 * Returns an empty struct with no fields copied, unlike toThrift.
			 */
			public ThriftJoinRoomRequest newThrift() {
				ThriftJoinRoomRequest t = new ThriftJoinRoomRequest();
				return t;
			}
			
		
			/**
			 * Casts base, so any other Thrift type throws ClassCastException. Only fields the
			 * struct reports as set, and only non-null strings, overwrite current values; every
			 * other field keeps what it held before.
			 */
			public void fromThrift(TBase base) {
				ThriftJoinRoomRequest t = (ThriftJoinRoomRequest)base;
		if(t.isSetZoneName()) { if(t.getZoneName()!=null) { 
		zoneName_ = t.getZoneName(); zoneName_set_ = true; 
		} }
		if(t.isSetRoomName()) { if(t.getRoomName()!=null) { 
		roomName_ = t.getRoomName(); roomName_set_ = true; 
		} }
		if(t.isSetZoneId()) { 
		zoneId_ = t.getZoneId(); zoneId_set_ = true; 
		}
		if(t.isSetRoomId()) { 
		roomId_ = t.getRoomId(); roomId_set_ = true; 
		}
		if(t.isSetPassword()) { if(t.getPassword()!=null) { 
		password_ = t.getPassword(); password_set_ = true; 
		} }
		if(t.isSetReceivingRoomListUpdates()) { 
		receivingRoomListUpdates_ = t.isReceivingRoomListUpdates(); receivingRoomListUpdates_set_ = true; 
		}
		if(t.isSetReceivingRoomAttributeUpdates()) { 
		receivingRoomAttributeUpdates_ = t.isReceivingRoomAttributeUpdates(); receivingRoomAttributeUpdates_set_ = true; 
		}
		if(t.isSetReceivingUserListUpdates()) { 
		receivingUserListUpdates_ = t.isReceivingUserListUpdates(); receivingUserListUpdates_set_ = true; 
		}
		if(t.isSetReceivingUserVariableUpdates()) { 
		receivingUserVariableUpdates_ = t.isReceivingUserVariableUpdates(); receivingUserVariableUpdates_set_ = true; 
		}
		if(t.isSetReceivingRoomVariableUpdates()) { 
		receivingRoomVariableUpdates_ = t.isReceivingRoomVariableUpdates(); receivingRoomVariableUpdates_set_ = true; 
		}
		if(t.isSetReceivingVideoEvents()) { 
		receivingVideoEvents_ = t.isReceivingVideoEvents(); receivingVideoEvents_set_ = true; 
		}

			}

			/**
			 * Copies set fields into m and leaves m's own value wherever this object's field is
			 * unset or a null string, so the fresh message in codecRead keeps its defaults for
			 * those fields.
			 */
			public void toOriginal(ClientJoinRoomRequestMessage m) {
 
	if(zoneName_set_) { if(zoneName_!=null) {
			
				String v = getZoneName();
				
m.setZoneName(v);
			
		} }
	if(roomName_set_) { if(roomName_!=null) {
			
				String v = getRoomName();
				
m.setRoomName(v);
			
		} }
	if(zoneId_set_) {
			
				int v = getZoneId();
				
m.setZoneId(v);
			
		}
	if(roomId_set_) {
			
				int v = getRoomId();
				
m.setRoomId(v);
			
		}
	if(password_set_) { if(password_!=null) {
			
				String v = getPassword();
				
m.setPassword(v);
			
		} }
	if(receivingRoomListUpdates_set_) {
			
				boolean v = isReceivingRoomListUpdates();
				
m.setReceivingRoomListUpdates(v);
			
		}
	if(receivingRoomAttributeUpdates_set_) {
			
				boolean v = isReceivingRoomAttributeUpdates();
				
m.setReceivingRoomAttributeUpdates(v);
			
		}
	if(receivingUserListUpdates_set_) {
			
				boolean v = isReceivingUserListUpdates();
				
m.setReceivingUserListUpdates(v);
			
		}
	if(receivingUserVariableUpdates_set_) {
			
				boolean v = isReceivingUserVariableUpdates();
				
m.setReceivingUserVariableUpdates(v);
			
		}
	if(receivingRoomVariableUpdates_set_) {
			
				boolean v = isReceivingRoomVariableUpdates();
				
m.setReceivingRoomVariableUpdates(v);
			
		}
	if(receivingVideoEvents_set_) {
			
				boolean v = isReceivingVideoEvents();
				
m.setReceivingVideoEvents(v);
			
		}

			}
			
			
			/**
			 * Strings are taken only when non-null, but the two ids and six flags are copied and
			 * marked set unconditionally, since primitives cannot signal absence; toThrift
			 * therefore later writes all eight.
			 */
			public void fromOriginal(ClientJoinRoomRequestMessage m){ 
		if(m.getZoneName()!=null) {
		zoneName_ = m.getZoneName(); zoneName_set_ = true;}
		if(m.getRoomName()!=null) {
		roomName_ = m.getRoomName(); roomName_set_ = true;}
		zoneId_ = m.getZoneId(); zoneId_set_ = true;
		roomId_ = m.getRoomId(); roomId_set_ = true;
		if(m.getPassword()!=null) {
		password_ = m.getPassword(); password_set_ = true;}
		receivingRoomListUpdates_ = m.isReceivingRoomListUpdates(); receivingRoomListUpdates_set_ = true;
		receivingRoomAttributeUpdates_ = m.isReceivingRoomAttributeUpdates(); receivingRoomAttributeUpdates_set_ = true;
		receivingUserListUpdates_ = m.isReceivingUserListUpdates(); receivingUserListUpdates_set_ = true;
		receivingUserVariableUpdates_ = m.isReceivingUserVariableUpdates(); receivingUserVariableUpdates_set_ = true;
		receivingRoomVariableUpdates_ = m.isReceivingRoomVariableUpdates(); receivingRoomVariableUpdates_set_ = true;
		receivingVideoEvents_ = m.isReceivingVideoEvents(); receivingVideoEvents_set_ = true;

			}
			
			/**
			 * The message must be a ClientJoinRoomRequestMessage or the cast throws; it is wrapped
			 * through fromOriginal so the writer receives this wrapper, not the raw message.
			 */
			public static void codecWrite(MessageWriter out,Message message) {
				ClientJoinRoomRequestMessage native_ = (ClientJoinRoomRequestMessage)message;
				EsJoinRoomRequest t = new EsJoinRoomRequest(native_);
				out.write(t);
			}
			
			/**
			 * Order matters here: the struct is read and loaded through fromThrift before
			 * toOriginal copies its fields into the new message m.
			 */
			public static ClientJoinRoomRequestMessage codecRead(MessageReader in) {
				ClientJoinRoomRequestMessage m = new ClientJoinRoomRequestMessage();
				EsJoinRoomRequest t = new EsJoinRoomRequest(in.nextThrift(ThriftJoinRoomRequest.class));
				t.toOriginal(m);
				return m;
			}
			
	private String zoneName_;
	private boolean zoneName_set_;
	
	public String getZoneName() { return zoneName_; }
	/**
	 * Marks the field set even for null; toThrift and toOriginal then skip that null value.
	 */
	public void setZoneName(String v) { zoneName_ = v; zoneName_set_ = true; }


	private String roomName_;
	private boolean roomName_set_;
	
	public String getRoomName() { return roomName_; }
	public void setRoomName(String v) { roomName_ = v; roomName_set_ = true; }


	/**
	 * -1 starts out marked set, so an id that is never assigned is still sent as -1 rather than
	 * left out.
	 */
	private int zoneId_ = -1;
	private boolean zoneId_set_ = true;
	
	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { zoneId_ = v; zoneId_set_ = true; }


	private int roomId_ = -1;
	private boolean roomId_set_ = true;
	
	public int getRoomId() { return roomId_; }
	public void setRoomId(int v) { roomId_ = v; roomId_set_ = true; }


	private String password_;
	private boolean password_set_;
	
	public String getPassword() { return password_; }
	public void setPassword(String v) { password_ = v; password_set_ = true; }


	/**
	 * Each receiving flag starts true and marked set, so unless it is changed it is sent as true.
	 */
	private boolean receivingRoomListUpdates_ = true;
	private boolean receivingRoomListUpdates_set_ = true;
	
	public boolean isReceivingRoomListUpdates() { return receivingRoomListUpdates_; }
	public void setReceivingRoomListUpdates(boolean v) { receivingRoomListUpdates_ = v; receivingRoomListUpdates_set_ = true; }


	private boolean receivingRoomAttributeUpdates_ = true;
	private boolean receivingRoomAttributeUpdates_set_ = true;
	
	public boolean isReceivingRoomAttributeUpdates() { return receivingRoomAttributeUpdates_; }
	public void setReceivingRoomAttributeUpdates(boolean v) { receivingRoomAttributeUpdates_ = v; receivingRoomAttributeUpdates_set_ = true; }


	private boolean receivingUserListUpdates_ = true;
	private boolean receivingUserListUpdates_set_ = true;
	
	public boolean isReceivingUserListUpdates() { return receivingUserListUpdates_; }
	public void setReceivingUserListUpdates(boolean v) { receivingUserListUpdates_ = v; receivingUserListUpdates_set_ = true; }


	private boolean receivingUserVariableUpdates_ = true;
	private boolean receivingUserVariableUpdates_set_ = true;
	
	public boolean isReceivingUserVariableUpdates() { return receivingUserVariableUpdates_; }
	public void setReceivingUserVariableUpdates(boolean v) { receivingUserVariableUpdates_ = v; receivingUserVariableUpdates_set_ = true; }


	private boolean receivingRoomVariableUpdates_ = true;
	private boolean receivingRoomVariableUpdates_set_ = true;
	
	public boolean isReceivingRoomVariableUpdates() { return receivingRoomVariableUpdates_; }
	public void setReceivingRoomVariableUpdates(boolean v) { receivingRoomVariableUpdates_ = v; receivingRoomVariableUpdates_set_ = true; }


	private boolean receivingVideoEvents_ = true;
	private boolean receivingVideoEvents_set_ = true;
	
	public boolean isReceivingVideoEvents() { return receivingVideoEvents_; }
	public void setReceivingVideoEvents(boolean v) { receivingVideoEvents_ = v; receivingVideoEvents_set_ = true; }



		}
