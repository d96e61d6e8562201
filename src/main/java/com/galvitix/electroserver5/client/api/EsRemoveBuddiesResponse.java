/*
 * Holds the result of a buddy removal as two lists of names, those removed and those not removed,
 * and converts it to and from the Thrift message. fromThrift copies each list that the message
 * marks as set and non-null. toThrift rebuilds each list from the getters and attaches it only
 * when its flag is true and the field is non-null. Both lists start empty with their flags already
 * true, so a fresh instance serializes two empty lists rather than leaving them absent.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsRemoveBuddiesResponse extends EsResponse {

	private List<String> buddiesRemoved_ = new ArrayList<String>();
	private boolean buddiesRemoved_set_ = true;  // for default/empty list
	private List<String> buddiesNotRemoved_ = new ArrayList<String>();
	private boolean buddiesNotRemoved_set_ = true;  // for default/empty list


	public EsRemoveBuddiesResponse() {
		setMessageType(EsMessageType.RemoveBuddiesResponse);
	}

	/**
	 * Unlike the no-argument constructor, this one does not call setMessageType itself; a TBase
	 * that is not a ThriftRemoveBuddiesResponse fails with ClassCastException at the cast in
	 * fromThrift.
	 */
	public EsRemoveBuddiesResponse(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRemoveBuddiesResponse toThrift() {
		ThriftRemoveBuddiesResponse t_ = new ThriftRemoveBuddiesResponse();


		if( buddiesRemoved_set_ && buddiesRemoved_ != null ) {
			// The local list shadows the field and holds the same String references, so adding to
			// or removing from the Thrift list afterwards leaves this object's list unchanged.
			List<String> buddiesRemoved_ = new ArrayList<String>();
			for(String it : this.getBuddiesRemoved() ) {
				String copy = it;
				buddiesRemoved_.add(copy);
			}
			t_.setBuddiesRemoved(buddiesRemoved_);
		}

		if( buddiesNotRemoved_set_ && buddiesNotRemoved_ != null ) {
			List<String> buddiesNotRemoved_ = new ArrayList<String>();
			for(String it : this.getBuddiesNotRemoved() ) {
				String copy = it;
				buddiesNotRemoved_.add(copy);
			}
			t_.setBuddiesNotRemoved(buddiesNotRemoved_);
		}
		return t_;
	}

	public ThriftRemoveBuddiesResponse newThrift() {
		ThriftRemoveBuddiesResponse t_ = new ThriftRemoveBuddiesResponse();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRemoveBuddiesResponse t = (ThriftRemoveBuddiesResponse)t_;


		// A list the message leaves unset keeps whatever this object already had, which is the
		// initial empty list on a new instance.
		if( t.isSetBuddiesRemoved() && t.getBuddiesRemoved() != null ) {
			buddiesRemoved_ = new ArrayList<String>();
			for(String it : t.getBuddiesRemoved() ) {
				String copy = it;
				buddiesRemoved_.add(copy);
			}
			buddiesRemoved_set_ = true;
		}

		if( t.isSetBuddiesNotRemoved() && t.getBuddiesNotRemoved() != null ) {
			buddiesNotRemoved_ = new ArrayList<String>();
			for(String it : t.getBuddiesNotRemoved() ) {
				String copy = it;
				buddiesNotRemoved_.add(copy);
			}
			buddiesNotRemoved_set_ = true;
		}
	}




	public List<String> getBuddiesRemoved() { return buddiesRemoved_; }
	/**
	 * The given list is stored as is, not copied; setting null keeps the flag true, but toThrift
	 * then skips the field because of its null check.
	 */
	public void setBuddiesRemoved(List<String> v) { this.buddiesRemoved_ = v;
		buddiesRemoved_set_ = true;
	 }


	public List<String> getBuddiesNotRemoved() { return buddiesNotRemoved_; }
	public void setBuddiesNotRemoved(List<String> v) { this.buddiesNotRemoved_ = v;
		buddiesNotRemoved_set_ = true;
	 }



}
