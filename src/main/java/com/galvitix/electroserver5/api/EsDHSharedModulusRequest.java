package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.SharedModulusRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDHSharedModulusRequest;

import java.math.BigInteger;

import org.apache.thrift.TBase;

/**
 * Holds one BigInteger, which travels through thrift as a decimal string.
 */
public class EsDHSharedModulusRequest extends EsRequest {

	private BigInteger number_;
	private boolean number_set_;
	
	public EsDHSharedModulusRequest() {
		setMessageType(EsMessageType.DHSharedModulusRequest);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHSharedModulusRequest(TBase t) {
		// Unlike the no-argument constructor, this one does not call setMessageType.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHSharedModulusRequest(SharedModulusRequestMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftDHSharedModulusRequest toThrift() {
		ThriftDHSharedModulusRequest t_ = new ThriftDHSharedModulusRequest();
		if (number_set_ && (number_ != null)) {
			// Base-10 text, so a number of 97 becomes "97"; fromThrift parses it back in base 10.
			String number_ = getNumber().toString();
			t_.setNumber(number_);
		}
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftDHSharedModulusRequest newThrift() {
		ThriftDHSharedModulusRequest t_ = new ThriftDHSharedModulusRequest();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		ThriftDHSharedModulusRequest t = (ThriftDHSharedModulusRequest)t_;
		if (t.isSetNumber() && (t.getNumber() != null)) {
			// Text that is not a base-10 integer throws NumberFormatException. A leading minus
			// sign is accepted, and no sign or size check is made here.
			number_ = new BigInteger(t.getNumber());
			number_set_ = true;
		}
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(SharedModulusRequestMessage t_) {
		if (number_set_ && (number_ != null)) {
			BigInteger number_ = getNumber();
			t_.setNumber(number_);
		}
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(SharedModulusRequestMessage t) {
		// A null number leaves the flag false, so both toThrift and toOriginal skip the field.
		if (t.getNumber() != null) {
			number_ = t.getNumber();
			number_set_ = true;
		}
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		SharedModulusRequestMessage message = (SharedModulusRequestMessage)m;
		EsDHSharedModulusRequest request = new EsDHSharedModulusRequest(message);
		writer.write(request);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static SharedModulusRequestMessage codecRead(MessageReader reader) {
		SharedModulusRequestMessage message = new SharedModulusRequestMessage();
		// A thrift object of another type read from the stream fails this cast.
		EsDHSharedModulusRequest request = new EsDHSharedModulusRequest((ThriftDHSharedModulusRequest)reader.nextThrift(ThriftDHSharedModulusRequest.class));
		request.toOriginal(message);
		return message;
	}

	public BigInteger getNumber() {
		return number_;
	}
	public void setNumber(BigInteger v) {
		number_ = v;
		number_set_ = true;
	}

}
