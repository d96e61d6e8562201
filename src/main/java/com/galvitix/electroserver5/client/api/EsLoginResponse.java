/*
 * Carries the result of a login and converts it to and from ThriftLoginResponse. Each value has a
 * _set_ flag raised by its setter or by fromThrift, and toThrift copies only flagged values,
 * skipping null objects. EsObjectRO values, alone or as map entries, are flattened through
 * ThriftUtil outbound and unflattened from EsFlattenedEsObjectRO wrappers inbound. The error enum
 * maps between EsErrorType and ThriftErrorType by constant name.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftLoginResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class EsLoginResponse extends EsResponse {

	private boolean								successful_;

	private boolean								successful_set_;

	private EsErrorType								error_;

	private boolean								error_set_;

	private EsObjectRO								esObject_;

	private boolean								esObject_set_;

	private String								userName_;

	private boolean								userName_set_;

	/**
	 * Both maps start empty and flagged as set, so a response built with only setSuccessful(true)
	 * still sends an empty user-variable map and an empty buddy-list map.
	 */
	private Map<String, EsObjectRO>	userVariables_		= new HashMap<String, EsObjectRO>();

	private boolean								userVariables_set_	= true;

	private Map<String, EsObjectRO>	buddyListEntries_	= new HashMap<String, EsObjectRO>();

	private boolean								buddyListEntries_set_	= true;

	public EsLoginResponse() {
		setMessageType(EsMessageType.LoginResponse);
	}

	/**
	 * Fills the fields through fromThrift, which throws ClassCastException unless the argument is
	 * a ThriftLoginResponse.
	 */
	public EsLoginResponse(TBase t) {
		this.fromThrift(t);
	}

	public ThriftLoginResponse toThrift() {
		ThriftLoginResponse t_ = new ThriftLoginResponse();
		// successful_ is primitive, so only its flag decides; an untouched response leaves the
		// field out instead of sending false.
		if (successful_set_) {
			boolean successful_ = this.isSuccessful();
			t_.setSuccessful(successful_);
		}
		if (error_set_ && this.error_ != null) {
			// valueOf throws IllegalArgumentException if ThriftErrorType lacks a constant named
			// like the EsErrorType value.
			ThriftErrorType error_ = ThriftErrorType.valueOf(this.getError().name());
			t_.setError(error_);
		}
		if (esObject_set_ && this.esObject_ != null) {
			ThriftFlattenedEsObjectRO esObject_ = ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
			t_.setEsObject(esObject_);
		}
		if (userName_set_ && this.userName_ != null) {
			String userName_ = this.getUserName();
			t_.setUserName(userName_);
		}
		if (userVariables_set_ && this.userVariables_ != null) {
			// A new Thrift map is built on each call, with each value flattened under its own key;
			// the same loop shape repeats for buddyListEntries_ below.
			HashMap<String, ThriftFlattenedEsObjectRO> userVariables_ = new HashMap<String, ThriftFlattenedEsObjectRO>();
			for (String tKey : this.getUserVariables().keySet()) {
				EsObjectRO tValue = (EsObjectRO) this.getUserVariables().get(tKey);
				String key = tKey;
				ThriftFlattenedEsObjectRO value = ThriftUtil.flattenEsObject(tValue).toThrift();
				userVariables_.put(key, value);
			}
			t_.setUserVariables(userVariables_);
		}
		if (buddyListEntries_set_ && this.buddyListEntries_ != null) {
			HashMap<String, ThriftFlattenedEsObjectRO> buddyListEntries_ = new HashMap<String, ThriftFlattenedEsObjectRO>();
			for (String tKey : this.getBuddyListEntries().keySet()) {
				EsObjectRO tValue = (EsObjectRO) this.getBuddyListEntries().get(tKey);
				String key = tKey;
				ThriftFlattenedEsObjectRO value = ThriftUtil.flattenEsObject(tValue).toThrift();
				buddyListEntries_.put(key, value);
			}
			t_.setBuddyListEntries(buddyListEntries_);
		}
		return t_;
	}

	public ThriftLoginResponse newThrift() {
		ThriftLoginResponse t_ = new ThriftLoginResponse();
		return t_;
	}

	/**
	 * Copies only fields the struct marks as set and non-null, leaving the others unchanged; a set
	 * error is turned into EsErrorType by name.
	 */
	public void fromThrift(TBase base) {
		ThriftLoginResponse t = (ThriftLoginResponse) base;
		if (t.isSetSuccessful()) {
			successful_ = t.isSuccessful();
			successful_set_ = true;
		}
		if (t.isSetError() && t.getError() != null) {
			error_ = EsErrorType.valueOf(t.getError().name());
			error_set_ = true;
		}
		if (t.isSetEsObject() && t.getEsObject() != null) {
			esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getEsObject()));
			esObject_set_ = true;
		}
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName();
			userName_set_ = true;
		}
		if (t.isSetUserVariables() && t.getUserVariables() != null) {
			// Each incoming map replaces the current one rather than merging. For example, a
			// struct with two user variables leaves exactly those two, whatever the map held
			// before.
			userVariables_ = new HashMap<String, EsObjectRO>();
			for (String tKey : t.getUserVariables().keySet()) {
				ThriftFlattenedEsObjectRO tValue = (ThriftFlattenedEsObjectRO) t.getUserVariables().get(tKey);
				String key = tKey;
				EsObjectRO value = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(tValue));
				userVariables_.put(key, value);
			}
			userVariables_set_ = true;
		}
		if (t.isSetBuddyListEntries() && t.getBuddyListEntries() != null) {
			buddyListEntries_ = new HashMap<String, EsObjectRO>();
			for (String tKey : t.getBuddyListEntries().keySet()) {
				ThriftFlattenedEsObjectRO tValue = (ThriftFlattenedEsObjectRO) t.getBuddyListEntries().get(tKey);
				String key = tKey;
				EsObjectRO value = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(tValue));
				buddyListEntries_.put(key, value);
			}
			buddyListEntries_set_ = true;
		}
	}

	public boolean isSuccessful() {
		return successful_;
	}

	public void setSuccessful(boolean v) {
		successful_ = v;
		successful_set_ = true;
	}

	public EsErrorType getError() {
		return error_;
	}

	public void setError(EsErrorType v) {
		error_ = v;
		error_set_ = true;
	}

	public EsObjectRO getEsObject() {
		return esObject_;
	}

	public void setEsObject(EsObjectRO v) {
		esObject_ = v;
		esObject_set_ = true;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String v) {
		userName_ = v;
		userName_set_ = true;
	}

	/**
	 * Returns the live map, so caller changes reach the next toThrift.
	 */
	public Map<String, EsObjectRO> getUserVariables() {
		return userVariables_;
	}

	public void setUserVariables(Map<String, EsObjectRO> v) {
		userVariables_ = v;
		userVariables_set_ = true;
	}

	/**
	 * Also returns the live map; toThrift flattens its entries one by one.
	 */
	public Map<String, EsObjectRO> getBuddyListEntries() {
		return buddyListEntries_;
	}

	/**
	 * Setting null keeps the flag raised, but toThrift then leaves the buddy-list field out.
	 */
	public void setBuddyListEntries(Map<String, EsObjectRO> v) {
		buddyListEntries_ = v;
		buddyListEntries_set_ = true;
	}

}
