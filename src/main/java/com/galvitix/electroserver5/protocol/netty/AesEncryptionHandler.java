/*
 * Decrypts each inbound message and encrypts each outbound one with the AES context held in the
 * security tokens of the GatewayClient bound to the channel through a shared ChannelLocal. Both
 * directions copy the readable bytes of the ChannelMessage buffer into an array, run them through
 * that context, and put a wrapped buffer holding the result back into the same ChannelMessage
 * before passing it on. A GatewayClient with security tokens must already be bound to the channel
 * before any message passes through.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.utils.ByteUtils;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesEncryptionHandler extends SimpleChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(AesEncryptionHandler.class);
    private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;

    public AesEncryptionHandler(ChannelLocal<GatewayClient> gatewayClientChannelLocal) {
        this.gatewayClientChannelLocal = gatewayClientChannelLocal;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage channelMessage = (ChannelMessage) e.getMessage();

        ChannelBuffer input = channelMessage.getChannelBuffer();
        // The hex dump is built only when debug logging is on, since it walks the whole buffer.
        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived input {}", ByteUtils.hexDumpForBytes(input));
        }

        GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
        SecurityTokens tokens = client.getSecurityTokens();

        byte[] inputArray = new byte[input.readableBytes()];
        // readBytes advances the input's reader index, so the old buffer is fully consumed once
        // its bytes are copied out.
        input.readBytes(inputArray);
        byte[] outputArray = tokens.getAesEncryptionContext().decryptMessage(inputArray, 0, inputArray.length);

        ChannelBuffer output = ChannelBuffers.wrappedBuffer(outputArray);

        channelMessage.setChannelBuffer(output);
        // Records that this message arrived encrypted; BinaryProtocolHandler copies this flag onto
        // the decoded Message.
        channelMessage.setEncryptionEnabled(true);

        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived output {}", ByteUtils.hexDumpForBytes(output));
        }

        // Forwards the same ChannelMessage upstream, now carrying the decrypted bytes.
        Channels.fireMessageReceived(ctx, channelMessage, e.getRemoteAddress());
    }

    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage channelMessage = (ChannelMessage) e.getMessage();

        ChannelBuffer input = channelMessage.getChannelBuffer();
        if (logger.isDebugEnabled()) {
            logger.debug("writeRequested input {}", ByteUtils.hexDumpForBytes(input));
        }

        GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
        SecurityTokens tokens = client.getSecurityTokens();

        byte[] inputArray = new byte[input.readableBytes()];
        input.readBytes(inputArray);
        byte[] outputArray = tokens.getAesEncryptionContext().encryptMessage(inputArray, 0, inputArray.length);

        ChannelBuffer output = ChannelBuffers.wrappedBuffer(outputArray);

        channelMessage.setChannelBuffer(output);

        if (logger.isDebugEnabled()) {
            logger.debug("writeRequested output {}", ByteUtils.hexDumpForBytes(output));
        }

        // Sends the ciphertext downstream with the caller's future, so the outcome of the write
        // reaches whoever requested it.
        Channels.write(ctx, e.getFuture(), channelMessage);
    }
}
