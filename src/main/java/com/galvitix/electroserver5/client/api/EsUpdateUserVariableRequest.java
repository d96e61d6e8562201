/*
 * Converts a user-variable update request between its client object and
 * ThriftUpdateUserVariableRequest, carrying a name and an EsObject value, each with a _set_ flag.
 * toThrift sends only flagged, non-null values, turning the EsObject into flat form through
 * ThriftUtil.flattenEsObject; fromThrift reverses this through unflattenEsObject.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUpdateUserVariableRequest;

import org.apache.thrift.TBase;

public class EsUpdateUserVariableRequest extends EsRequest {
	public EsUpdateUserVariableRequest() {
		setMessageType(EsMessageType.UpdateUserVariableRequest);
	}

	public EsUpdateUserVariableRequest(TBase t) {
		fromThrift(t);
	}

	public ThriftUpdateUserVariableRequest toThrift() {
		ThriftUpdateUserVariableRequest t_ = new ThriftUpdateUserVariableRequest();
		if (name_set_ && name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		// The EsObject does not go into the struct directly: it is flattened by ThriftUtil and
		// then converted to ThriftFlattenedEsObject, and a null value is skipped before
		// flattening.
		if (value_set_ && value_ != null) {
			ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
			t_.setValue(value_);
		}
		return t_;
	}

	public ThriftUpdateUserVariableRequest newThrift() {
		ThriftUpdateUserVariableRequest t_ = new ThriftUpdateUserVariableRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftUpdateUserVariableRequest t = (ThriftUpdateUserVariableRequest) t_;
		if (t.isSetName() && t.getName() != null) {
			name_ = t.getName();
			name_set_ = true;
		}
		// Wraps the received flat struct in EsFlattenedEsObject and rebuilds an EsObject from it;
		// an unset or null value leaves value_ and its flag unchanged.
		if (t.isSetValue() && t.getValue() != null) {
			value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
			value_set_ = true;
		}
	}

	private String name_;
	private boolean name_set_;

	public String getName() {
		return name_;
	}

	public void setName(String v) {
		name_ = v;
		name_set_ = true;
	}

	private EsObject value_;
	private boolean value_set_;

	public EsObject getValue() {
		return value_;
	}

	/**
	 * Stores the reference as given and raises the flag; a null value is flagged, but toThrift
	 * leaves it out.
	 */
	public void setValue(EsObject v) {
		value_ = v;
		value_set_ = true;
	}

}
