/*
 * Turns ChannelMessage buffers into Message objects on the way in, and Message objects back into
 * ChannelMessage buffers on the way out, leaving the format to the Codec with the shared
 * reader/writer factory. Each direction also updates the byte and message counters of the client's
 * NettyClientIoSession, found through the GatewayClient bound to the channel. Inbound messages
 * keep the encryption flag an earlier handler set on the ChannelMessage.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.util.concurrent.Callable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryProtocolHandler extends SimpleChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(BinaryProtocolHandler.class);
    private final Codec codec;
    private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;
    private final MessageReaderWriterFactory<ChannelBuffer, ChannelBuffer> readerWriterFactory;

    public BinaryProtocolHandler(Codec codec, ChannelLocal<GatewayClient> gatewayClientChannelLocal,
            MessageReaderWriterFactory<ChannelBuffer, ChannelBuffer> readerWriterFactory) {
        this.codec = codec;
        this.gatewayClientChannelLocal = gatewayClientChannelLocal;
        this.readerWriterFactory = readerWriterFactory;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ChannelMessage channelMessage = (ChannelMessage) e.getMessage();
        logger.debug("messageReceived {}", channelMessage);
        ChannelBuffer buffer = channelMessage.getChannelBuffer();

        // Inbound handling needs a bound GatewayClient whose I/O session is a
        // NettyClientIoSession; the cast fails otherwise.
        GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
        NettyClientIoSession session = (NettyClientIoSession) client.getClientIOSession();

        // Counted before decoding, because decoding reads from the buffer and lowers its readable
        // bytes.
        session.getStatistics().addBytesRead(buffer.readableBytes());
        Message message = codec.decode(buffer,
                readerWriterFactory,
                session);
        logger.debug("channelMessage encryption enabled? {}", channelMessage.isEncryptionEnabled());
        // Carries over whether AesEncryptionHandler decrypted the bytes; the flag stays false when
        // it did not.
        message.setEncryptionEnabled(channelMessage.isEncryptionEnabled());
        session.getStatistics().messageRead();
        Channels.fireMessageReceived(ctx, message, e.getRemoteAddress());
    }

    @Override
    public void writeRequested(final ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        Message message = (Message) e.getMessage();
        logger.debug("writeRequest {}", message);
        // Stays null for every message type except CrossDomainResponse.
        Callable<MessageWriter<ChannelBuffer>> crossDomainMessageWriter = null;
        if (message.getMessageType() == MessageType.CrossDomainResponse) {
            //cross-domain responses terminate prefixed strings with a null character
            crossDomainMessageWriter = new Callable<MessageWriter<ChannelBuffer>>() {
                @Override
                public MessageWriter<ChannelBuffer> call() throws Exception {
                    // A new writer for each call, starting at 1024 bytes, growing as needed and
                    // using the factory's charset.
                    return new BinaryChannelBufferMessageWriter.NullAppending(readerWriterFactory.getCharacterSet(), 1024);
                }
            };
        }
        ChannelBuffer buffer = codec.encode(message, readerWriterFactory, crossDomainMessageWriter);
        GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
        // Unlike the inbound path, a write goes ahead with no bound client or session; only the
        // counters are skipped.
        if (client != null) {
            NettyClientIoSession session = (NettyClientIoSession) client.getClientIOSession();
            if (session != null) {
                session.getStatistics().addBytesWritten(buffer.readableBytes());
                session.getStatistics().messageWritten();
            }
        }

        // Wraps the encoded bytes in a new ChannelMessage, the type that downstream handlers such
        // as AesEncryptionHandler and ChannelMessageEncoder cast to.
        Channels.write(ctx, e.getFuture(), new ChannelMessage(buffer));
    }
}
