/*
 * Drops a NUL-terminated "<policy-file-request/>" from the front of inbound data, and passes every
 * buffer on whether or not it was changed.
 */
package com.galvitix.electroserver5.protocol.netty;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferIndexFinder;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyFileRequestIgnoringDecoder extends OneToOneDecoder {
	
	private static final Logger logger = LoggerFactory.getLogger(PolicyFileRequestIgnoringDecoder.class);

	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		ChannelBuffer buff = (ChannelBuffer) msg;
		// Returns -1 when no NUL is readable. Only a NUL exactly 22 bytes in matches the length of
		// the request string.
		int nulFound = buff.bytesBefore(ChannelBufferIndexFinder.NUL);
		if(nulFound==22) {
			logger.debug("Potential <policy-file-request/>");
			String raw  = buff.toString(0, 22, Charset.forName("UTF8"));
			if(raw.equals("<policy-file-request/>")) {
				logger.debug("<policy-file-request/> received, skipping.");
				// Skips the 22 characters plus their NUL terminator, so later handlers see only
				// the bytes that followed the request.
				buff.skipBytes(23);
			}
		}
		return buff;
	}

}
