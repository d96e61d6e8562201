package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientCrossDomainPolicyResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftCrossDomainPolicyResponse;

import org.apache.thrift.TBase;

/**
 * Response with three optional fields. Each _set_ flag decides whether the conversions copy that
 * field.
 */
public class EsCrossDomainPolicyResponse extends EsResponse {

	private boolean customFileEnabled_;
	private boolean customFileEnabled_set_;
	private String customFileContents_;
	private boolean customFileContents_set_;
	private int port_;
	private boolean port_set_;
	
	public EsCrossDomainPolicyResponse() {
		setMessageType(EsMessageType.CrossDomainResponse);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCrossDomainPolicyResponse(TBase t) {
		// Unlike the no-argument constructor, this one does not call setMessageType.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCrossDomainPolicyResponse(ClientCrossDomainPolicyResponseMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftCrossDomainPolicyResponse toThrift() {
		ThriftCrossDomainPolicyResponse t_ = new ThriftCrossDomainPolicyResponse();
		if (customFileEnabled_set_) {
			boolean customFileEnabled_ = isCustomFileEnabled();
			t_.setCustomFileEnabled(customFileEnabled_);
		}
		// A null contents string is never copied, even when setCustomFileContents(null) has raised
		// its flag.
		if (customFileContents_set_ && (customFileContents_ != null)) {
			String customFileContents_ = getCustomFileContents();
			t_.setCustomFileContents(customFileContents_);
		}
		// The port is copied as given, with no range check here, so any int goes through,
		// negatives included.
		if (port_set_) {
			int port_ = getPort();
			t_.setPort(port_);
		}
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftCrossDomainPolicyResponse newThrift() {
		ThriftCrossDomainPolicyResponse t_ = new ThriftCrossDomainPolicyResponse();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		ThriftCrossDomainPolicyResponse t = (ThriftCrossDomainPolicyResponse)t_;
		// Fields not set on t keep their current values. On a fresh object these are false, null
		// and 0 with the flags false.
		if (t.isSetCustomFileEnabled()) {
			customFileEnabled_ = t.isCustomFileEnabled();
			customFileEnabled_set_ = true;
		}
		if (t.isSetCustomFileContents() && (t.getCustomFileContents() != null)) {
			customFileContents_ = t.getCustomFileContents();
			customFileContents_set_ = true;
		}
		if (t.isSetPort()) {
			port_ = t.getPort();
			port_set_ = true;
		}
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(ClientCrossDomainPolicyResponseMessage t_) {
		if (customFileEnabled_set_) {
			boolean customFileEnabled_ = isCustomFileEnabled();
			t_.setCustomFileEnabled(customFileEnabled_);
		}
		if (customFileContents_set_ && (customFileContents_ != null)) {
			String customFileContents_ = getCustomFileContents();
			t_.setCustomFileContents(customFileContents_);
		}
		if (port_set_) {
			int port_ = getPort();
			t_.setPort(port_);
		}
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(ClientCrossDomainPolicyResponseMessage t) {
		// customFileEnabled and port are always marked set, so a default false or 0 from the
		// message is sent as a real value. Contents are marked only when non-null.
		customFileEnabled_ = t.isCustomFileEnabled();
		customFileEnabled_set_ = true;
		if (t.getCustomFileContents() != null) {
			customFileContents_ = t.getCustomFileContents();
			customFileContents_set_ = true;
		}
		port_ = t.getPort();
		port_set_ = true;
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		ClientCrossDomainPolicyResponseMessage message = (ClientCrossDomainPolicyResponseMessage)m;
		EsCrossDomainPolicyResponse response = new EsCrossDomainPolicyResponse(message);
		writer.write(response);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static ClientCrossDomainPolicyResponseMessage codecRead(MessageReader reader) {
		ClientCrossDomainPolicyResponseMessage message = new ClientCrossDomainPolicyResponseMessage();
		// Fields missing from the thrift object read here are not set on the returned message.
		EsCrossDomainPolicyResponse response = new EsCrossDomainPolicyResponse((ThriftCrossDomainPolicyResponse)reader.nextThrift(ThriftCrossDomainPolicyResponse.class));
		response.toOriginal(message);
		return message;
	}

	public boolean isCustomFileEnabled() {
		return customFileEnabled_;
	}
	public void setCustomFileEnabled(boolean v) {
		customFileEnabled_ = v;
		customFileEnabled_set_ = true;
	}

	public String getCustomFileContents() {
		return customFileContents_;
	}
	public void setCustomFileContents(String v) {
		customFileContents_ = v;
		customFileContents_set_ = true;
	}

	public int getPort() {
		return port_;
	}
	public void setPort(int v) {
		port_ = v;
		port_set_ = true;
	}

}
