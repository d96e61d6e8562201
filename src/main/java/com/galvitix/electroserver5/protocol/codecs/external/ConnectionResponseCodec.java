/*
 * Two-way codec for connection responses. Both directions are given to
 * EsConnectionResponse.codecWrite and codecRead, which define the full payload; the default size
 * is 1024.
 */
package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.api.EsConnectionResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ConnectionResponseCodec implements MessageCodec {

	@Override
	public int getDefaultMessageSize() {
		return 1024;
	}

	@Override
	public void encode(MessageWriter writer, Message message) {
		EsConnectionResponse.codecWrite(writer, message);
	}

	@Override
	public Message decode(MessageReader reader) {
		// The layout read back here is the one EsConnectionResponse writes, so both sides change
		// together.
		return EsConnectionResponse.codecRead(reader);
	}

}
