/*
 * Runs one non-blocking TCP connection whose readiness is reported by the shared selector thread
 * in NioSocketConnectionProcessor, and turns the incoming byte stream into DATA_RECEIVED events.
 * connect opens and registers the channel, and the processor thread then calls handleConnectable
 * to finish the connection and handleReadable whenever bytes arrive. Incoming data starts with a
 * policy text ending in a zero byte, which is skipped, followed by messages that each carry a
 * 4-byte big-endian length prefix. The buffer, messageLength and the policy flag persist between
 * reads, so frames split across reads are put back together.
 */
package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NioSocketConnection extends Connection {

    private static final Logger log = LoggerFactory.getLogger(NioSocketConnection.class);
    /**
     * Shared by every instance and replaced once more than 1000 keys are registered on it;
     * channels already registered stay with the processor they joined.
     */
    private static NioSocketConnectionProcessor processor;
    private SocketChannel socket;
    private boolean handledPolicyFile;
    /**
     * Keeps CONNECTION_FAILED to one dispatch per instance.
     */
    private boolean failed = false;
    /**
     * Length of the frame whose body is still awaited, or -1 while the next 4-byte prefix has not
     * yet been read.
     */
    private int messageLength = -1;
    private ByteBuffer buf;

    public NioSocketConnection(AvailableConnection availableConnection) {
        super(availableConnection);
        setPrimaryCapable(true);
    }

    @Override
    public void connect() {
        try {
            synchronized (getClass()) {
                if (processor == null || processor.count() > 1000) {
                    processor = new NioSocketConnectionProcessor();
                }
            }
            buf = ByteBuffer.allocate(4096);
            socket = SocketChannel.open();
            socket.socket().setSoTimeout(0);
            // The channel is non-blocking, so connect can return before the handshake completes,
            // and handleConnectable finishes it later on the processor thread.
            socket.configureBlocking(false);
            socket.connect(new InetSocketAddress(getHost(), getPort()));
            processor.register(this, socket);
        } catch (IOException | UnresolvedAddressException ioe) {
            log.error("Connection failed: IOException", ioe);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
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

    public void handleConnectable() {
        try {
            if (!socket.isConnectionPending()) {
                return;
            }
            socket.finishConnect();
            setConnected(true);
            dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_ESTABLISHED, this));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            connectionFailed();
        }
    }

    public void handleReadable() {
        try {
            if (socket.read(buf) == -1) {
                close();
                return;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            close();
            return;
        }
        // Switches buf to reading the bytes just received plus any bytes kept by the previous
        // compact.
        buf.flip();
        // Skip the policy file, which ends with a zero byte
        if (!handledPolicyFile) {
            while (buf.hasRemaining()) {
                byte b = buf.get();
                if (b == 0) {
                    handledPolicyFile = true;
                    break;
                }
            }
        }
        while (buf.hasRemaining()) {
            if (messageLength == -1 && buf.remaining() >= 4) {
                // asIntBuffer reads big-endian from the current position without moving buf, hence
                // the explicit advance of 4.
                messageLength = buf.asIntBuffer().get();
                buf.position(buf.position() + 4);
                if (messageLength < 0) {
                    messageLength = -1;
                    buf.clear();
                    close();
                    return;
                }
            }
            // Example: remaining bytes 0,0,0,5 followed by 3 more bytes give messageLength 5;
            // since 3 < 5 the loop breaks, and compact keeps the 3 bytes for the next read while
            // messageLength stays 5.
            if (messageLength != -1 && buf.remaining() >= messageLength) {
                ConnectionEvent de = new ConnectionEvent(ConnectionEventType.DATA_RECEIVED, this);
                byte[] data = new byte[messageLength];
                buf.get(data);
                messageLength = -1;
                de.setData(data);
                dispatchEvent(de);
            } else {
                break;
            }
        }
        buf.compact();
        // A body larger than the buffer could never fit, so a buffer of exactly messageLength is
        // made; flip exposes the bytes kept by compact, and put copies them, leaving the new
        // buffer ready for writing. Example: length 10000 with capacity 4096 gives a 10000-byte
        // buffer.
        if (messageLength > buf.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(messageLength);
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
    }

    @Override
    public void send(byte[] data) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(data);
            // A non-blocking write may accept only part of the data, so it repeats until every
            // byte is written.
            while (buf.hasRemaining()) {
                socket.write(buf);
            }
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ioe) {
        }
        onClose();
    }
}
