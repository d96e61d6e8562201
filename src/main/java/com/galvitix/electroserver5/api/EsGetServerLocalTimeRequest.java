/*
 * Converts a get-server-local-time request, which has no fields, between the client message class,
 * this wrapper and the generated Thrift struct. codecWrite wraps a client message and passes it to
 * the writer. codecRead takes a Thrift struct from the reader and returns a new, empty client
 * message. None of the conversion methods here moves any data, so only the message type
 * distinguishes this request.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetServerLocalTimeRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetServerLocalTimeRequest;

import org.apache.thrift.TBase;

public class EsGetServerLocalTimeRequest extends EsRequest
{
	public EsGetServerLocalTimeRequest() {
		setMessageType(EsMessageType.GetServerLocalTimeRequest);
	}

	public EsGetServerLocalTimeRequest ( TBase t) {
		fromThrift(t);
	}

	public EsGetServerLocalTimeRequest ( ClientGetServerLocalTimeRequestMessage t) {
		fromOriginal(t);
	}

	/**
	 * Returns an empty struct, identical to what newThrift produces.
	 */
	public ThriftGetServerLocalTimeRequest toThrift( ) {
		ThriftGetServerLocalTimeRequest t_ = new ThriftGetServerLocalTimeRequest();
		return t_;
	}

	public ThriftGetServerLocalTimeRequest newThrift() {
		ThriftGetServerLocalTimeRequest t_ = new ThriftGetServerLocalTimeRequest();
		return t_;
	}

	public void fromThrift(TBase t_) {
		// The cast is the only work done; passing another Thrift type throws ClassCastException.
		ThriftGetServerLocalTimeRequest t = (ThriftGetServerLocalTimeRequest) t_;
	}

	public void toOriginal( ClientGetServerLocalTimeRequestMessage t_) {
	}

	public void fromOriginal( ClientGetServerLocalTimeRequestMessage t) {
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetServerLocalTimeRequestMessage o = (ClientGetServerLocalTimeRequestMessage) m;
		EsGetServerLocalTimeRequest o1 = new EsGetServerLocalTimeRequest(o);
		writer.write(o1);
	}

	public static ClientGetServerLocalTimeRequestMessage codecRead( MessageReader reader ) {
		ClientGetServerLocalTimeRequestMessage o = new ClientGetServerLocalTimeRequestMessage();
		// The reader is still asked for a ThriftGetServerLocalTimeRequest even though nothing from
		// it is copied into the returned message.
		EsGetServerLocalTimeRequest o1 = new EsGetServerLocalTimeRequest(reader.nextThrift( ThriftGetServerLocalTimeRequest.class ) );
		o1.toOriginal(o);
		return o;
	}

}
