/*
 * Runs one blocking TCP connection with its own reader thread. connect opens the socket and starts
 * run, which first skips a policy text ending in a zero byte, then reports the connection as
 * established and loops reading messages, each a 4-byte big-endian length followed by that many
 * bytes, into DATA_RECEIVED events. send writes on the caller's thread, and any read, write or
 * framing error ends in close.
 */
package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnection extends Connection implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(SocketConnection.class);
    private Socket socket;
    private boolean handledPolicyFile;
    private boolean failed = false;
    private DataInputStream in;
    private DataOutputStream out;

    public SocketConnection(AvailableConnection availableConnection) {
        super(availableConnection);
        setPrimaryCapable(true);
    }

    @Override
    public void connect() {
        try {
            socket = new Socket(getHost(), getPort());
            // A timeout of zero makes reads wait indefinitely for data.
            socket.setSoTimeout(0);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            new Thread(this).start();
        } catch (IOException ioe) {
            log.error("Connection failed: IOException", ioe);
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
            readCrossDomain();
            handledPolicyFile = true;
            setConnected(true);
            // CONNECTION_ESTABLISHED is sent only after the policy text has been consumed, so no
            // message can arrive before it.
            dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_ESTABLISHED, this));
            while (true) {
                int messageLength = in.readInt();
                byte[] data = readMessage(messageLength);
                ConnectionEvent de = new ConnectionEvent(ConnectionEventType.DATA_RECEIVED, this);
                de.setData(data);
                dispatchEvent(de);
            }
        } catch (Exception e) {
            close();
            return;
        }
    }

    private byte[] readMessage(int messageLength) throws IOException {
        if (messageLength < 0) {
            throw new IOException("Invalid message length: " + messageLength);
        }
        // Reads at most 4096 bytes at a time, so memory grows only as bytes actually arrive.
        // Example: length 10000 uses a 4096-byte chunk and loops until remaining reaches 0; length
        // 0 skips the loop and yields an empty array.
        int chunkSize = Math.min(messageLength, 4096);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = messageLength;
        while (remaining > 0) {
            int read = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (read == -1) {
                throw new EOFException();
            }
            bytes.write(chunk, 0, read);
            remaining -= read;
        }
        return bytes.toByteArray();
    }

    // Skips the policy file, which ends with a zero byte
    void readCrossDomain() throws Exception {
        while (true) {
            int val = in.read();
            if (val == 0) {
                return;
            }
            if (val == -1) {
                throw new EOFException();
            }
        }
    }

    @Override
    public void send(byte[] data) {
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void close() {
        // Closing the socket makes the blocked reader throw, and its catch calls close again; this
        // check stops CONNECTION_CLOSED from being sent twice.
        if (socket.isClosed()) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ioe) {
        }
        onClose();
    }
}
