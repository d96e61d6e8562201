/*
 * Wraps a request naming one user and a set of that user's variable names, and converts it to and
 * from the generated Thrift request. Each field has a companion flag, and toThrift copies a field
 * only when its flag is true and its value is non-null. The variable-name set starts empty with
 * its flag already true, so an empty set is sent even if no names were ever assigned. fromThrift
 * overwrites only the fields the Thrift object reports as set and leaves the others unchanged.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetUserVariablesRequest;

import java.util.HashSet;
import java.util.Set;

import org.apache.thrift.TBase;

public class EsGetUserVariablesRequest extends EsRequest {

	private String userName_;
	/**
	 * False until setUserName or fromThrift assigns a name; setUserName(null) still makes it true,
	 * but toThrift then omits the name.
	 */
	private boolean userName_set_;
	private Set<String> userVariableNames_ = new HashSet<String>();
	private boolean userVariableNames_set_ = true;

	public EsGetUserVariablesRequest() {
		super();
		setMessageType(EsMessageType.GetUserVariablesRequest);
	}

	public EsGetUserVariablesRequest(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftGetUserVariablesRequest toThrift() {
		final ThriftGetUserVariablesRequest t_ = new ThriftGetUserVariablesRequest();
		if (userName_set_ && userName_ != null) {
			final String userName_ = getUserName();
			t_.setUserName(userName_);
		}
		if (userVariableNames_set_ && userVariableNames_ != null) {
			// Copies the names into a new set, so later changes to this object's set do not change
			// the set handed to the Thrift request.
			final Set<String> userVariableNames_ = new HashSet<String>();
			for (final String variableName : this.getUserVariableNames()) {
				final String copiedName = variableName;
				userVariableNames_.add(copiedName);
			}
			t_.setUserVariableNames(userVariableNames_);
		}
		return t_;
	}

	/**
	 * Returns a blank Thrift request with no fields copied, unlike toThrift.
	 */
	public ThriftGetUserVariablesRequest newThrift() {
		final ThriftGetUserVariablesRequest t_ = new ThriftGetUserVariablesRequest();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftGetUserVariablesRequest t = (ThriftGetUserVariablesRequest) t_;
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName();
			userName_set_ = true;
		}
		if (t.isSetUserVariableNames() && t.getUserVariableNames() != null) {
			// A fresh set replaces the old one, so names from an earlier assignment are dropped
			// rather than merged.
			userVariableNames_ = new HashSet<String>();
			for (final String variableName : t.getUserVariableNames()) {
				final String copiedName = variableName;
				userVariableNames_.add(copiedName);
			}
			userVariableNames_set_ = true;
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
	 * Returns the live set, so adding to it changes what the next toThrift call sends.
	 */
	public Set<String> getUserVariableNames() {
		return userVariableNames_;
	}

	/**
	 * Stores the caller's set itself, not a copy; passing null keeps the flag true but makes
	 * toThrift leave the names out.
	 */
	public void setUserVariableNames(final Set<String> v) {
		userVariableNames_ = v;
		userVariableNames_set_ = true;
	}

}
