/*
 * Encode-only codec. The whole payload layout comes from EsDHPublicNumbersResponse.codecWrite, and
 * decoding is refused with UnsupportedOperationException.
 */
package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.api.EsDHPublicNumbersResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientDHPublicNumbersCodec implements MessageCodec {

	@Override
	public int getDefaultMessageSize() {
		return 1024;
	}

	@Override
	public void encode(MessageWriter writer, Message message) {
		// The field order written here is defined by EsDHPublicNumbersResponse, so a change to the
		// wire layout belongs in that class.
		EsDHPublicNumbersResponse.codecWrite(writer, message);
	}

	@Override
	public Message decode(MessageReader reader) {
		throw new UnsupportedOperationException();
	}

}
