package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;
import com.galvitix.electroserver5.client.events.EventDispatcher;
import com.galvitix.electroserver5.client.util.DhAesEncryptionContext;

/**
 * A live connection to a server over one transport. Subclasses open it, send framed bytes and
 * report what happens as ConnectionEvents: CONNECTION_ESTABLISHED or CONNECTION_FAILED after
 * connect(), DATA_RECEIVED per received frame, CONNECTION_CLOSED at the end.
 */
public abstract class Connection extends EventDispatcher<ConnectionEventType, ConnectionEvent> {

    /**
     * Outbound ids run 0 to 9999 and then start again at 0.
     */
    private static final int WRAP_POINT = 10000;
    private final AvailableConnection availableConnection;
    private volatile boolean connected;
    private boolean primaryCapable;
    private int connectionId;
    private DhAesEncryptionContext encryptionContext;
    private String serverVersion;
    /**
     * The login request goes out as 0; the server expects 1 for the first message after login.
     */
    private int outboundId = 0;

    public Connection(AvailableConnection availableConnection) {
        this.availableConnection = availableConnection;
    }

    public abstract void connect();

    /**
     * Sends one frame as EsEngine builds it: a 4-byte length, the flag byte, then the payload.
     */
    public abstract void send(byte[] data);

    public abstract void close();

    public String getHost() {
        return availableConnection.getHost();
    }

    public int getPort() {
        return availableConnection.getPort();
    }

    public String getLocalHost() {
        return availableConnection.getLocalHost();
    }

    public int getLocalPort() {
        return availableConnection.getLocalPort();
    }

    public String getServerId() {
        return availableConnection.getServerId();
    }

    public TransportType getTransportType() {
        return availableConnection.getTransport();
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Whether this connection can be the engine's default connection (TCP and HTTP can, UDP cannot).
     */
    public boolean isPrimaryCapable() {
        return primaryCapable;
    }

    public void setPrimaryCapable(boolean primaryCapable) {
        this.primaryCapable = primaryCapable;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    public DhAesEncryptionContext getEncryptionContext() {
        return encryptionContext;
    }

    public void setEncryptionContext(DhAesEncryptionContext encryptionContext) {
        this.encryptionContext = encryptionContext;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * Returns the id for the next outgoing message and advances it, from 9999 back to 0.
     */
    public synchronized int getNextOutboundId() {
        int id = outboundId;
        outboundId = (outboundId + 1) % WRAP_POINT;
        return id;
    }

    /**
     * Steps the next id back by one, never below 0, so the id of a refused login is used again.
     */
    public synchronized void decrementOutboundId() {
        if (outboundId > 0) {
            outboundId--;
        }
    }
}
