/*
 * Represents an idle-timeout warning event that carries no data, so each conversion to or from
 * Thrift creates or reads an empty message.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftIdleTimeoutWarningEvent;

import org.apache.thrift.TBase;

public class EsIdleTimeoutWarningEvent extends EsEvent {

	public EsIdleTimeoutWarningEvent() {
		super();
		setMessageType(EsMessageType.IdleTimeoutWarningEvent);
	}

	public EsIdleTimeoutWarningEvent(final TBase t) {
		super();
		this.fromThrift(t);
	}

	/**
	 * Gives the same result as newThrift, a new empty event, since there are no fields to copy.
	 */
	public ThriftIdleTimeoutWarningEvent toThrift() {
		final ThriftIdleTimeoutWarningEvent t_ = new ThriftIdleTimeoutWarningEvent();
		return t_;
	}

	public ThriftIdleTimeoutWarningEvent newThrift() {
		final ThriftIdleTimeoutWarningEvent t_ = new ThriftIdleTimeoutWarningEvent();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		// Only the cast happens; a Thrift object of any other type throws ClassCastException.
		final ThriftIdleTimeoutWarningEvent t = (ThriftIdleTimeoutWarningEvent) t_;
	}

}
