/*
 * Carries a request to add buddy names, with an optional EsObject payload and a flag about initial
 * logged-out events, and converts it to and from ThriftAddBuddiesRequest. Each field has a
 * companion _set_ flag that the setters and fromThrift raise. toThrift copies a field only when
 * its flag is up and, for object fields, when the value is non-null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import org.apache.thrift.TBase;

public class EsAddBuddiesRequest extends EsRequest {
	/**
	 * Starts as an empty list already flagged as set, so a new request sends an empty name list
	 * instead of leaving the field out. After setBuddyNames(null) the flag stays up, but toThrift
	 * skips the field.
	 */
	private java.util.List<String> buddyNames_ = new java.util.ArrayList<String>();
	private boolean buddyNames_set_ = true;
	private com.galvitix.electroserver5.client.extensions.api.value.EsObject esObject_;
	private boolean esObject_set_;
	/**
	 * Flagged as set from the start, so toThrift always writes this value, which is false unless
	 * changed.
	 */
	private boolean skipInitialLoggedOutEvents_ = false;
	private boolean skipInitialLoggedOutEvents_set_ = true;

	public EsAddBuddiesRequest() {
		setMessageType(EsMessageType.AddBuddiesRequest);
	}

	public EsAddBuddiesRequest(TBase obj) {
		fromThrift(obj);
	}

	public ThriftAddBuddiesRequest toThrift() {
		ThriftAddBuddiesRequest obj = new ThriftAddBuddiesRequest();
		if(buddyNames_set_ && buddyNames_ != null) {
			// Copies the names into a fresh list so the Thrift object does not share the list held
			// here; order is kept, so [ann, bob] stays [ann, bob].
			java.util.List<String> buddyNames_new = new java.util.ArrayList<String>();
			for(String value : this.getBuddyNames()) {
				String buddyNames_copy = value;
				buddyNames_new.add(buddyNames_copy);
			}
			obj.setBuddyNames(buddyNames_new);
		}
		if(esObject_set_ && esObject_ != null) {
			// The EsObject is flattened through ThriftUtil first, and the flattened form is what
			// becomes the Thrift field.
			ThriftFlattenedEsObject esObject_new = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
			obj.setEsObject(esObject_new);
		}
		if(skipInitialLoggedOutEvents_set_) {
			boolean skipInitialLoggedOutEvents_copy = isSkipInitialLoggedOutEvents();
			obj.setSkipInitialLoggedOutEvents(skipInitialLoggedOutEvents_copy);
		}
		return obj;
	}

	public ThriftAddBuddiesRequest newThrift() {
		ThriftAddBuddiesRequest obj = new ThriftAddBuddiesRequest();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// The cast throws ClassCastException for any other Thrift type. Fields absent from the
		// message keep their current values, so calling this on a used instance merges rather than
		// resets.
		ThriftAddBuddiesRequest o = (ThriftAddBuddiesRequest) obj;
		if(o.isSetBuddyNames() && o.getBuddyNames() != null) {
			buddyNames_ = new java.util.ArrayList<String>();
			for(String value : o.getBuddyNames()) {
				String buddyNames_copy = value;
				buddyNames_.add(buddyNames_copy);
			}
			buddyNames_set_ = true;
		}
		if(o.isSetEsObject() && o.getEsObject() != null) {
			esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(o.getEsObject()));
			esObject_set_ = true;
		}
		if(o.isSetSkipInitialLoggedOutEvents()) {
			skipInitialLoggedOutEvents_ = o.isSkipInitialLoggedOutEvents();
			skipInitialLoggedOutEvents_set_ = true;
		}
	}

	public java.util.List<String> getBuddyNames() {
		return buddyNames_;
	}

	public void setBuddyNames(java.util.List<String> buddyNames) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up in
		// the next toThrift.
		buddyNames_ = buddyNames;
		buddyNames_set_ = true;
	}

	public com.galvitix.electroserver5.client.extensions.api.value.EsObject getEsObject() {
		return esObject_;
	}

	public void setEsObject(com.galvitix.electroserver5.client.extensions.api.value.EsObject esObject) {
		esObject_ = esObject;
		esObject_set_ = true;
	}

	public boolean isSkipInitialLoggedOutEvents() {
		return skipInitialLoggedOutEvents_;
	}

	public void setSkipInitialLoggedOutEvents(boolean skipInitialLoggedOutEvents) {
		skipInitialLoggedOutEvents_ = skipInitialLoggedOutEvents;
		skipInitialLoggedOutEvents_set_ = true;
	}

}
