/*
 * Converts between binary and Base64 forms: outbound byte buffers are encoded with Base64 before
 * they go downstream, and inbound strings are turned into UTF-8 bytes, Base64-decoded and wrapped
 * in a byte buffer.
 */
package com.galvitix.electroserver5.protocol.mina.crypto;

import com.galvitix.electroserver5.utils.Base64;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

public class Base64IoFilter extends IoFilterAdapter {
	@Override
	public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
		ByteBuffer input = (ByteBuffer)writeRequest.getMessage();
		byte[] bytes = new byte[input.remaining()];
		// Reading the bytes consumes the input buffer, which leaves its position at the limit.
		input.get(bytes);
		nextFilter.filterWrite(session, new WriteRequest(Base64.encodeBytes(bytes, 8), writeRequest.getFuture()));
	}
	
	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
		// The inbound message must be a String produced by an earlier text decoder; any other type
		// fails with a ClassCastException.
		byte[] bytes = ((String)message).getBytes("UTF-8");
		nextFilter.messageReceived(session, ByteBuffer.wrap(Base64.decode(bytes, 0, bytes.length)));
	}

}
