package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.api.EsAggregatePluginMessageEvent;
import com.galvitix.electroserver5.client.api.EsConnectionAttemptResponse;
import com.galvitix.electroserver5.client.api.EsConnectionClosedEvent;
import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsDHInitiateKeyExchangeRequest;
import com.galvitix.electroserver5.client.api.EsDHSharedModulusRequest;
import com.galvitix.electroserver5.client.api.EsEncryptionStateChangeEvent;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsGenericErrorResponse;
import com.galvitix.electroserver5.client.api.EsLoginRequest;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPingRequest;
import com.galvitix.electroserver5.client.api.EsPingResponse;
import com.galvitix.electroserver5.client.api.EsPluginMessageEvent;
import com.galvitix.electroserver5.client.api.EsPluginRequest;
import com.galvitix.electroserver5.client.api.EsRegisterUDPConnectionRequest;
import com.galvitix.electroserver5.client.api.EsRegisterUDPConnectionResponse;
import com.galvitix.electroserver5.client.api.EsValidateAdditionalLoginRequest;
import com.galvitix.electroserver5.client.api.EsValidateAdditionalLoginResponse;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;
import com.galvitix.electroserver5.client.events.EventDispatcher;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.client.server.MessageTranslator;
import com.galvitix.electroserver5.client.server.Server;
import com.galvitix.electroserver5.client.util.DhAesEncryptionContext;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *
 * This is player for the translation of communications with the ElectroServer
 * server. Messages are dispatched outbound and inbound from this class.
 *
 * <code>EsMessageType</code> is a enum that holds the unique values for all of
 * the constants.
 *
 * The <code>Server</code> object is how we hold on to the configuration details
 * of the server you are connecting to. You can add multiple servers to this
 * engine. The actual connection details are held in the
 * <code>AvailableConnection</code> objects.
 *
 * @see EsMessageType
 * @see Server
 * @see AvailableConnection
 * @see MessageTranslator
 *
 *
 */
public class EsEngine extends EventDispatcher<EsMessageType, EsMessage> {

    private static final Logger log = LoggerFactory.getLogger(EsEngine.class);
    /**
     * Bit 0 of the frame's flag byte marks a deflated payload.
     */
    private static final int MESSAGE_FLAG_COMPRESSED = 1;
    private List<Server> servers;
    private HashMap<String, Server> serversById;
    private List<Connection> activeConnections;
    private Connection defaultConnection;
    private int connectionIds;
    private boolean connected;
    private List<AvailableConnection> connectionsToAttempt;
    private int connectionAttemptIndex;
    private HashMap<Integer, Connection> connectionsById;
    private String secret;
    private String userName;
    private boolean ignoreUnknownMessages;
    private int messageSizeCompressionThreshold;
    /**
     * UDP handshake state: 0 idle, 1 socket connecting, 2 port registration sent, 3 registered and
     * pinging until a ping response arrives.
     */
    private int udpConnectionPhase;
    private ConnectionEvent udpConnectionEvent;
    private Timer udpTimer;
    private TimerTask timeoutTimerListener;
    private TimerTask pingDelayTimerListener;
    private int udpPingDelay;
    private int udpConnectionTimeout;

    public EsEngine() {
        servers = new ArrayList<Server>();
        serversById = new HashMap<String, Server>();
        activeConnections = new ArrayList<Connection>();
        connectionsToAttempt = new ArrayList<AvailableConnection>();
        connectionAttemptIndex = 0;
        connectionsById = new HashMap<Integer, Connection>();
        // Default secret is the decimal text of a random double. It is replaced by any shared
        // secret sent in a login request.
        secret = Double.toString(new SecureRandom().nextDouble());
        ignoreUnknownMessages = false;
        // -1 means no compression until the server's connection response sets a threshold.
        messageSizeCompressionThreshold = -1;
        udpConnectionPhase = 0;

        // Both values are in milliseconds.
        udpPingDelay = 200;
        udpConnectionTimeout = 2000;

        addEventListener(EsMessageType.ValidateAdditionalLoginRequest, this, "onValidateAdditionalLoginRequest", EsValidateAdditionalLoginRequest.class);
        addEventListener(EsMessageType.LoginResponse, this, "onClientLoginResponse", EsLoginResponse.class);
        addEventListener(EsMessageType.RegisterUDPConnectionResponse, this, "onRegisterUDPConnectionResponse", EsRegisterUDPConnectionResponse.class);
    }

    /**
     * This property sets the encryption state for all of the active
     * connections.
     *
     * @param encryptionEnabled a <code>boolean</code> indicating if encryption
     * should be enabled or not.
     */
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        for (Connection con : activeConnections) {
            setEncryptionEnabled(encryptionEnabled, con);
        }
    }

    /**
     * This property sets the encryption state for the given connection.
     *
     * @param encryptionEnabled a <code>boolean</code> indicating if encryption
     * should be enabled or not.
     * @param con The <code>Connection</code> object to set encryption for.
     */
    public void setEncryptionEnabled(boolean encryptionEnabled, Connection con) {
        if (encryptionEnabled) {
            if (con.getEncryptionContext() == null) {
                // The context is created lazily on first enable. Disabling never creates one.
                con.setEncryptionContext(new DhAesEncryptionContext());
            }
            con.getEncryptionContext().setEnabled(true, this, con);
        } else {
            if (con.getEncryptionContext() != null) {
                con.getEncryptionContext().setEnabled(false, this, con);
            }
        }
    }

    /**
     * returns <code>true</code> if all of the connections have encryption
     * enabled, otherwise, it returns <code>false</code>.
     *
     * @return <code>boolean</code> indicating if encryption is enabled on all
     * active connection contexts.
     */
    public boolean isEncryptionEnabled() {
        // With no active connections this reports true.
        boolean enabled = true;
        for (Connection con : activeConnections) {
            if (con.getEncryptionContext() == null || !con.getEncryptionContext().isEncryptionEnabled()) {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * Returns a <code>boolean</code> indicating if encryption is enabled for
     * that connection
     *
     * @param con <code>Connection</code> to get encryption state for.
     * @return <code>boolean</code> indicating if encryption is enabled for the
     * connection.
     */
    public boolean isEncryptionEnabled(Connection con) {
        // Requires an encryption context on the connection. A connection that never had encryption
        // enabled makes this throw.
        return con.getEncryptionContext().isEncryptionEnabled();
    }

    /**
     * Starts the connection process(es). This method uses the list of
     * AvailableConnections from the different Server objects to attempt to
     * connect to the servers in order of addition.
     *
     * @see AvailableConnection
     *
     */
    public void connect(Server server, AvailableConnection availableConnection) {
        connectionAttemptIndex = 0;
        connectionsToAttempt.clear();
        if (availableConnection != null) {

            connectionsToAttempt.add(availableConnection);

        } else if (server != null) {
            connectionsToAttempt.addAll(server.getAvailableConnections());

        } else {
            // no server given: try the connections of all servers
            for (Server s : servers) {
                connectionsToAttempt.addAll(s.getAvailableConnections());
            }
        }

        // Before any connection exists only TCP and HTTP candidates are kept. A UDP connection
        // registers its port through the default connection, which must already be up.
        if (!connected) {
            pruneConnectionsToAttempt();
        }
        attemptNextConnection();
    }

    /**
     * Returns the connection with the id you pass to it.
     *
     *
     * @param id the <code>int</code> representation of the connectionId of the
     * connection you are interested in.
     *
     * @return <code>Connection</code> associated with the passed in
     * <code>int id</code>.
     */
    public Connection getConnectionById(int id) {
        return connectionsById.get(id);
    }

    /**
     * Adds the <code>Server</code> passed in. Servers can be added prior to
     * engine startup or anytime during runtime.
     *
     * @param server the <code>Server</code> you want to add to the engine.
     *
     */
    public void addServer(Server server) {
        serversById.put(server.getServerId(), server);
        servers.add(server);
    }

    /**
     * Removes the server passed in, which can be done anytime.
     *
     * @param server the <code>Server</code> you want to remove
     */
    public void removeServer(Server server) {
        serversById.remove(server.getServerId());
        servers.remove(server);
    }

    /**
     * This method is used to close all connections that are associated with
     * this engine.
     */
    public void close() {
        // Iterates a copy because closing a connection can remove it from activeConnections
        // through onConnectionClosed.
        for (Connection con : new ArrayList<Connection>(activeConnections)) {
            con.close();
        }
    }

    /**
     * Traverses the message and serializes the data to send it out over the
     * wire.
     *
     * @param message the <code>EsMessage</code> you wish to send.
     *
     */
    public void send(EsMessage message) {
        send(message, null);
    }

    /**
     * Traverses the message and serializes the data to send it out over the
     * wire.
     *
     * @param message the <code>EsMessage</code> you wish to send.
     * @param con the <code>Connection</code> you wish to send the message
     * across.
     *
     */
    public void send(EsMessage message, Connection con) {
        if (con == null) {
            con = defaultConnection;
        }
        // Login requests are changed in place. A shared secret on the request replaces the
        // engine's secret, and the client type and version are stamped on.
        if (message instanceof EsLoginRequest) {
            EsLoginRequest lr = (EsLoginRequest) message;
            if (lr.getSharedSecret() != null) {
                secret = lr.getSharedSecret();
            }
            lr.setClientType("Java");
            lr.setClientVersion("5.4.1");
        }

        if (con != null) {
            int outboundId = -1;
            // Key exchange and encryption state messages are sent with id -1 and do not advance
            // the connection's outbound id.
            if (message instanceof EsDHInitiateKeyExchangeRequest) {
                // key exchange messages carry no outbound id
            } else if (message instanceof EsDHSharedModulusRequest) {
                // key exchange messages carry no outbound id
            } else if (message instanceof EsEncryptionStateChangeEvent) {
                // encryption state changes carry no outbound id
            } else {
                // UDP messages carry the connection's session key instead of an outbound id, so
                // their id stays -1. Only TCP and HTTP sends consume an outbound id.
                if (con instanceof UdpConnection) {
                    UdpConnection ucTmp = (UdpConnection) con;
                    int sessionKey = ucTmp.getSessionKey();
                    if (message instanceof EsPingRequest) {
                        ((EsPingRequest) message).setSessionKey(sessionKey);
                    } else if (message instanceof EsPluginRequest) {
                        ((EsPluginRequest) message).setSessionKey(sessionKey);
                    }
                } else {
                    outboundId = con.getNextOutboundId();
                }
            }

            if (log.isDebugEnabled()) {
                // login requests hold credentials, so only their type is logged
                log.debug(String.format("[Sending [%d](%d) --> %s]", con.getConnectionId(), outboundId,
                        message instanceof EsLoginRequest ? message.getMessageType().name() : message.toThrift().toString()));
            }
            // The context sees the message object before it is serialized. The serialized bytes
            // are encrypted further down.
            if (con.getEncryptionContext() != null) {
                con.getEncryptionContext().handleOutgoingMessage(message, this, con);
            }
            try {
                byte[] b = MessageTranslator.toByteArray(message, outboundId);

                byte flags = 0;

                // compress if needed
                if (messageSizeCompressionThreshold != -1) {
                    // A threshold of -1 turns compression off and 0 compresses every message.
                    // Otherwise a message is compressed when its length reaches the threshold, so
                    // with 1024 a 1024-byte message is compressed.
                    if (messageSizeCompressionThreshold == 0 || b.length >= messageSizeCompressionThreshold) {
                        flags |= MESSAGE_FLAG_COMPRESSED;
                        Deflater d = new Deflater();
                        d.setInput(b);
                        d.finish();
                        ByteArrayOutputStream bo = new ByteArrayOutputStream();
                        byte[] buf = new byte[512];
                        int len = 0;
                        while ((len = d.deflate(buf)) > 0) {
                            bo.write(buf, 0, len);
                        }
                        d.end();
                        log.debug("[Compressed message from {} to {}", b.length, bo.size());
                        b = bo.toByteArray();
                    }

                }

                // Bytes are encrypted after compression, so the receiving side must decrypt before
                // it inflates, as onDataReceived does.
                if (con.getEncryptionContext() != null) {
                    con.getEncryptionContext().encryptOutgoingMessage(b);
                }
                // The outgoing frame is a 4-byte big-endian length, then one flag byte, then the
                // payload. The length counts the flag byte but not itself. A 10-byte payload gives
                // a 15-byte frame with prefix 00 00 00 0B.
                byte[] compact = new byte[5 + b.length];

                System.arraycopy(intToBytes(b.length + 1), 0, compact, 0, 4);

                // message flag
                compact[4] = flags;

                System.arraycopy(b, 0, compact, 5, b.length);
                con.send(compact);
            } catch (Exception e) {
                con.close();

            }
        } else {
            // An Error rather than an Exception, thrown when no connection was given and no
            // default connection exists.
            throw new Error("A connection needs to be made before messages can be sent");
        }
    }

    /**
     * Big-endian, most significant byte first. 300 becomes 00 00 01 2C.
     */
    private byte[] intToBytes(final int i) {
        byte[] b = new byte[4];
        b[0] = (byte) ((i >> 24) & 0xFF);
        b[1] = (byte) ((i >> 16) & 0xFF);
        b[2] = (byte) ((i >> 8) & 0xFF);
        b[3] = (byte) ((i >> 0) & 0xFF);
        return b;
    }

    /**
     * Returns the <code>Server</code> object associated with the serverId
     * provided.
     *
     * @param serverId
     *
     * @return <code>Server</code> associated with the <code>String
     * serverId</code> param.
     */
    public Server getServerById(String serverId) {
        return serversById.get(serverId);
    }

    /**
     * Allows you to set the list of servers for this engine. This will override
     * any <code>Servers</code> you add with the <code>addServer</code> method.
     *
     * @param servers <code>List</code> of <code>Server</code> objects to be
     * used by the engine.
     */
    public void setServers(List<Server> servers) {
        // The given list is kept as is, not copied, so later addServer and removeServer calls
        // change the caller's list too.
        this.servers = servers;
        this.serversById.clear();
        for (Server server : servers) {
            this.serversById.put(server.getServerId(), server);
        }
    }

    /**
     * Returns an unmodifiable view of the <code>Servers</code> for this
     * engine.
     *
     * @return an unmodifiable <code>List</code> of
     * <code>Server</code> objects in this engine.
     */
    public List<Server> getServers() {
        return Collections.unmodifiableList(servers);
    }

    /**
     * This property determines if the engine will throw an exception when
     * unknown messages come in from the server.
     *
     * @param ignoreUnknownMessages
     */
    public void setIgnoreUnknownMessages(boolean ignoreUnknownMessages) {
        this.ignoreUnknownMessages = ignoreUnknownMessages;
    }

    /**
     * Returns a <code>boolean</code> showing weather the engine will throw an
     * exception when unknown messages come across the wire.
     *
     * @return <code>boolean</code> based on the state of the engine.
     */
    public boolean isIgnoreUnknownMessages() {
        return ignoreUnknownMessages;
    }

    /**
     * Shows the state of the engine's connection(s).
     *
     * @return <code>boolean</code> showing if there is an active connection.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns a <code>List</code> of <code>AvailableConnection</code> objects
     * which will be used for connecting to the servers.
     *
     * @return <code>List</code> of <code>AvailableConnection</code> objects.
     */
    public List<AvailableConnection> getConnectionsToAttempt() {
        return Collections.unmodifiableList(connectionsToAttempt);
    }

    /**
     * Returns an <code>int</code> representing the position of the next
     * connection attempt in the list of connections to attempt.
     *
     * @return an <code>int</code> representation of the index number of the
     * next connection attempt.
     */
    public int getConnectionAttemptIndex() {
        return connectionAttemptIndex;
    }

    /**
     * Returns a <code>List</code> of active <code>Connection</code> objects.
     *
     * @return an unmodifiable <code>List</code> of
     * <code>Connection</code> objects in this engine.
     */
    public List<Connection> getActiveConnections() {
        return Collections.unmodifiableList(activeConnections);
    }

    /**
     * Returns the timeout for the UDP connection attempt.
     *
     * @return <code>int</code> representing the timeout for UDP
     */
    public int getUdpConnectionTimeout() {
        return udpConnectionTimeout;
    }

    /**
     * This property sets the time (milliseconds) after which a UDP connection
     * attempt fails.
     *
     * @param udpConnectionTimeout
     */
    public void setUdpConnectionTimeout(int udpConnectionTimeout) {
        this.udpConnectionTimeout = udpConnectionTimeout;
    }

    /**
     * This property returns the delay (milliseconds) for UDP pings. The default
     * is 200, meaning that a ping will go out every 200 milliseconds.
     *
     * @return <code>int</code> representing the delay for UDP pings
     */
    public int getUdpPingDelay() {
        return udpPingDelay;
    }

    /**
     * This property sets the delay (milliseconds) for UDP pings. The default
     * is 200, meaning that a ping will go out every 200 milliseconds.
     *
     * @param udpPingDelay
     */
    public void setUdpPingDelay(int udpPingDelay) {
        this.udpPingDelay = udpPingDelay;
    }

    /*
     =====================================
     PRIVATE METHODS
     =====================================
     */
    private void pruneConnectionsToAttempt() {
        Iterator<AvailableConnection> i = connectionsToAttempt.iterator();
        while (i.hasNext()) {
            AvailableConnection con = i.next();
            if (con.getTransport() != TransportType.BinaryTCP && con.getTransport() != TransportType.BinaryHTTP) {
                i.remove();
            }
        }
    }

    private void attemptNextConnection() {
        // The index must be inside connectionsToAttempt. Calling connect with no candidates throws
        // here, because the list is empty.
        Connection con = getNewConnection(connectionsToAttempt.get(connectionAttemptIndex));
        log.debug(String.format("[Attempting %s connection. Host: %s, Port: %d]", con.getTransportType().name(), con.getHost(), con.getPort()));
        connectionsById.put(con.getConnectionId(), con);

        if (con instanceof UdpConnection) {
            udpConnectionPhase = 1;
        }
        con.addEventListener(ConnectionEventType.DATA_RECEIVED, this, "onDataReceived", ConnectionEvent.class);
        con.addEventListener(ConnectionEventType.CONNECTION_ESTABLISHED, this, "onConnectionEstablished", ConnectionEvent.class);
        con.addEventListener(ConnectionEventType.CONNECTION_CLOSED, this, "onConnectionClosed", ConnectionEvent.class);
        con.addEventListener(ConnectionEventType.CONNECTION_FAILED, this, "onConnectionFailed", ConnectionEvent.class);
        // The index is advanced before connect(), so a failure reported during connect() already
        // moves on to the next candidate.
        connectionAttemptIndex++;
        con.connect();
    }

    private Connection getNewConnection(AvailableConnection availableConnection) {
        Connection con = null;
        switch (availableConnection.getTransport()) {
            case BinaryHTTP:
                con = new HttpConnection(availableConnection);
                break;
            case BinaryTCP:
                // The es.client.useNonBlockingSocket system property chooses the non-blocking
                // socket for TCP.
                if (Boolean.getBoolean("es.client.useNonBlockingSocket")) {
                    con = new NioSocketConnection(availableConnection);
                } else {
                    con = new SocketConnection(availableConnection);
                }
                break;
            case BinaryUDP:
                con = new UdpConnection(availableConnection);
                break;
        }
        // Connection ids are handed out in sequence from 0 for the life of this engine.
        con.setConnectionId(connectionIds++);
        return con;

    }

    private void registerUDPPortWithServer() {
        udpConnectionPhase = 2;
        EsRegisterUDPConnectionRequest rudp = new EsRegisterUDPConnectionRequest();
        rudp.setPort(((UdpConnection) udpConnectionEvent.getConnection()).getLocalPort());
        // Sent without a connection, so it goes over the default connection. If there is none,
        // send throws an Error.
        send(rudp);

    }

    public void onRegisterUDPConnectionResponse(EsRegisterUDPConnectionResponse e) {
        if (udpConnectionPhase == 2) {
            if (e.isSuccessful()) {
                udpConnectionPhase = 3;
                ((UdpConnection) udpConnectionEvent.getConnection()).setSessionKey(e.getSessionKey());
                udpTimer = new Timer("UDP Timer");
                timeoutTimerListener = new TimerTask() {

                    @Override
                    public void run() {
                        udpTimedout();
                    }
                };
                pingDelayTimerListener = new TimerTask() {
                    @Override
                    public void run() {
                        sendUdpPing();
                    }
                };
                // Timeout and pings share one timer thread. The first ping goes out at once and
                // then one every udpPingDelay ms, until the timeout fires or cleanUdpPhases
                // cancels the timer.
                udpTimer.schedule(timeoutTimerListener, udpConnectionTimeout);
                udpTimer.scheduleAtFixedRate(pingDelayTimerListener, udpPingDelay, udpPingDelay);
                sendUdpPing();
            } else {
                udpConnectionFailed();
            }
        }

    }

    private synchronized void udpTimedout() {
        if (udpConnectionPhase == 3) {
            udpConnectionFailed();
        }
    }

    private void sendUdpPing() {
        EsPingRequest pr = new EsPingRequest();
        // Every handshake ping uses the same request id.
        pr.setPingRequestId(1);
        send(pr, udpConnectionEvent.getConnection());
    }

    private void udpConnectionFailed() {
        cleanUdpPhases();

        Connection udpCon = udpConnectionEvent.getConnection();
        handleFailedConnection(udpCon);
        udpCon.close();
    }

    private void onConnectionEstablished(ConnectionEvent e) {
        // A UDP connection in phase 1 is not activated yet. Its event is held until the register
        // and ping handshake completes.
        if (e.getConnection() instanceof UdpConnection && udpConnectionPhase == 1) {
            udpConnectionEvent = e;
            registerUDPPortWithServer();
        } else {
            Connection con = e.getConnection();
            log.debug(String.format("[Connection established. Type: %s]", con.getTransportType().name()));
            activeConnections.add(con);
            // The connection's server must still be registered, or this lookup yields null and the
            // call fails.
            serversById.get(con.getServerId()).addActiveConnection(con);
            if (defaultConnection == null) {
                defaultConnection = con;
            }
            connected = true;

            EsConnectionAttemptResponse ca = new EsConnectionAttemptResponse();
            ca.setSuccessful(true);
            ca.setConnectionId(con.getConnectionId());
            dispatchEvent(ca);

            if (con instanceof RtmpConnection) {
                EsConnectionResponse cre = new EsConnectionResponse();
                cre.setSuccessful(true);
                dispatchEvent(cre);
            }
        }
    }

    private void onConnectionFailed(ConnectionEvent e) {
        Connection con = e.getConnection();
        handleFailedConnection(con);
    }

    private void handleFailedConnection(Connection con) {
        cleanConnectionListeners(con);
        log.debug(String.format("[Connection attempt failed. Type: %s]", con.getTransportType().name()));
        EsConnectionAttemptResponse ca = new EsConnectionAttemptResponse();
        ca.setSuccessful(false);
        ca.setConnectionId(con.getConnectionId());
        ca.setError(EsErrorType.ConnectionFailed);
        dispatchEvent(ca);

        // Failover tries the next candidate. Once all are used, an overall failed
        // EsConnectionResponse goes out only if no connection was ever made.
        if (connectionAttemptIndex < connectionsToAttempt.size()) {
            attemptNextConnection();

        } else if (!connected) {
            log.debug(String.format("[Connection failed.]"));
            EsConnectionResponse crm = new EsConnectionResponse();
            crm.setSuccessful(false);
            crm.setError(EsErrorType.ConnectionFailed);
            dispatchEvent(crm);
        }

    }

    private void cleanConnectionListeners(Connection con) {
        con.removeEventListener(ConnectionEventType.DATA_RECEIVED, this, "onDataReceived");
        con.removeEventListener(ConnectionEventType.CONNECTION_ESTABLISHED, this, "onConnectionEstablished");
        con.removeEventListener(ConnectionEventType.CONNECTION_CLOSED, this, "onConnectionClosed");
        con.removeEventListener(ConnectionEventType.CONNECTION_FAILED, this, "onConnectionFailed");
    }

    private void onConnectionClosed(ConnectionEvent e) {
        Connection con = e.getConnection();
        Iterator<Connection> i = activeConnections.iterator();
        while (i.hasNext()) {
            Connection c = i.next();
            if (c == con) {
                cleanConnectionListeners(con);
                serversById.get(con.getServerId()).removeActiveConnection(con);
                i.remove();
                break;
            }
        }
        // if primary is being closed, deactivate
        if (con == defaultConnection) {
            connected = false;
            defaultConnection = null;
            // try to make another connection primary
            for (Connection ncon : activeConnections) {
                if (ncon.isPrimaryCapable()) {
                    defaultConnection = ncon;
                    connected = true;
                    break;
                }
            }
        }
        if (!connected) {
            close();
        }
        // The closed event is dispatched last, after the active list and default connection have
        // been updated.
        EsConnectionClosedEvent cce = new EsConnectionClosedEvent();
        cce.setConnectionId(con.getConnectionId());
        dispatchEvent(cce);
    }

    private void onDataReceived(ConnectionEvent e) {
        try {

            byte[] incomingData = e.getData();
            Connection connection = e.getConnection();

            // message flags
            byte messageFlags = incomingData[0];

            // The first byte is the flag byte and everything after it is the payload. It is
            // stripped before decryption, mirroring the send side.
            byte[] tempData = new byte[incomingData.length - 1];
            System.arraycopy(incomingData, 1, tempData, 0, tempData.length);
            incomingData = tempData;
            if (connection.getEncryptionContext() != null) {
                connection.getEncryptionContext().decryptIncomingMessage(incomingData);
            }

            if ((messageFlags & MESSAGE_FLAG_COMPRESSED) != 0) {
                Inflater decompresser = new Inflater();
                decompresser.setInput(incomingData);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] b = new byte[512];
                int len = 0;
                try {
                    while ((len = decompresser.inflate(b)) > 0) {
                        bo.write(b, 0, len);
                    }
                } finally {
                    decompresser.end();
                }
                if (log.isDebugEnabled()) {
                    log.debug("Message decompressed from {} to {}", incomingData.length, bo.size());
                }
                incomingData = bo.toByteArray();
            }

            EsMessage message = MessageTranslator.toEsMessage(incomingData);

            checkMessageOrder(message, connection);
        } catch (Exception ex) {
            e.getConnection().close();
        }


    }

    @SuppressWarnings(value = "unchecked")
    private void checkMessageOrder(EsMessage message, Connection con) {
        Server server = serversById.get(con.getServerId());

        if (message instanceof EsLoginResponse && !((EsLoginResponse) message).isSuccessful()) {
            // This reset runs before the ordering check, so the failed login response is compared
            // against the reset number and not the old one.
            server.resetExpectedMessageNumber();
        }

        // messages arriving ahead of the expected number are queued until their turn
        if (message.getMessageNumber() != -1 && message.getMessageNumber() > server.getExpectedMessageNumber()) {
            if (log.isDebugEnabled()) {
                log.debug(String.format("[Queuing --> %d %d %s]", con.getConnectionId(), message.getMessageNumber(), message.toThrift().toString()));
            }
            server.queueMessage(message, con);

        } else {
            processMessage(message, con);

            QueuedMessage qm = null;
            // Drains queued messages while the next expected number is present. With 5 expected
            // and 7 queued, arrival of 6 processes 6 and then 7, leaving 8 expected. A gap stops
            // the drain.
            while ((qm = server.getQueuedMessages().remove(Integer.valueOf(server.getExpectedMessageNumber()))) != null) {
                message = qm.getMessage();
                con = qm.getConnection();
                processMessage(message, con);
            }
        }
    }

    private void processMessage(EsMessage message, Connection con) {
        if (log.isDebugEnabled()) {
            log.debug(String.format("[Receive [%d](%d) --> %s]",
                    con.getConnectionId(),
                    message.getMessageNumber(),
                    message.getMessageType() == EsMessageType.Unknown ? "" : message.toThrift().toString()));
        }
        Server server = serversById.get(con.getServerId());
        // Pre-processing runs before the counter moves, so events expanded from an aggregate are
        // dispatched before the aggregate itself.
        preProcessMessage(message, con, server);
        if (message.getMessageNumber() != -1) {
            server.incrementExpectedMessageNumber();
        }

        if (EsMessageType.Unknown == message.getMessageType()) {
            if (!ignoreUnknownMessages) {
                log.error("Unknown message received: " + message.toString());
                // This exception is caught in onDataReceived, so an unknown message closes the
                // connection unless ignoreUnknownMessages is set.
                throw new RuntimeException("Unknown message received: " + message.toString());
            }
        } else {
            dispatchEvent(message);
        }
    }

    private void preProcessMessage(EsMessage message, Connection connection, Server server) {
        if (message instanceof EsGenericErrorResponse) {
            log.debug(String.format("GenericErrorResponse [%s]", ((EsGenericErrorResponse) message).getErrorType().name()));
        }

        if (connection.getEncryptionContext() != null) {
            connection.getEncryptionContext().handleIncomingMessage(message, this, connection);
        }
        if (message instanceof EsConnectionResponse) {
            EsConnectionResponse r = (EsConnectionResponse) message;
            if (r.getProtocolConfiguration() != null) {
                // The threshold comes from the server's protocol configuration and then applies to
                // everything this engine sends, on every connection.
                messageSizeCompressionThreshold = r.getProtocolConfiguration().getMessageCompressionThreshold();
            }
            connection.setServerVersion(r.getServerVersion());

        }

        /* aggregate plugin messages* */
        if (message instanceof EsAggregatePluginMessageEvent) {
            EsAggregatePluginMessageEvent ev = (EsAggregatePluginMessageEvent) message;
            for (EsObjectRO esob : ev.getEsObjects()) {
                EsPluginMessageEvent pme = new EsPluginMessageEvent();
                // A negative origin room id marks a zone-level plugin.
                pme.setRoomLevelPlugin(ev.getOriginRoomId() >= 0);
                pme.setPluginName(ev.getPluginName());
                pme.setOriginRoomId(ev.getOriginRoomId());
                pme.setOriginZoneId(ev.getOriginZoneId());
                EsObject parameters = new EsObject();
                parameters.addAll(esob);
                pme.setParameters(parameters);
                processMessage(pme, connection);
                // processMessage advances the expected number for each message whose number is not
                // -1. Stepping it back after each expanded event keeps the sequence counted by the
                // aggregate alone.
                server.decrementExpectedMessageNumber();
            }

        }
        /*
         * UDP Handshake complete!
         */
        if (message instanceof EsPingResponse && udpConnectionPhase == 3) {
            if (connection instanceof UdpConnection) {
                udpHandshakeComplete();
            }
        }

        if (message instanceof EsLoginResponse) {
            EsLoginResponse lr = (EsLoginResponse) message;
            if (!lr.isSuccessful()) {
                // Steps the outbound id back after a failed login, so the number the failed
                // request used is not lost from the sequence.
                connection.decrementOutboundId();
            }
        }



    }

    private synchronized void udpHandshakeComplete() {
        if (udpConnectionPhase != 3) {
            return;
        }
        onConnectionEstablished(udpConnectionEvent);
        cleanUdpPhases();

    }

    private void cleanUdpPhases() {
        udpConnectionPhase = 0;
        if (udpTimer != null) {
            udpTimer.cancel();
            udpTimer = null;
        }
    }

    private void onClientLoginResponse(EsLoginResponse e) {
        userName = e.getUserName();
    }

    private void onValidateAdditionalLoginRequest(EsValidateAdditionalLoginRequest e) {
        // The server asks whether this engine sent the secret of an additional login.
        EsValidateAdditionalLoginResponse r = new EsValidateAdditionalLoginResponse();
        r.setSecret(e.getSecret());
        r.setApproved(secret.equals(e.getSecret()));
        send(r);
    }
}
