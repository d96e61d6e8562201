/*
 * Unwraps each outbound ChannelMessage back to its ChannelBuffer, the reverse of
 * ChannelMessageDecoder, so the raw bytes continue downstream.
 */
package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelMessageEncoder extends OneToOneEncoder {

    private static final Logger logger = LoggerFactory.getLogger(ChannelMessageEncoder.class);

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        logger.debug("encode {}", msg);
        // Any other message type fails this cast.
        return ((ChannelMessage) msg).getChannelBuffer();
    }
}
