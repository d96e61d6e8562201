/*
 * Holds a user name and a map from variable name to EsObject value, and converts both to and from
 * the generated Thrift response. On the way out, toThrift flattens each EsObject with
 * ThriftUtil.flattenEsObject and then calls toThrift on the result. On the way in, fromThrift
 * wraps each ThriftFlattenedEsObject in an EsFlattenedEsObject and passes it to
 * ThriftUtil.unflattenEsObject. Flags track which fields were assigned, and only flagged, non-null
 * fields are written; the map starts empty and flagged, so an untouched response still sends an
 * empty map.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftGetUserVariablesResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class EsGetUserVariablesResponse extends EsResponse {

	private String userName_;
	/**
	 * Stays false until a name is assigned, so a fresh response sends no user name.
	 */
	private boolean userName_set_;
	private Map<String, EsObject> userVariables_ = new HashMap<String, EsObject>();
	private boolean userVariables_set_ = true;

	public EsGetUserVariablesResponse() {
		super();
		setMessageType(EsMessageType.GetUserVariablesResponse);
	}

	public EsGetUserVariablesResponse(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftGetUserVariablesResponse toThrift() {
		final ThriftGetUserVariablesResponse t_ = new ThriftGetUserVariablesResponse();
		if (userName_set_ && userName_ != null) {
			final String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (userVariables_set_ && userVariables_ != null) {
			// Builds a new map of flattened values keyed by the same variable names; this object's
			// own map is only read, not changed.
			final HashMap<String, ThriftFlattenedEsObject> userVariables_ = new HashMap<String, ThriftFlattenedEsObject>();
			for (final String key : this.getUserVariables().keySet()) {
				final EsObject value = (EsObject) this.getUserVariables()
						.get(key);
				final String copiedKey = key;
				// Each value is converted in two steps: it is first flattened into the client's
				// flattened form, then turned into its Thrift struct.
				final ThriftFlattenedEsObject copiedValue = ThriftUtil
						.flattenEsObject(value).toThrift();
				userVariables_.put(copiedKey, copiedValue);
			}
			t_.setUserVariables(userVariables_);
		}
		return t_;
	}

	public ThriftGetUserVariablesResponse newThrift() {
		final ThriftGetUserVariablesResponse t_ = new ThriftGetUserVariablesResponse();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftGetUserVariablesResponse t = (ThriftGetUserVariablesResponse) t_;
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName();
			userName_set_ = true;
		}
		if (t.isSetUserVariables() && t.getUserVariables() != null) {
			// Replaces any earlier map entirely, so entries that were present before fromThrift
			// but are absent from the Thrift map are lost.
			userVariables_ = new HashMap<String, EsObject>();
			for (final String key : t.getUserVariables().keySet()) {
				final ThriftFlattenedEsObject value = (ThriftFlattenedEsObject) t
						.getUserVariables().get(key);
				final String copiedKey = key;
				final EsObject copiedValue = ThriftUtil
						.unflattenEsObject(new EsFlattenedEsObject(value));
				userVariables_.put(copiedKey, copiedValue);
			}
			userVariables_set_ = true;
		}
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(final String v) {
		userName_ = v;
		userName_set_ = true;
	}

	/**
	 * Returns the live map, so edits made through it show up in the next toThrift call.
	 */
	public Map<String, EsObject> getUserVariables() {
		return userVariables_;
	}

	/**
	 * Keeps the caller's map by reference; a null map leaves the flag true but makes toThrift skip
	 * the variables.
	 */
	public void setUserVariables(final Map<String, EsObject> v) {
		userVariables_ = v;
		userVariables_set_ = true;
	}

}
