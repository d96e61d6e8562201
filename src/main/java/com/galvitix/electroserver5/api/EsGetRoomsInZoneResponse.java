/*
 * Converts a get-rooms-in-zone response, including a list of room entries, between the client
 * message class, this wrapper and the generated Thrift struct. codecWrite builds the wrapper from
 * a client message and passes it to the writer. codecRead reads a Thrift struct, loads it with
 * fromThrift and fills a new client message via toOriginal. Scalar fields are copied only when
 * their _set_ flag is true and, for the name, only when not null. The entry list is rebuilt
 * element by element in each direction, with EsRoomListEntry doing the per-entry conversion.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetRoomsInZoneResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetRoomsInZoneResponse;
import com.galvitix.electroserver5.thrift.ThriftRoomListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetRoomsInZoneResponse extends EsResponse
{
	public EsGetRoomsInZoneResponse() {
		setMessageType(EsMessageType.GetRoomsInZoneResponse);
	}

	public EsGetRoomsInZoneResponse ( TBase t) {
		fromThrift(t);
	}

	public EsGetRoomsInZoneResponse ( ClientGetRoomsInZoneResponseMessage t) {
		fromOriginal(t);
	}

	public ThriftGetRoomsInZoneResponse toThrift( ) {
		ThriftGetRoomsInZoneResponse t_ = new ThriftGetRoomsInZoneResponse();
		if(zoneId_set_) {
            int zoneId_ = getZoneId();
			t_.setZoneId( zoneId_ );
		}
		if(zoneName_set_ && this.zoneName_ != null) {
            String zoneName_ = getZoneName();
			t_.setZoneName( zoneName_ );
		}
		// Builds a new Thrift list rather than sharing entries_, converting each entry with its
		// own toThrift. Because entries_ starts as an empty list flagged set, an untouched
		// response still sends an empty list rather than leaving the field absent.
		if(entries_set_ && this.entries_ != null) {
			List<ThriftRoomListEntry> entries_ = new ArrayList<ThriftRoomListEntry>();
			for ( EsRoomListEntry tValVar_3_ : getEntries() ) {
				ThriftRoomListEntry listDestVar_3_ = tValVar_3_.toThrift();
				entries_.add(listDestVar_3_);
			}
			t_.setEntries( entries_ );
		}
		return t_;
	}

	public ThriftGetRoomsInZoneResponse newThrift() {
		ThriftGetRoomsInZoneResponse t_ = new ThriftGetRoomsInZoneResponse();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftGetRoomsInZoneResponse t = (ThriftGetRoomsInZoneResponse) t_;
		if(t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if(t.isSetZoneName() && t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}
		// When the struct has no entries, entries_ keeps its prior value, which for a freshly
		// constructed wrapper is the empty default list.
		if(t.isSetEntries() && t.getEntries() != null) {
			entries_ = new ArrayList<EsRoomListEntry>();
			for ( ThriftRoomListEntry tValVar_3_ : t.getEntries() ) {
				EsRoomListEntry listDestVar_3_ = new EsRoomListEntry(tValVar_3_);
				entries_.add(listDestVar_3_);
			}
			entries_set_ = true;
		}
	}

	public void toOriginal( ClientGetRoomsInZoneResponseMessage t_) {
		if(zoneId_set_) {
            int zoneId_ = getZoneId();
			t_.setZoneId( zoneId_ );
		}
		if(zoneName_set_ && this.zoneName_ != null) {
            String zoneName_ = getZoneName();
			t_.setZoneName( zoneName_ );
		}
		if(entries_set_ && this.entries_ != null) {
			List<RoomListEntry> entries_ = new ArrayList<RoomListEntry>();
			for ( EsRoomListEntry tValVar_3_ : getEntries() ) {
				// Each RoomListEntry is created empty and then filled by toOriginal, so three
				// entries here yield three new RoomListEntry objects in the same order.
				RoomListEntry listDestVar_3_ = new RoomListEntry();
				tValVar_3_.toOriginal(listDestVar_3_);
				entries_.add(listDestVar_3_);
			}
			t_.setEntries( entries_ );
		}
	}

	public void fromOriginal( ClientGetRoomsInZoneResponseMessage t) {
		// The id is copied unconditionally; the name and entries are copied only when the message
		// holds non-null values.
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		if(t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}
		if(t.getEntries() != null) {
			entries_ = new ArrayList<EsRoomListEntry>();
			for ( RoomListEntry tValVar_3_ : t.getEntries() ) {
				EsRoomListEntry listDestVar_3_ = new EsRoomListEntry(tValVar_3_);
				entries_.add(listDestVar_3_);
			}
			entries_set_ = true;
		}
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetRoomsInZoneResponseMessage o = (ClientGetRoomsInZoneResponseMessage) m;
		EsGetRoomsInZoneResponse o1 = new EsGetRoomsInZoneResponse(o);
		writer.write(o1);
	}

	public static ClientGetRoomsInZoneResponseMessage codecRead( MessageReader reader ) {
		ClientGetRoomsInZoneResponseMessage o = new ClientGetRoomsInZoneResponseMessage();
		EsGetRoomsInZoneResponse o1 = new EsGetRoomsInZoneResponse(reader.nextThrift( ThriftGetRoomsInZoneResponse.class ) );
		o1.toOriginal(o);
		return o;
	}

	/**
	 * Unlike the request, the id defaults to 0 with its flag false, so it is omitted until it is
	 * set or loaded.
	 */
	private int zoneId_;
	private boolean zoneId_set_ = false;
	public int getZoneId( ) {
		return zoneId_;
	}

	public void setZoneId( int v ) {
		zoneId_ = v;
		zoneId_set_ = true;
	}

	private String zoneName_;
	private boolean zoneName_set_ = false;
	public String getZoneName( ) {
		return zoneName_;
	}

	public void setZoneName( String v ) {
		zoneName_ = v;
		zoneName_set_ = true;
	}

	private List<EsRoomListEntry> entries_ = new ArrayList<EsRoomListEntry>();
	private boolean entries_set_ = true;
	/**
	 * Returns the live list, so a caller that adds to it changes what toThrift and toOriginal
	 * later emit.
	 */
	public List<EsRoomListEntry> getEntries( ) {
		return entries_;
	}

	/**
	 * Passing null marks the list set, but the null checks in toThrift and toOriginal then skip
	 * it.
	 */
	public void setEntries( List<EsRoomListEntry> v ) {
		entries_ = v;
		entries_set_ = true;
	}
}
