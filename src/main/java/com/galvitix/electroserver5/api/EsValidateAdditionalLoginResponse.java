/*
 * Converts the validate-additional-login response between three forms: this API object, its Thrift
 * struct and the client request message. Each field has a companion _set_ flag. The setters and
 * the from* methods raise it, and toThrift and toOriginal copy only the fields whose flag is
 * raised; the secret must also be non-null. The static codecWrite wraps an outgoing message and
 * hands it to the writer. The static codecRead builds an empty message and fills it from the
 * Thrift struct the reader supplies.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import org.apache.thrift.TBase;

 /**
	<p>
	This message is for the application to send back the results of the validate additional login request.
	</p>

 */
public class EsValidateAdditionalLoginResponse extends com.galvitix.electroserver5.api.helper.EsResponse {

	public EsValidateAdditionalLoginResponse() {
		setMessageType(EsMessageType.ValidateAdditionalLoginResponse);
	}

	public EsValidateAdditionalLoginResponse(TBase t) {
		fromThrift(t);
	}

	public EsValidateAdditionalLoginResponse(com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage t) {
		fromOriginal(t);
	}

	/**
	 * A new struct is built on each call, and fields never set here stay unset in it, so after
	 * setSecret(null) the secret is still absent from the result.
	 */
	public com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse toThrift() {
		com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse t_ = new com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse();
		if (approved_set_) {
			boolean approved_ = isApproved();
			t_.setApproved(approved_);
		}

		if (secret_set_ && this.secret_ != null) {
			String secret_ = getSecret();
			t_.setSecret(secret_);
		}

		return t_;
	}

	public com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse newThrift() {
		com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse t_ = new com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse();
		return t_;
	}

	/**
	 * Throws ClassCastException for any other TBase type. Fields the struct marks unset are left
	 * as they are, so on a fresh object they keep false and null and their flags stay down.
	 */
	public void fromThrift(TBase t_) {
		com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse t = (com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse) t_;
		if (t.isSetApproved()) {
			approved_ = t.isApproved();
			approved_set_ = true;
		}

		if (t.isSetSecret() && t.getSecret() != null) {
			secret_ = t.getSecret();
			secret_set_ = true;
		}


	}

	public void toOriginal(com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage t_) {
		if (approved_set_) {
			boolean approved_ = isApproved();
			t_.setApproved(approved_);
		}
		if (secret_set_ && this.secret_ != null) {
			String secret_ = getSecret();
			t_.setSecret(secret_);
		}
	}

	/**
	 * The message has no presence flag for approved, so approved is always copied and marked set,
	 * even when false, while the secret is taken only if non-null. For example, approved=true with
	 * a null secret yields a Thrift struct holding only approved.
	 */
	public void fromOriginal(com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage t) {
		approved_ = t.isApproved();
		approved_set_ = true;
		if (t.getSecret() != null) {
			secret_ = t.getSecret();
			secret_set_ = true;
		}

	}

	public static void codecWrite(MessageWriter writer, Message m) {
		com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage o = (com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage) m;
		EsValidateAdditionalLoginResponse o1 = new EsValidateAdditionalLoginResponse(o);
		writer.write(o1);
	}

	/**
	 * The wrapper is filled from the Thrift struct first, and then toOriginal writes its set
	 * fields into the new message.
	 */
	public static com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage codecRead(MessageReader reader) {
		com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage o = new com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage();
		EsValidateAdditionalLoginResponse o1 = new EsValidateAdditionalLoginResponse(reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse.class));
		o1.toOriginal(o);
		return o;
	}

	/**
	 * The flag separates an explicit false from a value that was never assigned.
	 */
	private boolean approved_;
	private boolean approved_set_;

	public boolean isApproved() {
		return approved_;
	}

	public void setApproved(boolean v) {
		approved_ = v;
		approved_set_ = true;
	}

	private String secret_;
	private boolean secret_set_;

	public String getSecret() {
		return secret_;
	}

	public void setSecret(String v) {
		secret_ = v;
		secret_set_ = true;
	}

}
