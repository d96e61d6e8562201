package com.galvitix.electroserver5.client.events;

import com.galvitix.electroserver5.client.connection.Connection;

/**
 * What a Connection reports to its listeners: a change of state, or a block of received data.
 */
public class ConnectionEvent {

    public enum ConnectionEventType {
        DATA_RECEIVED, CONNECTION_ESTABLISHED, CONNECTION_CLOSED, CONNECTION_FAILED
    }

    private final ConnectionEventType type;
    private final Connection connection;
    private byte[] data;

    public ConnectionEvent(ConnectionEventType type, Connection connection) {
        this.type = type;
        this.connection = connection;
    }

    public ConnectionEventType getType() {
        return type;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The received frame, flag byte first; set only on DATA_RECEIVED.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
