/*
 * Exercises the client library's EsEngine against the TestServer: a login over BinaryHTTP, a UDP
 * connection added after a TCP login, an encrypted TCP session, and a connection to a port where
 * nothing listens. Every test builds its own TestClient, which queues incoming messages by type,
 * and waits on those queues with timeouts.
 */
package com.galvitix.electroserver5.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsEncryptionStateChangeEvent;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPingRequest;
import com.galvitix.electroserver5.client.api.EsPingResponse;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.connection.UdpConnection;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client library's EsEngine against the server behind the licence check: the transports, the
 * encrypted session and a refused connection.
 */
public class EsEngineTest {

    @BeforeClass
    public static void server() {
        // Runs once before the tests, so the server is up before the first TestClient connects.
        TestServer.get();
    }

    @Test
    public void logsInOverBinaryHttp() {
        assertLogsIn(TransportType.BinaryHTTP, "engineHttp");
    }

    @Test
    public void udpConnectionRegistersAfterLogin() throws IOException {
        // This constructor has already waited for a successful ConnectionResponse.
        TestClient c = new TestClient(TransportType.BinaryTCP);
        try {
            assertTrue(c.login("engineUdp").isSuccessful());
            UdpConnection udp = c.connectUdp();
            // The two connections are the TCP one used for the login and the UDP one just
            // registered.
            assertEquals(2, c.getEngine().getActiveConnections().size());

            // a later ping over UDP is answered as a ping: the handshake does not run again
            EsPingRequest ping = new EsPingRequest();
            // Id 2 tells this ping's answer apart from any PingResponse already queued, such as
            // one from the UDP handshake.
            ping.setPingRequestId(2);
            c.getEngine().send(ping, udp);
            // Discards ping responses until the one with id 2; each await fails after 5 s, so the
            // loop cannot wait forever.
            while (c.<EsPingResponse>await(EsMessageType.PingResponse, 5000).getPingRequestId() != 2) {
            }
            // The count is unchanged, so the ping neither added nor dropped a connection.
            assertEquals(2, c.getEngine().getActiveConnections().size());
        } finally {
            c.close();
        }
    }

    @Test
    public void encryptedSessionLogsIn() {
        TestClient c = new TestClient(TransportType.BinaryTCP);
        try {
            // Encryption is switched on for the live connection, and the engine reports the change
            // with an EncryptionStateChange event, which the test waits up to 10 s for.
            c.getEngine().setEncryptionEnabled(true);
            EsEncryptionStateChangeEvent e = c.await(EsMessageType.EncryptionStateChange, 10000);
            assertTrue(e.isEncryptionOn());
            assertTrue(c.getEngine().isEncryptionEnabled());
            // The login is sent only after encryption is on, so it runs over the encrypted
            // session.
            EsLoginResponse r = c.login("engineSecret");
            assertTrue(r.isSuccessful());
            assertEquals("engineSecret", r.getUserName());
        } finally {
            c.close();
        }
    }

    @Test
    public void refusedConnectionEndsInFailedConnectionResponse() throws IOException {
        int port;
        // The port comes from a socket that is closed at once, so nothing should be listening on
        // it when the client connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The two-argument constructor neither waits nor checks, so the failed ConnectionResponse
        // is still queued for the await below.
        TestClient c = new TestClient(TransportType.BinaryTCP, port);
        EsConnectionResponse r = c.await(EsMessageType.ConnectionResponse, 5000);
        assertFalse(r.isSuccessful());
        assertEquals(EsErrorType.ConnectionFailed, r.getError());
        assertFalse(c.getEngine().isConnected());
    }

    /**
     * The user name in the response must echo the one sent.
     */
    private static void assertLogsIn(TransportType transport, String name) {
        TestClient c = new TestClient(transport);
        try {
            EsLoginResponse r = c.login(name);
            assertTrue(r.isSuccessful());
            assertEquals(name, r.getUserName());
        } finally {
            c.close();
        }
    }
}
