package com.galvitix.electroserver5.client.connection;

import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.events.ConnectionEvent;
import com.galvitix.electroserver5.client.events.ConnectionEvent.ConnectionEventType;
import com.galvitix.electroserver5.client.server.MessageTranslator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BinaryHTTP: the binary protocol tunnelled through the server's HTTP listener.
 *
 * POST /connect/binary opens a session; its response carries the connection response, whose hash
 * id names the session from then on. Every later request goes to /s/&lt;hashId&gt;: an empty body
 * polls, a body carries outgoing messages. The server holds each request open until it has a
 * message to deliver, answers 200 with a streaming body of frames and then closes. One poll is
 * kept outstanding at all times, and every response is read on its own thread.
 *
 * The tunnel's frames are a 4-byte length and the payload, without the flag byte of the TCP
 * frames, so the flag byte is dropped on send (inflating a deflated payload) and a zero flag byte
 * is put back on receive.
 */
public class HttpConnection extends Connection {

    private static final Logger log = LoggerFactory.getLogger(HttpConnection.class);
    private static final int MESSAGE_FLAG_COMPRESSED = 1;
    /**
     * How long a request may wait for its status line, and the connect request for the
     * connection response, in milliseconds. A refusing server can leave the connect request open.
     */
    private static final int RESPONSE_TIMEOUT = 30000;
    /**
     * Pause after a poll that brought nothing, which happens when the server already holds its
     * maximum of requests for this session.
     */
    private static final long EMPTY_POLL_DELAY = 100;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final ExecutorService readers = Executors.newCachedThreadPool();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final Object receiveLock = new Object();
    private volatile String sessionPath;
    private volatile boolean closed;
    private boolean failed;

    public HttpConnection(AvailableConnection availableConnection) {
        super(availableConnection);
        setPrimaryCapable(true);
    }

    @Override
    public void connect() {
        readers.execute(new Runnable() {
            public void run() {
                openSession();
            }
        });
    }

    private void openSession() {
        try {
            Socket socket = new Socket(getHost(), getPort());
            DataInputStream in = request(socket, "/connect/binary", new byte[0]);
            socket.setSoTimeout(RESPONSE_TIMEOUT);
            byte[] payload = readFrame(in);
            if (payload == null) {
                throw new EOFException("No connection response");
            }
            EsMessage message = MessageTranslator.toEsMessage(payload);
            if (!(message instanceof EsConnectionResponse)) {
                throw new IOException("Expected a connection response, got " + message.getMessageType());
            }
            EsConnectionResponse response = (EsConnectionResponse) message;
            sessionPath = "/s/" + response.getHashId();
            socket.setSoTimeout(0);
            setConnected(true);
            dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_ESTABLISHED, this));
            receive(payload);
            drain(socket, in);
            if (response.isSuccessful()) {
                poll();
            }
        } catch (Exception e) {
            log.debug("HTTP connection failed", e);
            if (sessionPath == null) {
                connectionFailed();
            } else {
                close();
            }
        }
    }

    /**
     * Keeps one empty request outstanding for the server to answer with messages, until closed.
     */
    private void poll() throws IOException {
        while (!closed) {
            Socket socket = new Socket(getHost(), getPort());
            if (drain(socket, request(socket, sessionPath, new byte[0])) == 0 && !closed) {
                try {
                    Thread.sleep(EMPTY_POLL_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Sends on a single thread, in order: each request is written and its status line read before
     * the next goes out; the rest of the response is read on a reader thread.
     */
    @Override
    public void send(byte[] data) {
        final byte[] body;
        try {
            body = toTunnelFrame(data);
        } catch (IOException e) {
            log.error("Cannot send", e);
            return;
        }
        try {
            sender.execute(new Runnable() {
                public void run() {
                    try {
                        final Socket socket = new Socket(getHost(), getPort());
                        final DataInputStream in = request(socket, sessionPath, body);
                        readers.execute(new Runnable() {
                            public void run() {
                                try {
                                    drain(socket, in);
                                } catch (IOException e) {
                                    close();
                                }
                            }
                        });
                    } catch (IOException e) {
                        close();
                    }
                }
            });
        } catch (RuntimeException e) {
            // rejected after close
            log.debug("Send after close ignored");
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        sender.shutdown();
        readers.shutdown();
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        setConnected(false);
        dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_CLOSED, this));
    }

    private void connectionFailed() {
        synchronized (this) {
            if (failed) {
                return;
            }
            failed = true;
            closed = true;
        }
        sender.shutdown();
        readers.shutdown();
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        sockets.clear();
        dispatchEvent(new ConnectionEvent(ConnectionEventType.CONNECTION_FAILED, this));
    }

    /**
     * Writes a POST with the given body and reads the response up to its body. Anything but 200
     * (404 once the server has dropped the session) is an IOException.
     */
    private DataInputStream request(Socket socket, String path, byte[] body) throws IOException {
        sockets.add(socket);
        socket.setSoTimeout(RESPONSE_TIMEOUT);
        if (closed) {
            socket.close();
            throw new IOException("Connection closed");
        }
        String head = "POST " + path + " HTTP/1.0\r\n"
                + "Host: " + getHost() + ":" + getPort() + "\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Length: " + body.length + "\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        String status = readLine(in);
        if (!status.matches("HTTP/1\\.[01] 200( .*)?")) {
            throw new IOException("HTTP tunnel answered " + status);
        }
        while (readLine(in).length() > 0) {
            // headers are not needed
        }
        socket.setSoTimeout(0);
        return in;
    }

    /**
     * Reads frames until the server closes the response, passing each on. Returns the count.
     */
    private int drain(Socket socket, DataInputStream in) throws IOException {
        int count = 0;
        try {
            byte[] payload;
            while ((payload = readFrame(in)) != null) {
                receive(payload);
                count++;
            }
        } finally {
            sockets.remove(socket);
            socket.close();
        }
        return count;
    }

    /**
     * One frame's payload, or null at the end of the response.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length < 0) {
            throw new IOException("Invalid message length: " + length);
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        return payload;
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new EOFException("HTTP response ended early");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }

    /**
     * Hands a payload to the listeners with a zero flag byte in front, one payload at a time
     * whatever thread read it.
     */
    private void receive(byte[] payload) {
        byte[] data = new byte[payload.length + 1];
        System.arraycopy(payload, 0, data, 1, payload.length);
        ConnectionEvent event = new ConnectionEvent(ConnectionEventType.DATA_RECEIVED, this);
        event.setData(data);
        synchronized (receiveLock) {
            if (!closed) {
                dispatchEvent(event);
            }
        }
    }

    /**
     * Turns an engine frame (length, flag byte, payload) into a tunnel frame (length, payload).
     */
    private static byte[] toTunnelFrame(byte[] data) throws IOException {
        byte[] payload = new byte[data.length - 5];
        System.arraycopy(data, 5, payload, 0, payload.length);
        if ((data[4] & MESSAGE_FLAG_COMPRESSED) != 0) {
            Inflater inflater = new Inflater();
            inflater.setInput(payload);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            try {
                int len;
                while ((len = inflater.inflate(buf)) > 0) {
                    bo.write(buf, 0, len);
                }
            } catch (DataFormatException e) {
                throw new IOException(e);
            } finally {
                inflater.end();
            }
            payload = bo.toByteArray();
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 4);
        DataOutputStream out = new DataOutputStream(frame);
        out.writeInt(payload.length);
        out.write(payload);
        return frame.toByteArray();
    }
}
