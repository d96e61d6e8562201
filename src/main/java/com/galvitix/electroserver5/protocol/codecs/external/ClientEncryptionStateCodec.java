/*
 * Two-way codec for encryption state change events. EsEncryptionStateChangeEvent.codecWrite and
 * codecRead own the byte layout, and this class only adapts them to the MessageCodec interface.
 */
package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.api.EsEncryptionStateChangeEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientEncryptionStateCodec implements MessageCodec {

	@Override
	public int getDefaultMessageSize() {
		return 1024;
	}

	@Override
	public void encode(MessageWriter writer, Message message) {
		EsEncryptionStateChangeEvent.codecWrite(writer, message);
	}

	@Override
	public Message decode(MessageReader reader) {
		// The decode order must stay the same as the encode order, since both are defined side by
		// side in EsEncryptionStateChangeEvent.
		return EsEncryptionStateChangeEvent.codecRead(reader);
	}

}
