/*
 * Converts a get-rooms-in-zone request between three forms: the client message class, this wrapper
 * and the generated Thrift struct. codecWrite wraps a client message through fromOriginal and
 * hands the wrapper to the writer. codecRead pulls a Thrift struct from the reader, loads it
 * through fromThrift and copies it into a fresh client message with toOriginal. Each field has a
 * companion _set_ flag, and every copy direction moves a field only when its flag is set and, for
 * the name, only when it is not null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetRoomsInZoneRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetRoomsInZoneRequest;

import org.apache.thrift.TBase;

public class EsGetRoomsInZoneRequest extends EsRequest
{
	public EsGetRoomsInZoneRequest() {
		setMessageType(EsMessageType.GetRoomsInZoneRequest);
	}

	/**
	 * Unlike the no-argument constructor, this one and the next do not call setMessageType; they
	 * only copy fields.
	 */
	public EsGetRoomsInZoneRequest ( TBase t) {
		fromThrift(t);
	}

	public EsGetRoomsInZoneRequest ( ClientGetRoomsInZoneRequestMessage t) {
		fromOriginal(t);
	}

	public ThriftGetRoomsInZoneRequest toThrift( ) {
		ThriftGetRoomsInZoneRequest t_ = new ThriftGetRoomsInZoneRequest();
		if(zoneId_set_) {
            int zoneId_ = getZoneId();
			t_.setZoneId( zoneId_ );
		}
		if(zoneName_set_ && this.zoneName_ != null) {
            String zoneName_ = getZoneName();
			t_.setZoneName( zoneName_ );
		}
		return t_;
	}

	public ThriftGetRoomsInZoneRequest newThrift() {
		ThriftGetRoomsInZoneRequest t_ = new ThriftGetRoomsInZoneRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		// The cast throws ClassCastException if any other Thrift type is passed.
		ThriftGetRoomsInZoneRequest t = (ThriftGetRoomsInZoneRequest) t_;
		if(t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}
		if(t.isSetZoneName() && t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}
	}

	public void toOriginal( ClientGetRoomsInZoneRequestMessage t_) {
		if(zoneId_set_) {
            int zoneId_ = getZoneId();
			t_.setZoneId( zoneId_ );
		}
		if(zoneName_set_ && this.zoneName_ != null) {
            String zoneName_ = getZoneName();
			t_.setZoneName( zoneName_ );
		}
	}

	public void fromOriginal( ClientGetRoomsInZoneRequestMessage t) {
		// The id is copied unconditionally, so it is always marked set after this call, while the
		// name is taken only when non-null.
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		if(t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetRoomsInZoneRequestMessage o = (ClientGetRoomsInZoneRequestMessage) m;
		EsGetRoomsInZoneRequest o1 = new EsGetRoomsInZoneRequest(o);
		writer.write(o1);
	}

	public static ClientGetRoomsInZoneRequestMessage codecRead( MessageReader reader ) {
		ClientGetRoomsInZoneRequestMessage o = new ClientGetRoomsInZoneRequestMessage();
		EsGetRoomsInZoneRequest o1 = new EsGetRoomsInZoneRequest(reader.nextThrift( ThriftGetRoomsInZoneRequest.class ) );
		o1.toOriginal(o);
		return o;
	}

	/**
	 * Starts at -1 with its flag already true, so toThrift and toOriginal write -1 for an id that
	 * was never assigned; for example, a request built with only setZoneName("lobby") sends zone
	 * id -1 plus the name.
	 */
	private int zoneId_ = -1;
	private boolean zoneId_set_ = true;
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
}
