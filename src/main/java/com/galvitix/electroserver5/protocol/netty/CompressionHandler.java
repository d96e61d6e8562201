/*
 * Compresses and decompresses message bodies, placed between the message-flags handler and the
 * protocol handler. Inbound, it decompresses a body only when bit 0x01 of the flags byte, already
 * read by MessageFlagsHandler, is set. Outbound, it compresses the whole body when the configured
 * size threshold allows, then sets that bit so MessageFlagsHandler writes it in front of the body.
 * Every message passing through must be a ChannelMessage, or the casts fail.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.utils.ByteUtils;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decompresses flagged incoming messages and compresses outgoing messages.
 */
public class CompressionHandler extends SimpleChannelHandler {

    private final static Logger logger = LoggerFactory.getLogger(CompressionHandler.class);
    private final Compressor compressor;
    /**
     * Read on every write, so the threshold is looked up per message rather than fixed at
     * construction.
     */
    private final GatewayConfiguration gatewayConfiguration;

    public CompressionHandler(Compressor compressor, GatewayConfiguration gatewayConfiguration) {
        this.compressor = compressor;
        this.gatewayConfiguration = gatewayConfiguration;
    }

    /**
     * Decompresses the incoming bytes if flagged.
     *
     * @param ctx the context.
     * @param e   the event.
     * @throws Exception thrown from super.
     */
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage message = (ChannelMessage) e.getMessage();
        logger.debug("messageReceived {}", message);
        ChannelBuffer buff = message.getChannelBuffer();
        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived input {} {}", ByteUtils.hexDumpForBytes(message.getChannelBuffer()), message.getChannelBuffer().readableBytes());
        }
        byte messageFlags = message.getMessageFlags();
        logger.debug("messageFlags {}", messageFlags);
        // bit 1 marks a compressed message
        if ((messageFlags & 1) != 0) {
            // Reading every readable byte moves the old buffer's reader index to its end. The
            // message then gets a new buffer that wraps the decompressed bytes.
            byte[] compressedBytes = new byte[buff.readableBytes()];
            buff.readBytes(compressedBytes);
            byte[] fullBytes = compressor.decompress(compressedBytes, 0, compressedBytes.length);
            message.setChannelBuffer(ChannelBuffers.wrappedBuffer(fullBytes));
        }
        // The output dump shows the decompressed body, or the unchanged body when the flag bit was
        // clear.
        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived output {} {}", ByteUtils.hexDumpForBytes(message.getChannelBuffer()), message.getChannelBuffer().readableBytes());
        }

        super.messageReceived(ctx, e);
    }

    /**
     * Compresses the outgoing bytes when the compression threshold allows it.
     *
     * @param ctx the context.
     * @param e   the event.
     * @throws Exception thrown from super.
     */
    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage message = (ChannelMessage) e.getMessage();
        logger.debug("writeRequested {}", message);
        ChannelBuffer buff = message.getChannelBuffer();
        if (logger.isDebugEnabled()) {
            logger.debug("writeRequested input {} {}", ByteUtils.hexDumpForBytes(message.getChannelBuffer()), message.getChannelBuffer().readableBytes());
        }
        // A threshold of -1 turns compression off, 0 compresses every message, and any other value
        // compresses bodies at least that long. With 512, a 600-byte body is compressed and a
        // 100-byte one is not. A negative value other than -1 compresses everything, because no
        // size is below it.
        if ((gatewayConfiguration.getMessageSizeCompressionThreshold() != -1
                && (gatewayConfiguration.getMessageSizeCompressionThreshold() == 0
                || buff.readableBytes() >= gatewayConfiguration.getMessageSizeCompressionThreshold()))) {
            byte messageFlags = message.getMessageFlags();
            logger.debug("messageFlags {}", messageFlags);
            // Only bit 0x01 is added; any other flag bits already on the message are kept.
            messageFlags |= 1;
            byte[] fullBytes = new byte[buff.readableBytes()];
            buff.readBytes(fullBytes);
            byte[] compressedBytes = compressor.compress(fullBytes, 0, fullBytes.length);
            message.setChannelBuffer(ChannelBuffers.wrappedBuffer(compressedBytes));
            // The flag is stored on the message, not in the bytes; MessageFlagsHandler writes it
            // out further down the pipeline.
            message.setMessageFlags(messageFlags);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("writeRequested output {} {}", ByteUtils.hexDumpForBytes(message.getChannelBuffer()), message.getChannelBuffer().readableBytes());
        }
        super.writeRequested(ctx, e);
    }

}
