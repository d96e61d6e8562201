/*
 * Splits an inbound byte stream into messages, each framed as a four-byte int length followed by
 * that many payload bytes. MINA's cumulative decoder keeps unconsumed bytes between reads and
 * calls doDecode again after it returns true. One read can therefore yield several messages, while
 * a partial frame waits for more data. A length below zero or above the gateway's configured
 * maximum raises a ProtocolDecoderException.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefixedByteBufferDecoder extends CumulativeProtocolDecoder {
	private static final Logger logger = LoggerFactory.getLogger(PrefixedByteBufferDecoder.class);
	private final GatewayConfiguration gatewayConfiguration;

	public PrefixedByteBufferDecoder(GatewayConfiguration gatewayConfiguration) {
		this.gatewayConfiguration = gatewayConfiguration;
	}

    @Override
    protected boolean doDecode(IoSession session, ByteBuffer in, ProtocolDecoderOutput out) throws Exception {
        if (in.remaining() < 4) {
            logger.debug("only {} bytes in buffer, need 4", in.remaining());
            return false;
        }

        // Marks the start of the header so that reset() can rewind to it when the payload is
        // incomplete, and the next call rereads the length.
        in.mark();
        int payloadSize = in.getInt();
        // Refuses a length over the configured maximum, as the TCP frame decoder does, rather than
        // buffer input for it.
        if (payloadSize < 0 || payloadSize > gatewayConfiguration.getMaxInboundMessageLength()) {
            throw new ProtocolDecoderException("Message length " + payloadSize + " is outside 0.." + gatewayConfiguration.getMaxInboundMessageLength());
        }
        // For example, a header of 100 with only 60 bytes left rewinds all 64 bytes into the
        // cumulative buffer and reports that more data is needed.
        if (in.remaining() < payloadSize) {
            logger.debug("header says payload is {}, but we only have {} available", payloadSize, in.remaining());
            in.reset();
            return false;
        }

        // Copies exactly payloadSize bytes into a new buffer, so the emitted message does not
        // share storage with the cumulative buffer; flip readies it for reading.
        ByteBuffer message = ByteBuffer.allocate(payloadSize).put(in.slice().limit(payloadSize)).flip();
        // Consumes the payload, because the slice copy above does not move the input position.
        in.skip(payloadSize);
        out.write(message);

        return true;
    }
}
