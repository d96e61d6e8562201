/*
 * Represents one client connection on top of a raw Session and stores itself, its
 * SessionStatistics and the bound GatewayClient in the session's properties keyed by class. This
 * lets code holding only the raw Session find them through the static lookups. Outgoing messages
 * go to the UDP provider first and otherwise become Writes on the send channel. Traffic counters
 * add UDP totals to the TCP figures in SessionStatistics.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.SessionStatistics;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.io.Session;
import com.galvitix.io.WriteFuture;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetlang.channels.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtIOClientSession implements ClientIOSession {

    private static final Logger logger = LoggerFactory.getLogger(EtIOClientSession.class);
    private final Publisher<Write> toSend;
    private final Session session;
    private final Protocol protocol;
    private final UdpProvider udpProvider;
    private Integer requestId;
    private Integer udpPort;
    private MessageType messageType;
    private SecurityTokens tokens;
    private boolean encryptionEnabled;
    private final ScheduledExecutorService scheduler;

    private final long sendAndCloseWindow;

    /**
     * Each lookup casts whatever is stored under the class key, so it works only after the
     * constructor, or bindClient for the client, has registered that object on this Session.
     */
    public static EtIOClientSession get(Session session) {
        return (EtIOClientSession) session.properties().get(EtIOClientSession.class);
    }

    public static GatewayClient getClient(Session session) {
        return (GatewayClient) session.properties().get(GatewayClient.class);
    }

    public static SessionStatistics getStatistics(Session session) {
        return (SessionStatistics) session.properties().get(SessionStatistics.class);
    }

    public EtIOClientSession(final Protocol protocol, final ScheduledExecutorService scheduler, final Session rawSession, final UdpProvider udpProvider, final Publisher<Write> sender, long sendAndCloseWindow) {
        this.session = rawSession;
        this.toSend = sender;
        this.protocol = protocol;
        this.udpProvider = udpProvider;
        this.scheduler = scheduler;
        createStatistics(rawSession);
        // The statistics are stored before the session registers itself, so both are in place by
        // the time the constructor returns.
        session.properties().put(EtIOClientSession.class, this);
        this.sendAndCloseWindow = sendAndCloseWindow;
    }

    private void createStatistics(Session session) {
        session.properties().put(SessionStatistics.class, new SessionStatistics());
    }

    public GatewayClient getClient() {
        return getClient(session);
    }

    public void bindClient(GatewayClient gatewayClient) {
        session.properties().put(GatewayClient.class, gatewayClient);
    }

    public InetSocketAddress getRemoteAddress() {
        // Socket.getRemoteSocketAddress returns null for an unconnected socket, so this can return
        // null.
        return (InetSocketAddress) session.channel().socket().getRemoteSocketAddress();
    }

    public void write(Message msg) {

        // The UDP provider may deliver the message itself; only when it declines is the message
        // queued for TCP, where it must be a ClientMessage.
        if (!udpProvider.handleUdpMessage(this, getRemoteAddress(), msg)) {
            toSend.publish(new Write(session, (ClientMessage) msg));
        }
    }

    public Session getSession() {
        return session;
    }

    /**
     * Closes the session once the write is reported complete. A scheduled check after
     * sendAndCloseWindow milliseconds also closes it if the future is still incomplete, so the
     * connection is closed even when the write never finishes.
     */
    public void writeAndCloseConnection(Message msg) {
        logger.debug("Writing {} and then closing.", msg);
        // The completion callback is attached before the write is published, so an early
        // completion still triggers the close.
        WatchableWrite evt = new WatchableWrite(session, (ClientMessage) msg);
        final WriteFuture future = evt.getFuture();
        future.onComplete(new Runnable() {
            @Override
            public void run() {
                logger.debug("Write Future notified of completion. Closing Session {}", session);
                session.close();
            }
        });

        toSend.publish(evt);

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (!future.isComplete()) {
                    logger.debug("Forcing close of {} because message to sendAndClose has not been written in window", session);
                    session.close();
                }
            }
        }, sendAndCloseWindow, TimeUnit.MILLISECONDS);
    }

    /**
     * Each counter adds the UDP total held here to the TCP figure in the session's
     * SessionStatistics.
     */
    @Override
    public long getReadBytes() {
        return getStatistics(session).getBytesRead() + udpReadBytes;
    }

    @Override
    public long getWrittenBytes() {
        return getStatistics(session).getBytesWritten() + udpWrittenBytes;
    }

    @Override
    public long getReadMessages() {
        return getStatistics(session).getMessagesRead() + udpReadMessages;
    }

    @Override
    public long getWrittenMessages() {
        return getStatistics(session).getMessagesWritten() + udpWrittenMessages;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public SecurityTokens getSecurityTokens() {
        return tokens;
    }

    public void setSecurityTokens(SecurityTokens t) {
        this.tokens = t;
    }

    @Override
    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public Integer getUdpPort() {
        return udpPort;
    }

    private long udpWrittenBytes;
    private long udpWrittenMessages;
    private long udpReadBytes;
    private long udpReadMessages;

    /**
     * A value of -1 leaves that counter unchanged. Written messages are added to the running
     * count, while the three others replace the stored value. For example, calls with (100, 2, -1,
     * -1) and then (150, 3, -1, -1) leave 150 written bytes and 5 written messages.
     */
    public void updateUdpStatistics(long writtenBytes, long writtenMessages, long readBytes, long readMessages) {
        if (logger.isDebugEnabled()) {
            logger.debug("updateUdpStatistics {} {}", writtenMessages, writtenBytes);
        }
        if (writtenBytes != -1) {
            this.udpWrittenBytes = writtenBytes;
        }
        if (writtenMessages != -1) {
            this.udpWrittenMessages += writtenMessages;
        }
        if (readBytes != -1) {
            this.udpReadBytes = readBytes;
        }
        if (readMessages != -1) {
            this.udpReadMessages = readMessages;
        }
    }
}
