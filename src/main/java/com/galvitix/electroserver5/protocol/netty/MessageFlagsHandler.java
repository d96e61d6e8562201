package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the message flags byte from incoming messages and prepends it to outgoing messages.
 */
public class MessageFlagsHandler extends SimpleChannelHandler {

    private final static Logger logger = LoggerFactory.getLogger(MessageFlagsHandler.class);

    /**
     * Reads the leading flags byte and stores it on the message.
     *
     * @param ctx to call to next handler.
     * @param e   the event.
     * @throws Exception if something should happen.
     */
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage message = (ChannelMessage) e.getMessage();
        logger.debug("messageReceived {}", message);
        ChannelBuffer buff = message.getChannelBuffer();
        byte messageFlags = buff.readByte();
        message.setMessageFlags(messageFlags);
        super.messageReceived(ctx, e);
    }

    /**
     * Prepends the message flags byte to the outgoing buffer.
     *
     * @param ctx to call to next handler.
     * @param e   the event.
     * @throws Exception if something should happen.
     */
    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage message = (ChannelMessage) e.getMessage();
        logger.debug("writeRequested {}", message);
        ChannelBuffer buff = message.getChannelBuffer();
        ChannelBuffer newBuff = ctx.getChannel().getConfig().getBufferFactory().getBuffer(buff.order(), 1);
        byte messageFlags = message.getMessageFlags();
        newBuff.writeByte(messageFlags);
        message.setChannelBuffer(ChannelBuffers.wrappedBuffer(newBuff, buff));
        super.writeRequested(ctx, e);
    }

}
