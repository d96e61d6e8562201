/*
 * Holds the three values of a ping request and converts them to and from ThriftPingRequest. Each
 * value has a _set_ flag raised by its setter or by fromThrift. toThrift copies a value only when
 * its flag is raised, so an untouched field stays unset in the struct rather than going out as
 * false or 0.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftPingRequest;

import org.apache.thrift.TBase;

public class EsPingRequest extends EsRequest {

	private boolean	globalResponseRequested_;

	private boolean	globalResponseRequested_set_;

	private int	sessionKey_;

	private boolean	sessionKey_set_;

	private int	pingRequestId_;

	private boolean	pingRequestId_set_;

	public EsPingRequest() {
		setMessageType(EsMessageType.PingRequest);
	}

	/**
	 * Delegates to fromThrift, whose cast requires a ThriftPingRequest.
	 */
	public EsPingRequest(TBase t) {
		this.fromThrift(t);
	}

	public ThriftPingRequest toThrift() {
		ThriftPingRequest t_ = new ThriftPingRequest();
		if (globalResponseRequested_set_) {
			boolean globalResponseRequested_ = this.isGlobalResponseRequested();
			t_.setGlobalResponseRequested(globalResponseRequested_);
		}
		// Since the ints are primitive, the flags are what separate an unset key or id from 0. For
		// example, setPingRequestId(0) sends 0, while never calling it sends nothing.
		if (sessionKey_set_) {
			int sessionKey_ = this.getSessionKey();
			t_.setSessionKey(sessionKey_);
		}
		if (pingRequestId_set_) {
			int pingRequestId_ = this.getPingRequestId();
			t_.setPingRequestId(pingRequestId_);
		}
		return t_;
	}

	public ThriftPingRequest newThrift() {
		ThriftPingRequest t_ = new ThriftPingRequest();
		return t_;
	}

	/**
	 * Fields the struct leaves unset keep their current values.
	 */
	public void fromThrift(TBase base) {
		ThriftPingRequest t = (ThriftPingRequest) base;
		if (t.isSetGlobalResponseRequested()) {
			globalResponseRequested_ = t.isGlobalResponseRequested();
			globalResponseRequested_set_ = true;
		}
		if (t.isSetSessionKey()) {
			sessionKey_ = t.getSessionKey();
			sessionKey_set_ = true;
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

	public int getSessionKey() {
		return sessionKey_;
	}

	public void setSessionKey(int v) {
		sessionKey_ = v;
		sessionKey_set_ = true;
	}

	public int getPingRequestId() {
		return pingRequestId_;
	}

	public void setPingRequestId(int v) {
		pingRequestId_ = v;
		pingRequestId_set_ = true;
	}

}
