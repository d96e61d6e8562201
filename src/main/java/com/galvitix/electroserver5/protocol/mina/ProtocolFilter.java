/*
 * Sits in a MINA filter chain and converts between client message objects and wire data through a
 * shared Codec. ClientMessage writes are encoded with the MessageReaderWriterFactory stored on the
 * session. Reads are decoded with that same factory plus the session's MinaClientIOSession.
 * Anything already in the target form passes straight through.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.ProtocolHandler;
import com.galvitix.electroserver5.utils.ByteUtils;

import java.util.concurrent.Callable;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encodes outgoing client messages and decodes incoming data with the codec.
 */
public class ProtocolFilter extends IoFilterAdapter
{

    private static final Logger logger = LoggerFactory.getLogger(ProtocolFilter.class);
    private final Codec codec;
    private final ProtocolHandler handler;

    public ProtocolFilter(Codec codec, ProtocolHandler handler)
    {
        this.codec = codec;
        this.handler = handler;
    }

    @Override
    public void filterWrite(final NextFilter nextFilter, final IoSession session, WriteRequest writeRequest) throws Exception
    {
        // Anything that is not a ClientMessage, such as data that is already encoded, is forwarded
        // unchanged.
        if (!(writeRequest.getMessage() instanceof ClientMessage))
        {
            nextFilter.filterWrite(session, writeRequest);
            return;
        }
        final MessageReaderWriterFactory writerFactory = (MessageReaderWriterFactory) session.getAttribute(MessageReaderWriterFactory.class.getName());
        final ClientMessage message = (ClientMessage) writeRequest.getMessage();
        // The Callable lets the codec build a CrossDomainResponseWriter only when it needs one;
        // the writer's initial size comes from the encoder registered for this message type.
        Object messageOut = codec.encode(message, writerFactory, new Callable<MessageWriter<Object>>()
        {
            public MessageWriter<Object> call() throws Exception
            {
                // null termination is on unless the session explicitly disables it
                Object crossDomainAttribute = session.getAttribute("cross domain null terminated");
                return new CrossDomainResponseWriter(handler.getMessageEncoder(message.getMessageType()).getDefaultMessageSize(), writerFactory.getCharacterSet(), null == crossDomainAttribute || Boolean.TRUE.equals(crossDomainAttribute));
            }
        });
        if(logger.isDebugEnabled())
        {
            // The hex dump covers the buffer's backing array from arrayOffset to arrayOffset plus
            // limit.
            final ByteBuffer out = (ByteBuffer)messageOut;
            logger.debug("Will write {} for {}", ByteUtils.hexDumpForBytes(out.array(), out.arrayOffset(), out.arrayOffset() + out.limit()), message.getMessageType());
        }
        // The new request reuses the original future, so listeners the caller added, such as the
        // close listener in writeAndCloseConnection, still fire when the encoded data is written.
        WriteRequest newWriteRequest = new WriteRequest(messageOut, writeRequest.getFuture());
        if (message.isDisconnectClientAfterSending())
        {
            // Messages flagged to disconnect close the session once their write completes.
            newWriteRequest.getFuture().addListener(IoFutureListener.CLOSE);
        }
        nextFilter.filterWrite(session, newWriteRequest);
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object messageIn) throws Exception
    {
        // Messages that are already decoded pass through, so the codec never decodes twice.
        if (messageIn instanceof Message)
        {
            nextFilter.messageReceived(session, messageIn);
            return;
        }
        final MessageReaderWriterFactory readerFactory = (MessageReaderWriterFactory) session.getAttribute(MessageReaderWriterFactory.class.getName());
        // The client session passed to the codec is null when no MinaClientIOSession was attached
        // to this raw session.
        Message message = codec.decode(messageIn, readerFactory, MinaClientIOSession.getClientSession(session));
        nextFilter.messageReceived(session, message);
    }
}
