package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.DHPublicNumbersResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDHPublicNumbersResponse;

import java.math.BigInteger;

import org.apache.thrift.TBase;

/**
 * Holds two BigIntegers. They travel in the thrift form as decimal strings and in the api and
 * messages forms as BigInteger.
 */
public class EsDHPublicNumbersResponse extends EsResponse {

	private BigInteger baseNumber_;
	private boolean baseNumber_set_;
	private BigInteger primeNumber_;
	private boolean primeNumber_set_;
	
	public EsDHPublicNumbersResponse() {
		setMessageType(EsMessageType.DHPublicNumbers);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.thrift object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHPublicNumbersResponse(TBase t) {
		// Unlike the no-argument constructor, this one does not call setMessageType.
		fromThrift(t);
	}
	
	/**
	 * This constructor is normally used to convert a com.galvitix.electroserver5.messages object into
	 * a com.galvitix.electroserver5.api version. 
	 */
	public EsDHPublicNumbersResponse(DHPublicNumbersResponseMessage t) {
		fromOriginal(t);
	}
	
	/**
	 * This is used to move this object from a com.galvitix.electroserver5.api
	 * version to a com.galvitix.electroserver5.thrift version. 
	 */
	public ThriftDHPublicNumbersResponse toThrift() {
		ThriftDHPublicNumbersResponse t_ = new ThriftDHPublicNumbersResponse();
		if (baseNumber_set_ && (baseNumber_ != null)) {
			// toString() gives base 10, so 23 becomes "23". fromThrift parses with new
			// BigInteger(String), also base 10, so the value survives the round trip.
			String baseNumber_ = getBaseNumber().toString();
			t_.setBaseNumber(baseNumber_);
		}
		if (primeNumber_set_ && (primeNumber_ != null)) {
			String primeNumber_ = getPrimeNumber().toString();
			t_.setPrimeNumber(primeNumber_);
		}
		return t_;
	}
	
	/**
	 * This is used to return a new object of the thrift type that this 
	 * class maps to. 
	 */
	public ThriftDHPublicNumbersResponse newThrift() {
		ThriftDHPublicNumbersResponse t_ = new ThriftDHPublicNumbersResponse();
		return t_;
	}
	
	/**
	 * This method is used to move the values from a thrift object in to this object
	 */
	public void fromThrift(TBase t_) {
		ThriftDHPublicNumbersResponse t = (ThriftDHPublicNumbersResponse)t_;
		if (t.isSetBaseNumber() && (t.getBaseNumber() != null)) {
			// A string that is not a base-10 integer throws NumberFormatException here, and the
			// prime number is then not read.
			baseNumber_ = new BigInteger(t.getBaseNumber());
			baseNumber_set_ = true;
		}
		if (t.isSetPrimeNumber() && (t.getPrimeNumber() != null)) {
			primeNumber_ = new BigInteger(t.getPrimeNumber());
			primeNumber_set_ = true;
		}
	}

	/**
	 * This method is used to move the values from this object in to an object of the
	 * messages type. 
	 */
	public void toOriginal(DHPublicNumbersResponseMessage t_) {
		if (baseNumber_set_ && (baseNumber_ != null)) {
			BigInteger baseNumber_ = getBaseNumber();
			// The BigInteger reference goes to the message as is; only the thrift path converts to
			// a string.
			t_.setBaseNumber(baseNumber_);
		}
		if (primeNumber_set_ && (primeNumber_ != null)) {
			BigInteger primeNumber_ = getPrimeNumber();
			t_.setPrimeNumber(primeNumber_);
		}
	}
	
	/**
	 * This method is used to convert the object of the messages type to this object. 
	 */
	public void fromOriginal(DHPublicNumbersResponseMessage t) {
		// Only non-null numbers are marked set, so a missing one is left out of toThrift instead
		// of being sent as null.
		if (t.getBaseNumber() != null) {
			baseNumber_ = t.getBaseNumber();
			baseNumber_set_ = true;
		}
		if (t.getPrimeNumber() != null) {
			primeNumber_ = t.getPrimeNumber();
			primeNumber_set_ = true;
		}
	}
	
	/**
	 * This method will write the given message to the {@link com.galvitix.electroserver5.protocol.MessageWriter} provided
	 */
	public static void codecWrite(MessageWriter writer, Message m) {
		DHPublicNumbersResponseMessage message = (DHPublicNumbersResponseMessage)m;
		EsDHPublicNumbersResponse response = new EsDHPublicNumbersResponse(message);
		writer.write(response);
	}
	
	/**
	 * This method will read an object from the {@link com.galvitix.electroserver5.protocol.MessageReader}
	 * provided and return it. 
	 */
	public static DHPublicNumbersResponseMessage codecRead(MessageReader reader) {
		DHPublicNumbersResponseMessage message = new DHPublicNumbersResponseMessage();
		EsDHPublicNumbersResponse response = new EsDHPublicNumbersResponse((ThriftDHPublicNumbersResponse)reader.nextThrift(ThriftDHPublicNumbersResponse.class));
		response.toOriginal(message);
		return message;
	}

	public BigInteger getBaseNumber() {
		return baseNumber_;
	}
	public void setBaseNumber(BigInteger v) {
		baseNumber_ = v;
		baseNumber_set_ = true;
	}

	public BigInteger getPrimeNumber() {
		return primeNumber_;
	}
	public void setPrimeNumber(BigInteger v) {
		primeNumber_ = v;
		primeNumber_set_ = true;
	}

}
