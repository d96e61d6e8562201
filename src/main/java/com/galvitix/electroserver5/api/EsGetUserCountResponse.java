/*
 * Converts a get-user-count response, which carries a single int count, between the client message
 * class, this wrapper and the generated Thrift struct. codecWrite wraps a client message and
 * passes it to the writer. codecRead reads a Thrift struct, loads it with fromThrift and fills a
 * fresh client message through toOriginal. The count moves only when its _set_ flag is true.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetUserCountResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetUserCountResponse;

import org.apache.thrift.TBase;

public class EsGetUserCountResponse extends EsResponse
{
	public EsGetUserCountResponse() {
		setMessageType(EsMessageType.GetUserCountResponse);
	}

	public EsGetUserCountResponse ( TBase t) {
		fromThrift(t);
	}

	public EsGetUserCountResponse ( ClientGetUserCountResponseMessage t) {
		fromOriginal(t);
	}

	public ThriftGetUserCountResponse toThrift( ) {
		ThriftGetUserCountResponse t_ = new ThriftGetUserCountResponse();
		// An unset count is left absent in the struct rather than sent as 0.
		if(count_set_) {
            int count_ = getCount();
			t_.setCount( count_ );
		}
		return t_;
	}

	public ThriftGetUserCountResponse newThrift() {
		ThriftGetUserCountResponse t_ = new ThriftGetUserCountResponse();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftGetUserCountResponse t = (ThriftGetUserCountResponse) t_;
		// The count is taken only if the struct marks it set, so an absent count leaves count_ and
		// its flag unchanged.
		if(t.isSetCount()) {
			count_ = t.getCount();
			count_set_ = true;
		}
	}

	public void toOriginal( ClientGetUserCountResponseMessage t_) {
		if(count_set_) {
            int count_ = getCount();
			t_.setCount( count_ );
		}
	}

	public void fromOriginal( ClientGetUserCountResponseMessage t) {
		// Copied unconditionally, so a count of 0 from the message is still marked set and later
		// sent.
		count_ = t.getCount();
		count_set_ = true;
	}

	public static void codecWrite( MessageWriter writer, Message m ) {
		ClientGetUserCountResponseMessage o = (ClientGetUserCountResponseMessage) m;
		EsGetUserCountResponse o1 = new EsGetUserCountResponse(o);
		writer.write(o1);
	}

	public static ClientGetUserCountResponseMessage codecRead( MessageReader reader ) {
		ClientGetUserCountResponseMessage o = new ClientGetUserCountResponseMessage();
		EsGetUserCountResponse o1 = new EsGetUserCountResponse(reader.nextThrift( ThriftGetUserCountResponse.class ) );
		o1.toOriginal(o);
		return o;
	}

	/**
	 * Defaults to 0 with the flag false; for example, setCount(12) followed by toThrift produces a
	 * struct whose count is 12 and marked set.
	 */
	private int count_;
	private boolean count_set_ = false;
	public int getCount( ) {
		return count_;
	}

	public void setCount( int v ) {
		count_ = v;
		count_set_ = true;
	}
}
