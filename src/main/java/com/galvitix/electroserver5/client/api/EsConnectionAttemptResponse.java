/*
 * Holds the reply to a connection attempt: whether it succeeded, a connection id, and an error
 * type, mapped to and from ThriftConnectionAttemptResponse. Each field is written only after its
 * flag is raised. A fresh response therefore omits even the false success value until
 * setSuccessful is called.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftConnectionAttemptResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;

import org.apache.thrift.TBase;

public class EsConnectionAttemptResponse extends EsResponse {
	private boolean successful_;
	private boolean successful_set_;
	private int connectionId_;
	private boolean connectionId_set_;
	private EsErrorType error_;
	private boolean error_set_;

	public EsConnectionAttemptResponse() {
		setMessageType(EsMessageType.ConnectionAttemptResponse);
	}

	public EsConnectionAttemptResponse(TBase obj) {
		fromThrift(obj);
	}

	public ThriftConnectionAttemptResponse toThrift() {
		ThriftConnectionAttemptResponse obj = new ThriftConnectionAttemptResponse();
		if(successful_set_) {
			boolean successful_copy = isSuccessful();
			obj.setSuccessful(successful_copy);
		}
		if(connectionId_set_) {
			int connectionId_copy = getConnectionId();
			obj.setConnectionId(connectionId_copy);
		}
		if(error_set_ && error_ != null) {
			// Maps EsErrorType to ThriftErrorType by constant name; a name missing from
			// ThriftErrorType throws IllegalArgumentException.
			ThriftErrorType error_copy = ThriftErrorType.valueOf(getError().name());
			obj.setError(error_copy);
		}
		return obj;
	}

	public ThriftConnectionAttemptResponse newThrift() {
		ThriftConnectionAttemptResponse obj = new ThriftConnectionAttemptResponse();
		return obj;
	}

	public void fromThrift(TBase obj) {
		// The boolean and int are taken whenever the message marks them set, including false and
		// 0. The error also needs a non-null value.
		ThriftConnectionAttemptResponse o = (ThriftConnectionAttemptResponse) obj;
		if(o.isSetSuccessful() ) {
			successful_ = o.isSuccessful();
			successful_set_ = true;
		}
		if(o.isSetConnectionId() ) {
			connectionId_ = o.getConnectionId();
			connectionId_set_ = true;
		}
		if(o.isSetError() && o.getError() != null) {
			error_ = (EsErrorType) Enum.valueOf(EsErrorType.class, o.getError().name());
			error_set_ = true;
		}
	}

	/**
	 * Returns false both for a reported failure and for a response where the field was never set.
	 * Only the private flag tells the two apart.
	 */
	public boolean isSuccessful() {
		return successful_;
	}

	public void setSuccessful(boolean successful) {
		successful_ = successful;
		successful_set_ = true;
	}

	public int getConnectionId() {
		return connectionId_;
	}

	public void setConnectionId(int connectionId) {
		connectionId_ = connectionId;
		connectionId_set_ = true;
	}

	public EsErrorType getError() {
		return error_;
	}

	public void setError(EsErrorType error) {
		error_ = error;
		error_set_ = true;
	}

}
