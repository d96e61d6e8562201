/*
 * Holds the outcome of removing a UDP connection, a success flag and an optional error, and maps
 * both to and from the Thrift message. Each field travels only when its flag is set, and the error
 * also needs to be non-null. The error enum crosses between the client type and the Thrift type by
 * matching constant names.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftRemoveUDPConnectionResponse;

import org.apache.thrift.TBase;

public class EsRemoveUDPConnectionResponse extends EsRequest {

	/**
	 * Defaults to false and unflagged, so an untouched instance sends no success value at all
	 * rather than false.
	 */
	private boolean successful_;
	private boolean successful_set_;
	private EsErrorType error_;
	private boolean error_set_;


	public EsRemoveUDPConnectionResponse() {

		setMessageType(EsMessageType.RemoveUDPConnectionResponse);
	}

	public EsRemoveUDPConnectionResponse(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRemoveUDPConnectionResponse toThrift() {
		ThriftRemoveUDPConnectionResponse t_ = new ThriftRemoveUDPConnectionResponse();


		if( successful_set_ ) {
			boolean successful_ = this.isSuccessful();
			t_.setSuccessful(successful_);
		}

		if( error_set_ && error_ != null ) {
			// Conversion goes by constant name; valueOf throws IllegalArgumentException when the
			// Thrift enum has no constant with the same name.
			ThriftErrorType error_ = ThriftErrorType.valueOf(this.getError().name());
			t_.setError(error_);
		}
		return t_;
	}

	public ThriftRemoveUDPConnectionResponse newThrift() {
		ThriftRemoveUDPConnectionResponse t_ = new ThriftRemoveUDPConnectionResponse();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRemoveUDPConnectionResponse t = (ThriftRemoveUDPConnectionResponse)t_;


		if( t.isSetSuccessful() ) {
			successful_ = t.isSuccessful();
			successful_set_ = true;
		}

		if( t.isSetError() && t.getError() != null ) {
			// The same name mapping runs the other way, so both enums must declare every error
			// name that crosses the wire.
			error_ = EsErrorType.valueOf(t.getError().name());
			error_set_ = true;
		}
	}




	public boolean isSuccessful() { return successful_; }
	public void setSuccessful(boolean v) { this.successful_ = v;
		successful_set_ = true;
	 }


	public EsErrorType getError() { return error_; }
	public void setError(EsErrorType v) { this.error_ = v;
		error_set_ = true;
	 }



}
