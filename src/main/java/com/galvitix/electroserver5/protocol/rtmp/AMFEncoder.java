/*
 * Writes AMFMessages to a MINA session as chunks of at most 128 bytes. It picks the smallest
 * header allowed by comparing against the last header sent on the same number, which the
 * per-session AMFNumberTracker holds. After writing, the message's header becomes that number's
 * last header. The tracker must already be attached to the session.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class AMFEncoder extends ProtocolEncoderAdapter {
	private static final int HEADER_12 = 0x00;
	private static final int HEADER_8 = 0x40;
	private static final int HEADER_4 = 0x80;
	private static final int HEADER_1 = 0xC0;

	public void encode(IoSession session, Object rawMessage, ProtocolEncoderOutput out) throws Exception {
		AMFNumberTracker tracker = AMFNumberTracker.get(session);
		AMFMessage message = (AMFMessage) rawMessage;
		AMFHeader header = message.getHeader();
		ByteBuffer data = message.getData();
		// The initial capacity only estimates header overhead; autoExpand grows the buffer if the
		// estimate falls short.
		ByteBuffer buf = ByteBuffer.allocate(data.remaining() + 12 * data.remaining() / 128);
		buf.setAutoExpand(true);

		byte number = header.getNumber();
		// The size check against the last header must see the real length, which converters leave unset.
		header.setBodySize(data.remaining());
		int size = determineHeaderSize(header, tracker.getLastHeaderForNumber(number));
		// The size constant occupies the top two bits and the number the low six, so a number must
		// be below 64.
		buf.put((byte) (number + size));
		if (size == HEADER_4 || size == HEADER_8 || size == HEADER_12) {
			RtmpHelper.writeThreeByteInt(buf, header.getTimer());
		}
		if (size == HEADER_8 || size == HEADER_12) {
			RtmpHelper.writeThreeByteInt(buf, data.remaining());
			buf.put(header.getType());
		}
		if (size == HEADER_12) {
			RtmpHelper.writeReversedInt(buf, header.getDestination());
		}
		int limit;
		limit = data.limit();
		// Capping the limit copies at most 128 bytes and advances data's position, and the limit
		// is restored after each slice. A 300-byte body goes out as 128 bytes, then as two
		// continuation chunks of 128 and 44 bytes, each after a 1-byte header.
		buf.put(data.limit(data.position() + Math.min(data.remaining(), 128)));
		data.limit(limit);
		while (data.hasRemaining()) {
			limit = data.limit();
			buf.put((byte) (number + HEADER_1));
			buf.put(data.limit(data.position() + Math.min(data.remaining(), 128)));
			data.limit(limit);
		}

		buf.flip();
		out.write(buf);

		tracker.storeHeader(number, header);
	}

	private static int determineHeaderSize(AMFHeader current, AMFHeader last) {
		//no last header or an absolute timer, so has to be a 12 byte header
		if (null == last || current.isAbsoluteTimer()) {
			return HEADER_12;
		}
		// A header with the same destination, body size, type and timer takes 1 byte. One that
		// differs only in timer takes 4. One with the same destination but a different size or
		// type takes 8. Any other header takes the full 12.
		boolean rpc = current.getDestination() == last.getDestination();
		boolean samesize = current.getBodySize() == last.getBodySize();
		boolean sametype = current.getType() == last.getType();
		boolean sametimer = current.getTimer() == last.getTimer();
		if (rpc && samesize && sametype && sametimer) {
			return HEADER_1;
		} else if (rpc && samesize && sametype) {
			return HEADER_4;
		} else if (rpc) {
			return HEADER_8;
		}
		return HEADER_12;
	}
}
