/*
 * Exchanges datagrams with the remote host through a locally bound UDP socket and is marked as not
 * primary-capable. connect resolves the remote address, binds the configured local address and
 * starts run. run reports the connection as established without any exchange with the server, then
 * turns each received datagram, minus its first 4 bytes, into a DATA_RECEIVED event. send
 * addresses each packet to the resolved host at getPort().
 */
package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdpConnection extends Connection implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(UdpConnection.class);
    private DatagramSocket socket;
    private boolean failed = false;
    private InetAddress remoteAddress;
    private int sessionKey;

    public UdpConnection(AvailableConnection availableConnection) {
        super(availableConnection);
        setPrimaryCapable(false);
    }

    @Override
    public void connect() {
        try {
            /**
             * Resolve the remote host
             */
            remoteAddress = InetAddress.getByName(getHost());

            /**
             * Bind the socket to the configured local address
             */
            InetSocketAddress localAddress = new InetSocketAddress(getLocalHost(), getLocalPort());

            // Created unbound so that the configured local address can be bound explicitly.
            socket = new DatagramSocket(null);
            socket.bind(localAddress);

            new Thread(this).start();
        } catch (IOException ioe) {
            log.error("Connection failed: IOException", ioe.getStackTrace());
            ioe.printStackTrace();
            connectionFailed();
        }
    }

    private void connectionFailed() {
        if (!failed) {
            failed = true;
            dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_FAILED, this));
        }
    }

    private void onClose() {
        setConnected(false);
        dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_CLOSED, this));
    }

    public void run() {
        try {
            setConnected(true);
            dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_ESTABLISHED, this));
            // 66,560 bytes exceeds the 65,507-byte limit of an IPv4 UDP payload.
            byte[] packetBuffer = new byte[65 * 1024];
            while (true) {
                // A fresh packet each time restores the full buffer length, since receive shrinks
                // a packet's length to the size of the datagram it got.
                DatagramPacket packet = new DatagramPacket(packetBuffer, packetBuffer.length);
                socket.receive(packet);
                // Example: a 10-byte datagram gives messageLength 6 and copies bytes 4 to 9; a
                // datagram shorter than 4 bytes is skipped.
                int messageLength = packet.getLength() - 4;
                if (messageLength < 0) {
                    continue;
                }
                byte[] data = new byte[messageLength];
                System.arraycopy(packetBuffer, 4, data, 0, messageLength);
                ConnectionEvent de = new ConnectionEvent(ConnectionEventType.DATA_RECEIVED, this);
                de.setData(data);
                dispatchEvent(de);
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return;
        }
    }

    @Override
    public void send(byte[] data) {
        try {
            DatagramPacket packet = new DatagramPacket(data, data.length, remoteAddress, getPort());
            socket.send(packet);
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void close() {
        // Closing the socket makes the blocked receive throw, and run's catch calls close again;
        // this check keeps CONNECTION_CLOSED to one dispatch.
        if (socket.isClosed()) {
            return;
        }
        socket.close();
        onClose();
    }

    public int getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(int sessionKey) {
        this.sessionKey = sessionKey;
    }
}
