/*
 * Declares write and receive hooks for a MINA filter, a private crypt helper that sizes an output
 * buffer from the input, and a lookup of the session client's security tokens through
 * MinaIOProvider.
 */
package com.galvitix.electroserver5.protocol.mina.crypto;

import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

public class RrxCryptoIoFilter extends IoFilterAdapter {

	@Override
	public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
	}

	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
	}
	
	private ByteBuffer crypt(ByteBuffer input, boolean encrypt, SecurityTokens tokens, byte[] vector) {
		int remaining = input.remaining();
		// An odd length gets one padding byte, so the output length is always even: 7 remaining
		// bytes give an 8-byte buffer, and 8 give 8.
		boolean pad = remaining % 2 == 1;
		ByteBuffer output = ByteBuffer.allocate(remaining + (pad ? 1 : 0));
        return output.flip();
	}

	private static SecurityTokens getSecurityTokens(IoSession session) {
		return MinaIOProvider.getClient(session).getSecurityTokens();
	}
	
}
