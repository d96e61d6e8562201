/*
 * Represents a request for the zone list that carries no fields of its own, so each Thrift
 * conversion produces or reads an empty message.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetZonesRequest;

import org.apache.thrift.TBase;

public class EsGetZonesRequest extends EsRequest {

	public EsGetZonesRequest() {
		super();
		setMessageType(EsMessageType.GetZonesRequest);
	}

	public EsGetZonesRequest(final TBase t) {
		super();
		this.fromThrift(t);
	}

	/**
	 * Gives the same result as newThrift, a new empty Thrift request, since there is nothing to
	 * copy.
	 */
	public ThriftGetZonesRequest toThrift() {
		final ThriftGetZonesRequest t_ = new ThriftGetZonesRequest();
		return t_;
	}

	public ThriftGetZonesRequest newThrift() {
		final ThriftGetZonesRequest t_ = new ThriftGetZonesRequest();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		// The cast is the only work done; passing any other Thrift type throws ClassCastException.
		final ThriftGetZonesRequest t = (ThriftGetZonesRequest) t_;
	}

}
