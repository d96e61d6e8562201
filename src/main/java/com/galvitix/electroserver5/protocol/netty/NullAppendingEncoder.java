/*
 * Appends a single zero byte after each outbound ChannelBuffer, producing NUL-terminated frames of
 * the kind the text protocol's delimiter decoder reads.
 */
package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NullAppendingEncoder extends OneToOneEncoder {

    private static final Logger logger = LoggerFactory.getLogger(NullAppendingEncoder.class);

    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        logger.debug("encode()");
        
        ChannelBuffer encode = (ChannelBuffer) msg;
        ChannelBuffer zero = ChannelBuffers.buffer(1);
        zero.writeByte(0);
        // Wraps both buffers into a composite view instead of copying them, so a 10-byte message
        // goes out as 11 bytes ending in 0.
        return ChannelBuffers.wrappedBuffer(new ChannelBuffer[]{ encode , zero  } );
    }
}
