/*
 * Holds the answer to an add-buddies request as two name lists, those added and those not added,
 * and converts it to and from ThriftAddBuddiesResponse. Both lists start empty and flagged as set,
 * so toThrift writes two empty lists for a new instance. fromThrift replaces a list only when the
 * message carries it.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse;

import org.apache.thrift.TBase;

public class EsAddBuddiesResponse extends EsResponse {
	private java.util.List<String> buddiesAdded_ = new java.util.ArrayList<String>();
	private boolean buddiesAdded_set_ = true;
	private java.util.List<String> buddiesNotAdded_ = new java.util.ArrayList<String>();
	private boolean buddiesNotAdded_set_ = true;

	public EsAddBuddiesResponse() {
		setMessageType(EsMessageType.AddBuddiesResponse);
	}

	public EsAddBuddiesResponse(TBase obj) {
		fromThrift(obj);
	}

	public ThriftAddBuddiesResponse toThrift() {
		ThriftAddBuddiesResponse obj = new ThriftAddBuddiesResponse();
		// A null list, as after setBuddiesAdded(null), is left out of the Thrift object even
		// though its flag is set.
		if(buddiesAdded_set_ && buddiesAdded_ != null) {
			// Shallow copy into a new list; the String elements are shared, as Strings are
			// immutable.
			java.util.List<String> buddiesAdded_new = new java.util.ArrayList<String>();
			for(String value : this.getBuddiesAdded()) {
				String buddiesAdded_copy = value;
				buddiesAdded_new.add(buddiesAdded_copy);
			}
			obj.setBuddiesAdded(buddiesAdded_new);
		}
		if(buddiesNotAdded_set_ && buddiesNotAdded_ != null) {
			java.util.List<String> buddiesNotAdded_new = new java.util.ArrayList<String>();
			for(String value : this.getBuddiesNotAdded()) {
				String buddiesNotAdded_copy = value;
				buddiesNotAdded_new.add(buddiesNotAdded_copy);
			}
			obj.setBuddiesNotAdded(buddiesNotAdded_new);
		}
		return obj;
	}

	public ThriftAddBuddiesResponse newThrift() {
		ThriftAddBuddiesResponse obj = new ThriftAddBuddiesResponse();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// Each list is rebuilt element by element instead of keeping the Thrift list, so later
		// edits to the message do not reach this object. The cast throws ClassCastException for
		// any other Thrift type.
		ThriftAddBuddiesResponse o = (ThriftAddBuddiesResponse) obj;
		if(o.isSetBuddiesAdded() && o.getBuddiesAdded() != null) {
			buddiesAdded_ = new java.util.ArrayList<String>();
			for(String value : o.getBuddiesAdded()) {
				String buddiesAdded_copy = value;
				buddiesAdded_.add(buddiesAdded_copy);
			}
			buddiesAdded_set_ = true;
		}
		if(o.isSetBuddiesNotAdded() && o.getBuddiesNotAdded() != null) {
			buddiesNotAdded_ = new java.util.ArrayList<String>();
			for(String value : o.getBuddiesNotAdded()) {
				String buddiesNotAdded_copy = value;
				buddiesNotAdded_.add(buddiesNotAdded_copy);
			}
			buddiesNotAdded_set_ = true;
		}
	}

	/**
	 * Returns the internal list, not a copy; changes made through it affect later toThrift calls.
	 */
	public java.util.List<String> getBuddiesAdded() {
		return buddiesAdded_;
	}

	public void setBuddiesAdded(java.util.List<String> buddiesAdded) {
		buddiesAdded_ = buddiesAdded;
		buddiesAdded_set_ = true;
	}

	public java.util.List<String> getBuddiesNotAdded() {
		return buddiesNotAdded_;
	}

	public void setBuddiesNotAdded(java.util.List<String> buddiesNotAdded) {
		buddiesNotAdded_ = buddiesNotAdded;
		buddiesNotAdded_set_ = true;
	}

}
