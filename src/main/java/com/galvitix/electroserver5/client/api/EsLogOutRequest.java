/*
 * Holds the two flags of a log-out request and converts them to and from ThriftLogOutRequest. Each
 * value has a companion _set_ flag that its setter and fromThrift raise. toThrift copies a value
 * only when its flag is raised, so untouched fields stay unset in the Thrift struct.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftLogOutRequest;

import org.apache.thrift.TBase;

public class EsLogOutRequest extends EsRequest {

	private boolean	dropConnection_;

	private boolean	dropConnection_set_;

	/**
	 * Starts true and is already flagged as set, so toThrift sends dropAllConnections=true even
	 * when no setter was called. For example, after only setDropConnection(false) the struct
	 * carries false and true.
	 */
	private boolean	dropAllConnections_	= true;

	private boolean	dropAllConnections_set_	= true;

	public EsLogOutRequest() {
		setMessageType(EsMessageType.LogOutRequest);
	}

	public EsLogOutRequest(TBase t) {
		this.fromThrift(t);
	}

	public ThriftLogOutRequest toThrift() {
		ThriftLogOutRequest t_ = new ThriftLogOutRequest();
		if (dropConnection_set_) {
			boolean dropConnection_ = this.isDropConnection();
			t_.setDropConnection(dropConnection_);
		}
		if (dropAllConnections_set_) {
			boolean dropAllConnections_ = this.isDropAllConnections();
			t_.setDropAllConnections(dropAllConnections_);
		}
		return t_;
	}

	public ThriftLogOutRequest newThrift() {
		ThriftLogOutRequest t_ = new ThriftLogOutRequest();
		return t_;
	}

	public void fromThrift(TBase base) {
		ThriftLogOutRequest t = (ThriftLogOutRequest) base;
		if (t.isSetDropConnection()) {
			dropConnection_ = t.isDropConnection();
			dropConnection_set_ = true;
		}
		if (t.isSetDropAllConnections()) {
			dropAllConnections_ = t.isDropAllConnections();
			dropAllConnections_set_ = true;
		}
	}

	public boolean isDropConnection() {
		return dropConnection_;
	}

	public void setDropConnection(boolean v) {
		dropConnection_ = v;
		dropConnection_set_ = true;
	}

	public boolean isDropAllConnections() {
		return dropAllConnections_;
	}

	public void setDropAllConnections(boolean v) {
		dropAllConnections_ = v;
		dropAllConnections_set_ = true;
	}

}
