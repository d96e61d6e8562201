/*
 * Converts a get-server-local-time response, which carries one millisecond value as a long,
 * between the client message class, this wrapper and the generated Thrift struct. codecWrite wraps
 * a client message and hands it to the writer. codecRead reads a Thrift struct, loads it with
 * fromThrift and copies it into a fresh client message with toOriginal. The value moves only when
 * its _set_ flag is true. The setter, fromOriginal and a set Thrift field each turn that flag on.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetServerLocalTimeResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetServerLocalTimeResponse;

import org.apache.thrift.TBase;

public class EsGetServerLocalTimeResponse extends EsResponse
{
	public EsGetServerLocalTimeResponse() {
		setMessageType(EsMessageType.GetServerLocalTimeResponse);
	}

	public EsGetServerLocalTimeResponse ( TBase t) {
		fromThrift(t);
	}

	public EsGetServerLocalTimeResponse ( ClientGetServerLocalTimeResponseMessage t) {
		fromOriginal(t);
	}

	public ThriftGetServerLocalTimeResponse toThrift( ) {
		ThriftGetServerLocalTimeResponse t_ = new ThriftGetServerLocalTimeResponse();
		// Skipping an unset value leaves the Thrift field absent instead of sending the default 0.
		if(serverLocalTimeInMilliseconds_set_) {
            long serverLocalTimeInMilliseconds_ = getServerLocalTimeInMilliseconds();
			t_.setServerLocalTimeInMilliseconds( serverLocalTimeInMilliseconds_ );
		}
		return t_;
	}

	public ThriftGetServerLocalTimeResponse newThrift() {
		ThriftGetServerLocalTimeResponse t_ = new ThriftGetServerLocalTimeResponse();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftGetServerLocalTimeResponse t = (ThriftGetServerLocalTimeResponse) t_;
		// Thrift's isSet check separates a missing value from an explicit 0, so a 0 received in
		// the struct is still kept and flagged.
		if(t.isSetServerLocalTimeInMilliseconds()) {
			serverLocalTimeInMilliseconds_ = t.getServerLocalTimeInMilliseconds();
			serverLocalTimeInMilliseconds_set_ = true;
		}
	}

	public void toOriginal( ClientGetServerLocalTimeResponseMessage t_) {
		if(serverLocalTimeInMilliseconds_set_) {
            long serverLocalTimeInMilliseconds_ = getServerLocalTimeInMilliseconds();
			t_.setServerLocalTimeInMilliseconds( serverLocalTimeInMilliseconds_ );
		}
	}

	public void fromOriginal( ClientGetServerLocalTimeResponseMessage t) {
		// Copied unconditionally, so the time counts as set even when the message holds 0.
		serverLocalTimeInMilliseconds_ = t.getServerLocalTimeInMilliseconds();
		serverLocalTimeInMilliseconds_set_ = true;
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetServerLocalTimeResponseMessage o = (ClientGetServerLocalTimeResponseMessage) m;
		EsGetServerLocalTimeResponse o1 = new EsGetServerLocalTimeResponse(o);
		writer.write(o1);
	}

	public static ClientGetServerLocalTimeResponseMessage codecRead( MessageReader reader ) {
		ClientGetServerLocalTimeResponseMessage o = new ClientGetServerLocalTimeResponseMessage();
		EsGetServerLocalTimeResponse o1 = new EsGetServerLocalTimeResponse(reader.nextThrift( ThriftGetServerLocalTimeResponse.class ) );
		o1.toOriginal(o);
		return o;
	}

	/**
	 * Defaults to 0 with its flag false, so a response built with the no-argument constructor and
	 * never given a time sends no value.
	 */
	private long serverLocalTimeInMilliseconds_;
	private boolean serverLocalTimeInMilliseconds_set_ = false;
	public long getServerLocalTimeInMilliseconds( ) {
		return serverLocalTimeInMilliseconds_;
	}

	public void setServerLocalTimeInMilliseconds( long v ) {
		serverLocalTimeInMilliseconds_ = v;
		serverLocalTimeInMilliseconds_set_ = true;
	}
}
