/*
 * Holds the two values of a ping response and converts them to and from ThriftPingResponse. A
 * value is sent only when its _set_ flag is raised and read only when the Thrift side's isSet
 * check says it was given.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftPingResponse;

import org.apache.thrift.TBase;

public class EsPingResponse extends EsRequest {

	private boolean	globalResponseRequested_;

	private boolean	globalResponseRequested_set_;

	private int	pingRequestId_;

	private boolean	pingRequestId_set_;

	public EsPingResponse() {
		setMessageType(EsMessageType.PingResponse);
	}

	/**
	 * Delegates to fromThrift, which casts to ThriftPingResponse and throws ClassCastException for
	 * any other struct.
	 */
	public EsPingResponse(TBase t) {
		this.fromThrift(t);
	}

	public ThriftPingResponse toThrift() {
		ThriftPingResponse t_ = new ThriftPingResponse();
		if (globalResponseRequested_set_) {
			boolean globalResponseRequested_ = this.isGlobalResponseRequested();
			t_.setGlobalResponseRequested(globalResponseRequested_);
		}
		if (pingRequestId_set_) {
			int pingRequestId_ = this.getPingRequestId();
			t_.setPingRequestId(pingRequestId_);
		}
		return t_;
	}

	/**
	 * Returns a blank struct; unlike toThrift, it copies no field.
	 */
	public ThriftPingResponse newThrift() {
		ThriftPingResponse t_ = new ThriftPingResponse();
		return t_;
	}

	/**
	 * Copies only set fields, so calling it again merges values into those already held.
	 */
	public void fromThrift(TBase base) {
		ThriftPingResponse t = (ThriftPingResponse) base;
		if (t.isSetGlobalResponseRequested()) {
			globalResponseRequested_ = t.isGlobalResponseRequested();
			globalResponseRequested_set_ = true;
		}
		if (t.isSetPingRequestId()) {
			pingRequestId_ = t.getPingRequestId();
			pingRequestId_set_ = true;
		}
	}

	public boolean isGlobalResponseRequested() {
		return globalResponseRequested_;
	}

	public void setGlobalResponseRequested(boolean v) {
		globalResponseRequested_ = v;
		globalResponseRequested_set_ = true;
	}

	public int getPingRequestId() {
		return pingRequestId_;
	}

	public void setPingRequestId(int v) {
		pingRequestId_ = v;
		pingRequestId_set_ = true;
	}

}
