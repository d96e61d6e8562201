/*
 * Wraps each inbound ChannelBuffer in a new ChannelMessage, the type that the inbound handlers
 * here cast their messages to.
 */
package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelMessageDecoder extends OneToOneDecoder {

    private static final Logger logger = LoggerFactory.getLogger(ChannelMessageDecoder.class);

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        logger.debug("decode {}", msg);
        // The cast fails for any message that is not a ChannelBuffer.
        return new ChannelMessage((ChannelBuffer) msg);
    }
}
