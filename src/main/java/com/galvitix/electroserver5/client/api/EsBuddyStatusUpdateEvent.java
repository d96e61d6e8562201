/*
 * Carries a notice that a buddy's status changed: the user name, the kind of change as an
 * EsBuddyStatusUpdateAction, and an optional EsObject. Conversion to and from
 * ThriftBuddyStatusUpdateEvent maps the two action enums by constant name. The EsObject moves
 * through ThriftUtil's flatten and unflatten helpers. All three fields start unset, so a new event
 * writes nothing until setters run.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftBuddyStatusUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftBuddyStatusUpdateEvent;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import org.apache.thrift.TBase;

public class EsBuddyStatusUpdateEvent extends EsEvent {
	private String userName_;
	private boolean userName_set_;
	private EsBuddyStatusUpdateAction action_;
	private boolean action_set_;
	private com.galvitix.electroserver5.client.extensions.api.value.EsObject esObject_;
	private boolean esObject_set_;

	public EsBuddyStatusUpdateEvent() {
		setMessageType(EsMessageType.BuddyStatusUpdatedEvent);
	}

	public EsBuddyStatusUpdateEvent(TBase obj) {
		fromThrift(obj);
	}

	public ThriftBuddyStatusUpdateEvent toThrift() {
		ThriftBuddyStatusUpdateEvent obj = new ThriftBuddyStatusUpdateEvent();
		if(userName_set_ && userName_ != null) {
			String userName_copy = getUserName();
			obj.setUserName(userName_copy);
		}
		if(action_set_ && action_ != null) {
			// Matches by constant name, not by ordinal. Enum.valueOf throws
			// IllegalArgumentException if the Thrift enum has no constant of that name.
			ThriftBuddyStatusUpdateAction action_copy = ThriftBuddyStatusUpdateAction.valueOf(getAction().name());
			obj.setAction(action_copy);
		}
		if(esObject_set_ && esObject_ != null) {
			ThriftFlattenedEsObject esObject_new = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
			obj.setEsObject(esObject_new);
		}
		return obj;
	}

	public ThriftBuddyStatusUpdateEvent newThrift() {
		ThriftBuddyStatusUpdateEvent obj = new ThriftBuddyStatusUpdateEvent();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// Fields not present in the message are left untouched, and a wrong Thrift type fails at
		// this cast.
		ThriftBuddyStatusUpdateEvent o = (ThriftBuddyStatusUpdateEvent) obj;
		if(o.isSetUserName() && o.getUserName() != null) {
			userName_ = o.getUserName();
			userName_set_ = true;
		}
		if(o.isSetAction() && o.getAction() != null) {
			// Uses the same name-based mapping in reverse, so a Thrift action with no matching
			// EsBuddyStatusUpdateAction constant makes this call throw.
			action_ = (EsBuddyStatusUpdateAction) Enum.valueOf(EsBuddyStatusUpdateAction.class, o.getAction().name());
			action_set_ = true;
		}
		if(o.isSetEsObject() && o.getEsObject() != null) {
			esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(o.getEsObject()));
			esObject_set_ = true;
		}
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName) {
		userName_ = userName;
		userName_set_ = true;
	}

	public EsBuddyStatusUpdateAction getAction() {
		return action_;
	}

	/**
	 * Setting null raises the flag, yet toThrift leaves the action out because of its null check.
	 */
	public void setAction(EsBuddyStatusUpdateAction action) {
		action_ = action;
		action_set_ = true;
	}

	public com.galvitix.electroserver5.client.extensions.api.value.EsObject getEsObject() {
		return esObject_;
	}

	public void setEsObject(com.galvitix.electroserver5.client.extensions.api.value.EsObject esObject) {
		esObject_ = esObject;
		esObject_set_ = true;
	}

}
