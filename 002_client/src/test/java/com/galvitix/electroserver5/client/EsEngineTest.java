package com.galvitix.electroserver5.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.api.EsConnectionAttemptResponse;
import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsEncryptionStateChangeEvent;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRegisterUDPConnectionResponse;
import com.galvitix.electroserver5.client.connection.AvailableConnection;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.connection.UdpConnection;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.IOException;
import java.net.DatagramSocket;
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
        TestServer.get();
    }

    @Test
    public void logsInOverBinaryTcp() {
        assertLogsIn(TransportType.BinaryTCP, "engineTcp");
    }

    @Test
    public void logsInOverBinaryHttp() {
        assertLogsIn(TransportType.BinaryHTTP, "engineHttp");
    }

    @Test
    public void udpConnectionRegistersAfterLogin() throws IOException {
        TestClient c = new TestClient(TransportType.BinaryTCP);
        try {
            assertTrue(c.login("engineUdp").isSuccessful());
            int localPort;
            try (DatagramSocket s = new DatagramSocket(0)) {
                localPort = s.getLocalPort();
            }
            AvailableConnection udp = new AvailableConnection(TestServer.HOST, TestServer.BINARY_UDP, TestServer.HOST, localPort, TransportType.BinaryUDP);
            c.getServer().addAvailableConnection(udp);
            c.getEngine().connect(c.getServer(), udp);

            EsRegisterUDPConnectionResponse r = c.await(EsMessageType.RegisterUDPConnectionResponse, 5000);
            assertTrue(r.isSuccessful());
            // the first attempt response is the TCP connection's; the second comes once a ping
            // has gone round over UDP
            c.await(EsMessageType.ConnectionAttemptResponse, 5000);
            EsConnectionAttemptResponse a = c.await(EsMessageType.ConnectionAttemptResponse, 5000);
            assertTrue(a.isSuccessful());
            assertTrue(c.getEngine().getConnectionById(a.getConnectionId()) instanceof UdpConnection);
            assertEquals(2, c.getEngine().getActiveConnections().size());
        } finally {
            c.close();
        }
    }

    @Test
    public void encryptedSessionLogsIn() {
        TestClient c = new TestClient(TransportType.BinaryTCP);
        try {
            c.getEngine().setEncryptionEnabled(true);
            EsEncryptionStateChangeEvent e = c.await(EsMessageType.EncryptionStateChange, 10000);
            assertTrue(e.isEncryptionOn());
            assertTrue(c.getEngine().isEncryptionEnabled());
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
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        TestClient c = new TestClient(TransportType.BinaryTCP, port);
        EsConnectionResponse r = c.await(EsMessageType.ConnectionResponse, 5000);
        assertFalse(r.isSuccessful());
        assertEquals(EsErrorType.ConnectionFailed, r.getError());
        assertFalse(c.getEngine().isConnected());
    }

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
