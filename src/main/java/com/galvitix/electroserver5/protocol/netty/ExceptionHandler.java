package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Called if there is an uncaught exception.
 */
public class ExceptionHandler extends SimpleChannelUpstreamHandler {

    private final static Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    /**
     * Logs the exception and cause and closes the channel.
     *
     * @param ctx the context
     * @param e   the exception event.
     * @throws Exception if there is a problem.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        if(e.getCause() instanceof TooLongFrameException){
            logger.warn("Received a message larger than Max. Inbound Message Length from {}, closing connection.",ctx.getChannel());
        }else{
            logger.info("Uncaught exception on channel {}, closing connection.", ctx.getChannel(),e.getCause());
            logger.info("Cause:",e.getCause());
        }
        ctx.getChannel().close();
    }

}
