/*
 * Serves a gateway client whose traffic runs over a changing set of short-lived MINA connections
 * instead of one session. Messages sent while no connection is held are queued. addConnection
 * accepts a connection up to maximumConnectionCount, greets it with an InitializeStreamingResponse
 * and flushes the queue through it. Completed writes close their connection, and after
 * sendAndClose they also report the disconnect to the handler. The connections list lock guards
 * choosing a connection and draining the queue, and each IoSession is locked while it is written
 * or closed.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.mina.DisconnectedClientIoHandler;
import com.galvitix.electroserver5.servers.gateway.GatewayClientIdleMonitor;
import com.galvitix.electroserver5.servers.gateway.InitializeStreamingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;

import org.apache.mina.common.IoFuture;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.WriteFuture;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectedGatewayClient implements GatewayClient {

    private final static Logger logger = LoggerFactory.getLogger(DisconnectedGatewayClient.class);
    private final long clientId;

    /**
     * What a finished write does next: None keeps the connection open, Connection closes it, and
     * Session closes it and then tells the handler the client disconnected.
     */
    private enum CloseMode {
        None, Connection, Session
    };
    /**
     * Holds messages sent while no connection was available, in send order, until addConnection
     * drains them.
     */
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private final List<IoSession> connections = Collections.synchronizedList(new ArrayList<IoSession>());
    private final long sessionId;
    private final Protocol protocol;
    private final DisconnectedClientIoHandler handler;
    private final int maximumConnectionCount;
    private volatile SecurityTokens securityTokens;
    private volatile boolean notifyRegistryOnDisconnect = false;
    private volatile boolean closeSession = false;
    private ScheduledFuture<?> idleControlFuture;
    private volatile boolean loggedIn = false;
    private GatewayClientIdleMonitor monitor;

    public DisconnectedGatewayClient(long clientId, long sessionId,
            Protocol protocol, DisconnectedClientIoHandler handler,
            int maximumConnectionCount) {
        this.clientId = clientId;
        this.sessionId = sessionId;
        this.protocol = protocol;
        this.handler = handler;
        this.maximumConnectionCount = maximumConnectionCount;
    }

    private void enqueue(Message message) {
        try {
            messages.put(message);
            logger.debug("queued {}", message);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing unchecked, so code further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void send(Message message) {
        IoSession connection;
        // The check and the enqueue share a lock with addConnection's drain, so a message cannot
        // be queued just after a drain and be left behind.
        synchronized (connections) {
            connection = getConnection();
            if (null == connection) {
                enqueue(message);
                return;
            }
        }
        send(connection, message, closeMode());
    }

    private CloseMode closeMode() {
        return closeSession ? CloseMode.Session : CloseMode.Connection;
    }

    private void send(final IoSession connection, final Message message, final CloseMode closeMode) {
        logger.debug("writing {} via {}", message, connection);
        synchronized (connection) {
            final WriteFuture future = connection.write(message);
            // On completion, Session mode closes through close, which notifies the handler.
            // Otherwise the connection is closed in Connection mode, and a failed write drops the
            // connection and sends the message again, to another connection or to the queue.
            future.addListener(new IoFutureListener() {

                @Override
                public void operationComplete(final IoFuture future) {
                    logger.debug("operationComplete {} {}", future, closeMode);
                    if (closeMode == CloseMode.Session) {
                        synchronized (connection) {
                            close(connection);
                        }
                    } else {
                        if (closeMode == CloseMode.Connection) {
                            synchronized (connection) {
                                connection.close();
                            }
                        }
                        if (((WriteFuture)future).isWritten()) {
                            logger.debug("write complete - {}", message);
                        } else {
                            logger.debug("write failed, re-trying {}", message);
                            removeConnection(connection);
                            DisconnectedGatewayClient.this.send(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * The handler hears of the disconnect only once the close future completes.
     */
    private void close(final IoSession connection) {
        logger.debug("Will close connection {}", connection);
        connection.close().addListener(new IoFutureListener() {

            @Override
            public void operationComplete(IoFuture future) {
                handler.clientDisconnected(DisconnectedGatewayClient.this);
            }
        });
    }

    private IoSession getConnection() {
        synchronized (connections) {
            // Returns the earliest added connection still in the list, or null when the list is
            // empty.
            return connections.isEmpty() ? null : connections.get(0);
        }
    }

    public void addConnection(final IoSession session) {
        List<Message> messages = new ArrayList<Message>();
        boolean accepted;
        synchronized (connections) {
            // The accept check, greeting, add and drain run under one lock so that send cannot
            // slip a message in between them. Example: with maximumConnectionCount 1 and one
            // connection held, a second session is refused.
            accepted = connections.size() < maximumConnectionCount;
            if (accepted) {
                logger.debug("Adding connection {}", session);
                session.write(new InitializeStreamingResponse(true));
                connections.add(session);
                this.messages.drainTo(messages);
            }
        }
        if (accepted) {
            for (int i = 0; i < messages.size(); i++) {
                // Only the last drained message carries the close mode. Example: three queued
                // messages are written with None, None, then Connection, or Session after
                // sendAndClose. With nothing queued, the connection stays open after the greeting.
                boolean last = i == messages.size() - 1;
                send(session, messages.get(i), last ? closeMode() : CloseMode.None);
            }
        } else {
            logger.debug("Connections exist, closing... {} ", connections);
            // send a close
            session.write(new InitializeStreamingResponse(false)).addListener(new IoFutureListener() {

                @Override
                public void operationComplete(IoFuture future) {
                    if (closeSession) {
                        close(session);
                    } else {
                        session.close();
                    }
                }
            });
        }
    }

    public void removeConnection(IoSession session) {
        if (connections.remove(session)) {
            logger.debug("Removed connection {}", session);
        }
    }

    public boolean hasConnections() {
        return !connections.isEmpty();
    }

    @Override
    public void sendAndClose(Message message) {
        // The flag is set first so that closeMode() picks Session for this write, or for the last
        // message of the next flush if this one gets queued.
        closeSession = true;
        send(message);
    }

    @Override
    public long getClientId() {
        return clientId;
    }

    @Override
    public SecurityTokens getSecurityTokens() {
        return securityTokens;
    }

    @Override
    public void setSecurityTokens(SecurityTokens securityTokens) {
        this.securityTokens = securityTokens;
    }

    @Override
    public boolean isNotifyRegistryOnDisconnect() {
        return this.notifyRegistryOnDisconnect;
    }

    @Override
    public void setNotifyRegistryOnDisconnect(boolean notifyRegistryOnDisconnect) {
        this.notifyRegistryOnDisconnect = notifyRegistryOnDisconnect;
    }

    public void setIdleControlFuture(ScheduledFuture<?> idleControlFuture) {
        this.idleControlFuture = idleControlFuture;
    }

    @Override
    public void disconnected() {
        // Stops the idle control task without interrupting it, so setIdleControlFuture must have
        // been called before this.
        idleControlFuture.cancel(false);
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public ClientIOSession getClientIOSession() {
        throw new RuntimeException("Not Implemented on DisconnectedGatewayClient");
    }

    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public GatewayStatistics getStatistics() {
        if (logger.isDebugEnabled()) {
            logger.debug("getStatistics()");
        }
        // No traffic counters are kept here, so every count is zero.
        return new GatewayStatistics(0L,0L,0L, 0L);

    }

    @Override
    public void setLoggedIn(boolean value) {
        this.loggedIn = value;
        if (this.loggedIn) {
            monitor.cancel();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setGatewayClientIdleMonitor(GatewayClientIdleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public GatewayClientIdleMonitor getGatewayClientIdleMonitor() {
        return monitor;
    }
}
