/*
 * Wraps a MINA IoSession as the server's client session and stores itself on the raw session, so
 * filters and handlers can recover it with getClientSession. Outgoing messages go to the UDP
 * provider first, which may send them by datagram; otherwise they go out over the wrapped session.
 * writeAndCloseConnection closes the connection after one final write, or after a timeout if that
 * write stalls. The protocol comes from the attribute set by SetProtocolFilter, and the client
 * object is stored under the clientHandle attribute that MinaIOProvider.getClient reads.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.UdpProvider;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.WriteFuture;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinaClientIOSession implements ClientIOSession
{

    private static final Logger logger = LoggerFactory.getLogger(MinaClientIOSession.class);
    /**
     * Counts every call to write and writeAndCloseConnection, whichever transport carried the
     * message; it is separate from the MINA session's own counters.
     */
    private long writtenMessages;
    private final ScheduledExecutorService scheduler;
    private final UdpProvider udpProvider;
    /**
     * Milliseconds to wait before forcing a close when the final message of
     * writeAndCloseConnection has not been written.
     */
    private long sendAndCloseWindow;
    /**
     * Stays null until setUdpPort is called; MinaUDPProviderImpl treats null as no UDP route and
     * leaves messages to this session.
     */
    private Integer udpPort;
    private Integer requestId;
    private MessageType messageType;
    private SecurityTokens securityTokens;
    private IoSession ioSession;

    public static MinaClientIOSession getClientSession(IoSession rawSession)
    {
        // Returns whatever the constructor stored under the class name; a raw session that never
        // had a wrapper built for it yields null.
        return (MinaClientIOSession) rawSession.getAttribute(MinaClientIOSession.class.getName());
    }

    public MinaClientIOSession(IoSession rawSession, ScheduledExecutorService scheduler, UdpProvider udpProvider, long sendAndCloseWindow)
    {
        this.ioSession = rawSession;
        this.scheduler = scheduler;
        this.udpProvider = udpProvider;
        this.sendAndCloseWindow = sendAndCloseWindow;
        // Registering under the class name is what lets getClientSession, and through it
        // ProtocolFilter's decode step, find this wrapper.
        rawSession.setAttribute(MinaClientIOSession.class.getName(), this);
    }

    public void bindClient(GatewayClient gatewayClient)
    {
        ioSession.setAttribute("clientHandle", gatewayClient);
    }

    public long getReadBytes()
    {
        return ioSession.getReadBytes();
    }

    public long getReadMessages()
    {
        return ioSession.getReadMessages();
    }

    public java.net.InetSocketAddress getRemoteAddress()
    {
        return (java.net.InetSocketAddress) ioSession.getRemoteAddress();
    }

    public long getWrittenBytes()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("getWrittenBytes for IoSession " + ioSession);
        }
        return ioSession.getWrittenBytes();
    }

    public Protocol getProtocol()
    {
        return (Protocol) ioSession.getAttribute(Protocol.class.getName());
    }

    public SecurityTokens getSecurityTokens()
    {
        return securityTokens;
    }

    public void setSecurityTokens(SecurityTokens t)
    {
        this.securityTokens = t;
    }

    public long getWrittenMessages()
    {
        return writtenMessages;
    }

    public void write(final Message msg)
    {
        // The UDP channel is tied to this TCP session: the UDP provider gets the first chance to
        // send the message, otherwise it goes out over this session.

        if (logger.isDebugEnabled())
        {
            logger.debug("write");
            logger.debug("  msg {}", msg);
            logger.debug("  udpProvider {}", udpProvider);
            logger.debug("  remoteAddress {}", getRemoteAddress());
        }
        boolean handled = false;
        if (null != udpProvider)
        {
            handled = udpProvider.handleUdpMessage(this, getRemoteAddress(), msg);
        }
        if (!handled)
        {
            ioSession.write(msg);
        }
        // The counter rises even when the provider consumed the message without sending anything,
        // as it does for a UDP port assignment event.
        writtenMessages++;
    }

    @Override
    public void writeAndCloseConnection(Message msg)
    {
        writtenMessages++;
        final WriteFuture future = ioSession.write(msg);
        // The CLOSE listener closes the session once the write completes.
        future.addListener(IoFutureListener.CLOSE);
        // Backstop: if the write is still pending after sendAndCloseWindow milliseconds (5000
        // gives five seconds), the session is closed anyway; if it was written, the task does
        // nothing and the listener above handles the close.
        scheduler.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                if (!future.isWritten())
                {
                    logger.debug("Forcing close of {} because message to sendAndClose has not been written in window", ioSession);
                    ioSession.close();
                }
            }
        }, sendAndCloseWindow, TimeUnit.MILLISECONDS);
    }

    public Integer getRequestId()
    {
        return requestId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    public MessageType getMessageType()
    {
        return messageType;
    }

    public void setMessageType(MessageType messageType)
    {
        this.messageType = messageType;

    }

    @Override
    public Integer getUdpPort()
    {
        return udpPort;
    }

    @Override
    public void setUdpPort(int udpPort)
    {
        this.udpPort = udpPort;
    }
}
