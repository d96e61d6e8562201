/*
 * Sits in a Netty 3 pipeline as a pass-through. At debug level it logs each inbound and outbound
 * ChannelBuffer as a hex dump tagged with its channel. Messages of any other type are forwarded
 * without logging. Both handler methods end by calling the superclass, so the event always
 * continues along the pipeline unchanged.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.utils.ByteUtils;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Passes every event on unchanged. At debug level it logs the raw bytes read from and written to
 * the channel as a hex dump.
 */
public class HexLoggingHandler extends SimpleChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(HexLoggingHandler.class);

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // Checking the level first skips building the hex dump when debug output is off.
        if (logger.isDebugEnabled() && e.getMessage() instanceof ChannelBuffer) {
            logger.debug("Read from {}: {}", ctx.getChannel(), ByteUtils.hexDumpForBytes((ChannelBuffer) e.getMessage()));
        }
        super.messageReceived(ctx, e);
    }

    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        if (logger.isDebugEnabled() && e.getMessage() instanceof ChannelBuffer) {
            logger.debug("Write to {}: {}", ctx.getChannel(), ByteUtils.hexDumpForBytes((ChannelBuffer) e.getMessage()));
        }
        super.writeRequested(ctx, e);
    }
}
