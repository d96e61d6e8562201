/*
 * Reports that a connection was closed, holding only the connection id, and converts it to and
 * from ThriftConnectionClosedEvent.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftConnectionClosedEvent;

import org.apache.thrift.TBase;

public class EsConnectionClosedEvent extends EsEvent {
	/**
	 * Defaults to 0, but toThrift writes it only once setConnectionId or fromThrift has raised the
	 * flag. So setConnectionId(0) and an untouched event give different Thrift objects.
	 */
	private int connectionId_;
	private boolean connectionId_set_;

	public EsConnectionClosedEvent() {
		setMessageType(EsMessageType.ConnectionClosedEvent);
	}

	public EsConnectionClosedEvent(TBase obj) {
		fromThrift(obj);
	}

	public ThriftConnectionClosedEvent toThrift() {
		ThriftConnectionClosedEvent obj = new ThriftConnectionClosedEvent();
		if(connectionId_set_) {
			int connectionId_copy = getConnectionId();
			obj.setConnectionId(connectionId_copy);
		}
		return obj;
	}

	public ThriftConnectionClosedEvent newThrift() {
		ThriftConnectionClosedEvent obj = new ThriftConnectionClosedEvent();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// Throws ClassCastException when given any other Thrift type; an absent id leaves the
		// current one in place.
		ThriftConnectionClosedEvent o = (ThriftConnectionClosedEvent) obj;
		if(o.isSetConnectionId() ) {
			connectionId_ = o.getConnectionId();
			connectionId_set_ = true;
		}
	}

	public int getConnectionId() {
		return connectionId_;
	}

	public void setConnectionId(int connectionId) {
		connectionId_ = connectionId;
		connectionId_set_ = true;
	}

}
