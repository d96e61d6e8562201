/*
 * Gives each inbound message and the session's client to DHKeyHelper, so that Diffie-Hellman
 * key-exchange messages are handled at this point in the chain and the remaining messages continue
 * along it.
 */
package com.galvitix.electroserver5.protocol.mina.crypto;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.protocol.DHKeyHelper;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;

import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DHKeyExchangeIoFilter extends IoFilterAdapter {

	private static final Logger logger = LoggerFactory.getLogger(DHKeyExchangeIoFilter.class);

	public DHKeyExchangeIoFilter() {
    }

	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
		GatewayClient client = MinaIOProvider.getClient(session);

		// A true result means the helper consumed the message, so only messages it did not handle
		// reach the next filter.
		if (!DHKeyHelper.handleDhKeyMessages(message, client)) {
			nextFilter.messageReceived(session, message);
		}
	}
}
