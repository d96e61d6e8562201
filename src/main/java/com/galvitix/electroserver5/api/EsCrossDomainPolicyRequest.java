package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientCrossDomainPolicyRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftCrossDomainPolicyRequest;

import org.apache.thrift.TBase;

/**
 * Carries no fields. Every conversion only creates an empty counterpart or checks the type of one.
 */
public class EsCrossDomainPolicyRequest extends EsRequest {

	
	public EsCrossDomainPolicyRequest() {
		setMessageType(EsMessageType.CrossDomainRequest);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCrossDomainPolicyRequest(TBase t) {
		// Unlike the no-argument constructor, this one does not call setMessageType.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsCrossDomainPolicyRequest(ClientCrossDomainPolicyRequestMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftCrossDomainPolicyRequest toThrift() {
		// Always empty, the same as newThrift.
		ThriftCrossDomainPolicyRequest t_ = new ThriftCrossDomainPolicyRequest();
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftCrossDomainPolicyRequest newThrift() {
		ThriftCrossDomainPolicyRequest t_ = new ThriftCrossDomainPolicyRequest();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		// there are no fields; the cast only checks the type
		ThriftCrossDomainPolicyRequest t = (ThriftCrossDomainPolicyRequest)t_;
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(ClientCrossDomainPolicyRequestMessage t_) {
		// nothing has to be done here
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(ClientCrossDomainPolicyRequestMessage t) {
		// nothing has to be done here
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		ClientCrossDomainPolicyRequestMessage message = (ClientCrossDomainPolicyRequestMessage)m;
		// Nothing is copied from the message, but the writer still receives an api object.
		EsCrossDomainPolicyRequest request = new EsCrossDomainPolicyRequest(message);
		writer.write(request);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static ClientCrossDomainPolicyRequestMessage codecRead(MessageReader reader) {
		ClientCrossDomainPolicyRequestMessage message = new ClientCrossDomainPolicyRequestMessage();
		// The thrift object is still taken from the reader, and one of another type fails the
		// cast. The returned message is new, with nothing copied into it.
		EsCrossDomainPolicyRequest request = new EsCrossDomainPolicyRequest((ThriftCrossDomainPolicyRequest)reader.nextThrift(ThriftCrossDomainPolicyRequest.class));
		request.toOriginal(message);
		return message;
	}

}
