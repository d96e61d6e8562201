/*
 * Carries an internal client-disconnect notice as a single field: the client id, written with
 * width 64. Decoding reads that field back with the same width into a new
 * InternalClientDisconnectedMessage.
 */
package com.galvitix.electroserver5.protocol.codecs.internal;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.InternalClientDisconnectedMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientDisconnectedCodec implements MessageCodec {

	@Override
	public int getDefaultMessageSize() {
		return 1024;
	}

	@Override
	public void encode(MessageWriter writer, Message message) {
		// The cast throws ClassCastException for any other message type.
		InternalClientDisconnectedMessage request = (InternalClientDisconnectedMessage) message;
		writer.writeLong(request.getClientId(), 64);
	}

	@Override
	public Message decode(MessageReader reader) {
		// The width must match the 64 used in encode, or the read will not line up.
		long clientID = reader.nextLong(64);
		return new InternalClientDisconnectedMessage(clientID);
	}

}
