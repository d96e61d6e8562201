/*
 * Reassembles RTMP-style chunked messages from a MINA byte stream. Each chunk starts with a byte
 * whose top two bits give the header size and whose low six bits give the chunk number. Shorter
 * headers reuse fields of the last header seen for that number, which is kept as a session
 * attribute. Chunk payloads accumulate in a per-number message, which is written out once its
 * header reports the body complete.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AMFDecoder extends CumulativeProtocolDecoder {
    private static final Logger logger = LoggerFactory.getLogger(AMFDecoder.class);

	protected boolean doDecode(IoSession session, ByteBuffer in, ProtocolDecoderOutput out) throws Exception {
		// The mark lets each early return rewind to the first header byte. Returning false makes
		// the cumulative decoder wait for more data before calling again.
		in.mark();
		byte initialHeader = in.get();
		int headerSize = determineHeaderSize(initialHeader);

		// headerSize counts the byte already read, so an 8-byte header needs 7 more bytes.
		if (in.remaining() < headerSize - 1) {
			in.reset();
			return false;
		}

		// bits 0-5 are the amf number, the
		// header is of size 1,4,8, or 12 bytes.
		byte number = (byte) (initialHeader & 0x3F);
		AMFHeader header;
		// Example: 0x43 has top bits 0x40, which gives an 8-byte header for number 3: a three-byte
		// timer, a three-byte body size and the type, with the destination copied from the last
		// header for number 3.
		if (headerSize >= 4) {
			header = new AMFHeader(number);
			header.setTimer(RtmpHelper.readThreeByteInt(in.buf()));
			if (headerSize >= 8) {
				header.setBodySize(RtmpHelper.readThreeByteInt(in.buf()));
				byte type = in.get();
				header.setType(type);
				if (headerSize >= 12) {
					int destination = RtmpHelper.readReversedInt(in);
					header.setDestination(destination);
				} else {
					//header should exist for 'continuation' packets, so we
					//reuse the last destination
					AMFHeader lastHeader = getLastHeader(session, number);
					header.setDestination(lastHeader.getDestination());
				}
			} else {
				//header should exist for 'continuation' packets, so we
				//reuse everything but the timer
				AMFHeader lastHeader = getLastHeader(session, number);
				header.setBodySize(lastHeader.getBodySize());
				header.setType(lastHeader.getType());
				header.setDestination(lastHeader.getDestination());
			}
			setLastHeader(session, number, header);
		} else {
			//header should exist for subsequent packets
			header = getLastHeader(session, number);
			if (header.isComplete()) {
				header = new AMFHeader(header);
				setLastHeader(session, number, header);
			}
		}
		logger.debug("{}", header);
		// A chunk carries the smaller of the 128-byte segment size and the body bytes still
		// remaining.
		int packetSize = header.nextPacketSize();

		if (in.remaining() < packetSize) {
			//don't have a complete message yet.
			in.reset();
			return false;
		}
		// The partial message is kept per chunk number in a session attribute and is created on
		// first use.
		AMFMessage amf = getPacket(session, header);
		//we don't want the accumulating buff inaccessible, so just cut it out.
		int limit = in.limit();
		// Limiting the buffer to the chunk's end hands append only this chunk's bytes. Restoring
		// the limit keeps the remaining bytes available for the next doDecode pass.
		amf.append(in.limit(in.position() + packetSize));
		in.limit(limit);

		if (header.isComplete()) {
			amf.setComplete();
			out.write(amf);
			// Clearing the attribute makes the next chunk on this number start a fresh message.
			setPacket(session, header, null);
		}

		return true;
	}

	private AMFMessage getPacket(IoSession session, AMFHeader header) {
		AMFMessage amf = (AMFMessage) session.getAttribute(AMFMessage.class.getName() + "." + header.getNumber());
		if (null == amf) {
			amf = new AMFMessage(header);
			setPacket(session, header, amf);
		}
		return amf;
	}

	private void setPacket(IoSession session, AMFHeader header, AMFMessage amf) {
		String key = AMFMessage.class.getName() + "." + header.getNumber();
		if (null == amf) {
			session.removeAttribute(key);
		} else {
			session.setAttribute(key, amf);
		}
	}

	private void setLastHeader(IoSession session, int number, AMFHeader header) {
		session.setAttribute(AMFHeader.class.getName() + "." + number, header);
	}

	private AMFHeader getLastHeader(IoSession session, int number) {
		AMFHeader header = (AMFHeader) session.getAttribute(AMFHeader.class.getName() + "." + number);
		if (null == header) {
			// Decoding stops with this exception when a short header arrives before any full
			// header for its number.
			throw new IllegalStateException("No last header for AMF number " + number);
		}
		return header;
	}

	static int determineHeaderSize(byte initialHeader) {
		// Masks the top two bits, giving 0x00 → 12, 0x40 → 8, 0x80 → 4 and 0xC0 → 1 bytes. The
		// mask can yield only these four values, so the final throw is never reached.
		switch (initialHeader & 0xC0) {
			case 0x00:
				return 12;
			case 0x40:
				return 8;
			case 0x80:
				return 4;
			case 0xC0:
				return 1;
		}
		throw new IllegalStateException("Unknown header size: " + (initialHeader & 0xC0));
	}
}
