package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.InitiateKeyExchangeRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDHInitiateKeyExchangeRequest;

import org.apache.thrift.TBase;

/**
 * Key-exchange start request with no fields. The conversions move nothing and only create an empty
 * counterpart or check the type of one.
 */
public class EsDHInitiateKeyExchangeRequest extends EsRequest {

	
	public EsDHInitiateKeyExchangeRequest() {
		setMessageType(EsMessageType.DHInitiate);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHInitiateKeyExchangeRequest(TBase t) {
		// Unlike the no-argument constructor, this one does not call setMessageType.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHInitiateKeyExchangeRequest(InitiateKeyExchangeRequestMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftDHInitiateKeyExchangeRequest toThrift() {
		// Always empty, the same as newThrift.
		ThriftDHInitiateKeyExchangeRequest t_ = new ThriftDHInitiateKeyExchangeRequest();
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftDHInitiateKeyExchangeRequest newThrift() {
		ThriftDHInitiateKeyExchangeRequest t_ = new ThriftDHInitiateKeyExchangeRequest();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		// there are no fields; the cast only checks the type
		ThriftDHInitiateKeyExchangeRequest t = (ThriftDHInitiateKeyExchangeRequest)t_;
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(InitiateKeyExchangeRequestMessage t_) {
		// nothing has to be done here
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(InitiateKeyExchangeRequestMessage t) {
		// nothing has to be done here
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		InitiateKeyExchangeRequestMessage message = (InitiateKeyExchangeRequestMessage)m;
		// Nothing is copied from the message, but the writer still receives an api object.
		EsDHInitiateKeyExchangeRequest request = new EsDHInitiateKeyExchangeRequest(message);
		writer.write(request);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static InitiateKeyExchangeRequestMessage codecRead(MessageReader reader) {
		InitiateKeyExchangeRequestMessage message = new InitiateKeyExchangeRequestMessage();
		// The thrift object is still taken from the reader, and one of another type fails the
		// cast. The returned message is new and nothing is copied into it.
		EsDHInitiateKeyExchangeRequest request = new EsDHInitiateKeyExchangeRequest((ThriftDHInitiateKeyExchangeRequest)reader.nextThrift(ThriftDHInitiateKeyExchangeRequest.class));
		request.toOriginal(message);
		return message;
	}

}
