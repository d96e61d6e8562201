package com.galvitix.electroserver5.client;

import com.galvitix.electroserver5.client.api.EsConnectionAttemptResponse;
import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsLoginRequest;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRegisterUDPConnectionResponse;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.connection.AvailableConnection;
import com.galvitix.electroserver5.client.connection.EsEngine;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.connection.UdpConnection;
import com.galvitix.electroserver5.client.server.Server;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A client of the test server: an EsEngine that queues every message it receives, by type, so a
 * test can wait for the next one of a type.
 */
public class TestClient {

    private final EsEngine engine = new EsEngine();
    private final Server server = new Server("s1");
    private final Map<EsMessageType, BlockingQueue<EsMessage>> received = new ConcurrentHashMap<EsMessageType, BlockingQueue<EsMessage>>();

    /**
     * Connects over the transport to the test server's port for it and waits for the
     * EsConnectionResponse, which must be successful.
     */
    public TestClient(TransportType transport) {
        this(transport, portOf(transport));
        EsConnectionResponse r = await(EsMessageType.ConnectionResponse, 10000);
        if (!r.isSuccessful()) {
            throw new IllegalStateException("connection refused: " + r.getError());
        }
    }

    /**
     * Starts connecting to the given port and returns at once; await ConnectionResponse next.
     */
    public TestClient(TransportType transport, int port) {
        for (EsMessageType type : EsMessageType.values()) {
            engine.addEventListener(type, this, "onMessage", EsMessage.class);
        }
        server.addAvailableConnection(new AvailableConnection(TestServer.HOST, port, transport));
        engine.addServer(server);
        engine.connect(server, null);
    }

    /**
     * The test server's port for the transport.
     */
    public static int portOf(TransportType transport) {
        switch (transport) {
            case BinaryHTTP:
                return TestServer.BINARY_HTTP;
            case BinaryUDP:
                return TestServer.BINARY_UDP;
            default:
                return TestServer.BINARY_TCP;
        }
    }

    /**
     * Logs in as name and returns the EsLoginResponse.
     */
    public EsLoginResponse login(String name) {
        EsLoginRequest r = new EsLoginRequest();
        r.setUserName(name);
        send(r);
        return await(EsMessageType.LoginResponse, 10000);
    }

    /**
     * Adds a BinaryUDP connection to the logged-in client and waits for its handshake: the
     * registration, then the ConnectionAttemptResponse that follows a ping gone round over UDP.
     */
    public UdpConnection connectUdp() throws IOException {
        int localPort;
        try (DatagramSocket s = new DatagramSocket(0)) {
            localPort = s.getLocalPort();
        }
        AvailableConnection udp = new AvailableConnection(TestServer.HOST, TestServer.BINARY_UDP, TestServer.HOST, localPort, TransportType.BinaryUDP);
        server.addAvailableConnection(udp);
        engine.connect(server, udp);
        EsRegisterUDPConnectionResponse r = await(EsMessageType.RegisterUDPConnectionResponse, 5000);
        if (!r.isSuccessful()) {
            throw new AssertionError("UDP registration refused");
        }
        // the first attempt response is the TCP connection's
        await(EsMessageType.ConnectionAttemptResponse, 5000);
        EsConnectionAttemptResponse a = await(EsMessageType.ConnectionAttemptResponse, 5000);
        if (!a.isSuccessful() || !(engine.getConnectionById(a.getConnectionId()) instanceof UdpConnection)) {
            throw new AssertionError("no UDP connection");
        }
        return (UdpConnection) engine.getConnectionById(a.getConnectionId());
    }

    public void send(EsMessage message) {
        engine.send(message);
    }

    /**
     * The next message of the type, waiting up to timeout ms; fails when none comes.
     */
    @SuppressWarnings("unchecked")
    public <T extends EsMessage> T await(EsMessageType type, long timeout) {
        try {
            EsMessage m = queue(type).poll(timeout, TimeUnit.MILLISECONDS);
            if (m == null) {
                throw new AssertionError("no " + type + " within " + timeout + " ms");
            }
            return (T) m;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public EsEngine getEngine() {
        return engine;
    }

    public Server getServer() {
        return server;
    }

    public void close() {
        engine.close();
    }

    private BlockingQueue<EsMessage> queue(EsMessageType type) {
        return received.computeIfAbsent(type, k -> new LinkedBlockingQueue<EsMessage>());
    }

    private void onMessage(EsMessage message) {
        queue(message.getMessageType()).add(message);
    }
}
