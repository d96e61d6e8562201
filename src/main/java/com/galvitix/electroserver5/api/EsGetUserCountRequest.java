/*
 * Converts a get-user-count request, which has no fields, between the client message class, this
 * wrapper and the generated Thrift struct. codecWrite wraps a client message and passes it to the
 * writer. codecRead takes a Thrift struct from the reader and returns a new, empty client message,
 * since toOriginal and fromOriginal copy nothing.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetUserCountRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetUserCountRequest;

import org.apache.thrift.TBase;

public class EsGetUserCountRequest extends EsRequest
{
	public EsGetUserCountRequest() {
		setMessageType(EsMessageType.GetUserCountRequest);
	}

	/**
	 * Only the no-argument constructor sets the message type; this one and the message constructor
	 * only run the empty copy methods.
	 */
	public EsGetUserCountRequest ( TBase t) {
		fromThrift(t);
	}

	public EsGetUserCountRequest ( ClientGetUserCountRequestMessage t) {
		fromOriginal(t);
	}

	public ThriftGetUserCountRequest toThrift( ) {
		ThriftGetUserCountRequest t_ = new ThriftGetUserCountRequest();
		return t_;
	}

	public ThriftGetUserCountRequest newThrift() {
		ThriftGetUserCountRequest t_ = new ThriftGetUserCountRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		// The cast throws ClassCastException for any other Thrift type; nothing else happens.
		ThriftGetUserCountRequest t = (ThriftGetUserCountRequest) t_;
	}

	public void toOriginal( ClientGetUserCountRequestMessage t_) {
	}

	public void fromOriginal( ClientGetUserCountRequestMessage t) {
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetUserCountRequestMessage o = (ClientGetUserCountRequestMessage) m;
		EsGetUserCountRequest o1 = new EsGetUserCountRequest(o);
		writer.write(o1);
	}

	public static ClientGetUserCountRequestMessage codecRead( MessageReader reader ) {
		ClientGetUserCountRequestMessage o = new ClientGetUserCountRequestMessage();
		EsGetUserCountRequest o1 = new EsGetUserCountRequest(reader.nextThrift( ThriftGetUserCountRequest.class ) );
		o1.toOriginal(o);
		return o;
	}

}
