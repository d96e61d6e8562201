/*
 * Decode-only codec for the start of a key exchange. Decoding builds a new
 * InitiateKeyExchangeRequestMessage without reading any field, and encoding is refused.
 */
package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.InitiateKeyExchangeRequestMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientDHInitiateCodec implements MessageCodec {

	@Override
	public int getDefaultMessageSize() {
		return 1024;
	}

	@Override
	public void encode(MessageWriter writer, Message message) {
		// Any attempt to encode this message type throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public Message decode(MessageReader reader) {
		// No field is read, so the reader's position is left where it was.
		return new InitiateKeyExchangeRequestMessage();
	}

}
