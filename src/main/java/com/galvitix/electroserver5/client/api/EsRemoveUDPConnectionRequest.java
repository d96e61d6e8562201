/*
 * Carries the single UDP port of a remove-connection request and maps it to and from the Thrift
 * message, sending the port only after setPort or fromThrift has flagged it.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftRemoveUDPConnectionRequest;

import org.apache.thrift.TBase;

public class EsRemoveUDPConnectionRequest extends EsRequest {

	/**
	 * Starts at 0 and unflagged; toThrift omits it until flagged, so setPort(0) sends 0 while
	 * never setting it sends nothing.
	 */
	private int port_;
	private boolean port_set_;


	public EsRemoveUDPConnectionRequest() {

		setMessageType(EsMessageType.RemoveUDPConnectionRequest);
	}

	/**
	 * The argument must be a ThriftRemoveUDPConnectionRequest or the cast in fromThrift throws
	 * ClassCastException.
	 */
	public EsRemoveUDPConnectionRequest(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRemoveUDPConnectionRequest toThrift() {
		ThriftRemoveUDPConnectionRequest t_ = new ThriftRemoveUDPConnectionRequest();

		if( port_set_ ) {
			int port_ = this.getPort();
			t_.setPort(port_);
		}
		return t_;
	}

	public ThriftRemoveUDPConnectionRequest newThrift() {
		ThriftRemoveUDPConnectionRequest t_ = new ThriftRemoveUDPConnectionRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRemoveUDPConnectionRequest t = (ThriftRemoveUDPConnectionRequest)t_;

		if( t.isSetPort() ) {
			port_ = t.getPort();
			port_set_ = true;
		}
	}



	public int getPort() { return port_; }
	public void setPort(int v) { this.port_ = v;
		port_set_ = true;
	 }



}
