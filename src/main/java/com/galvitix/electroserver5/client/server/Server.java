package com.galvitix.electroserver5.client.server;

import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.connection.AvailableConnection;
import com.galvitix.electroserver5.client.connection.Connection;
import com.galvitix.electroserver5.client.connection.QueuedMessage;
import com.galvitix.electroserver5.client.connection.TransportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the state of knowledge about a single server in the network cluster.
 * A server has two kinds of connections: AvailableConnection and Connection.  An AvailableConnection
 * is information about a transport endpoint that is available on the server.  It is not necessarily
 * connected; it is simply data about an IP, port, transport type and some other
 * info to form a connection with the server. A "live" Connection represents an actual connection
 * to a server.
 *
 */
public class Server {
    private List<Connection> activeConnections = new ArrayList<Connection>();
    private List<AvailableConnection> availableConnections = new ArrayList<AvailableConnection>();
    private String serverId;
    private boolean connected;
    private int expectedMessageNumber = 0;
    private Map<Integer, QueuedMessage> queuedMessages = Collections.synchronizedMap(new HashMap<Integer, QueuedMessage>());
    private HashMap<TransportType, List<AvailableConnection>> availableConnectionsByType = new HashMap<TransportType, List<AvailableConnection>>();

    /**
     * Sole constructor.
     * @param serverId Name of the server.
     */
    public Server(String serverId) {
        this.serverId = serverId;
    }

    public void queueMessage(EsMessage message, Connection connection) {
        QueuedMessage qm = new QueuedMessage(message, connection);
        queuedMessages.put(qm.getMessage().getMessageNumber(), qm);
    }

    /**
     * Adds a live connection to a server.
     */
    public void addActiveConnection(Connection con) {
        activeConnections.add(con);
        connected = true;
    }

    /**
     * Removes a live connection from a server.
     */
    public void removeActiveConnection(Connection con) {
        activeConnections.remove(con);

        // Still connected while any live connection remains
        connected = activeConnections.size() > 0;
    }

    /**
     * Adds information about an available connection (not necessarily a live connection) to a server.
     */
    public void addAvailableConnection(AvailableConnection con) {
        con.setServerId(serverId);
        List<AvailableConnection> l = availableConnectionsByType.get(con.getTransport());
        if(l == null) {
            l = new ArrayList<AvailableConnection>();
            availableConnectionsByType.put(con.getTransport(), l);
        }
        l.add(con);

        availableConnections.add(con);
    }

    /**
     * Removes information about an available connection (not necessarily a live connection) from a server.
     */
    public void removeAvailableConnection(AvailableConnection con) {
        availableConnections.remove(con);
        List<AvailableConnection> l = availableConnectionsByType.get(con.getTransport());
        if(l != null) {
            l.remove(con);
        }
    }

    public List<AvailableConnection> getAvailableConnectionsByType(TransportType type) {
        List<AvailableConnection> l = availableConnectionsByType.get(type);
        if(l == null) {
            l = new ArrayList<AvailableConnection>();
            availableConnectionsByType.put(type, l);
        }

        return l;
    }

    public int getExpectedMessageNumber() {
        return expectedMessageNumber;
    }

    public void incrementExpectedMessageNumber() {
        int newNum = getExpectedMessageNumber() + 1;
        if(newNum == 10000) {
            newNum = 0;
        }

        setExpectedMessageNumber(newNum);
    }

    public void decrementExpectedMessageNumber() {
        int newNum = getExpectedMessageNumber() - 1;
        if(newNum < 0) {
            newNum = 0;
        }

        setExpectedMessageNumber(newNum);
    }

    public void resetExpectedMessageNumber() {
        setExpectedMessageNumber(0);
    }

    private void setExpectedMessageNumber(int expectedMessageNumber) {
        this.expectedMessageNumber = expectedMessageNumber;
    }

    /**
     * Returns the (live) Connection objects that represent all of the currently active
     * connections to the server.
     */
    public List<Connection> getActiveConnections() {
        return Collections.unmodifiableList(activeConnections);
    }

    /**
     * Returns information about all of the connections available on the server.
     */
    public List<AvailableConnection> getAvailableConnections() {
        return Collections.unmodifiableList(availableConnections);
    }

    /**
     * Returns the server's ID.
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * Returns a flag that indicates whether there is a LIVE connection to the server or not.
     */
    public boolean isConnected() {
        return connected;
    }

    public Map<Integer, QueuedMessage> getQueuedMessages() {
        return queuedMessages;
    }
}
