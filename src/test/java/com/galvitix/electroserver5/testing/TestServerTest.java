/*
 * Checks one lifecycle in order: the registry container holds its registry server, room manager
 * and a stored muid, then each port in TCP_PORTS accepts a socket, the web root returns
 * webapps/index.html byte for byte, and after stop() every one of those ports refuses connections.
 */
package com.galvitix.electroserver5.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.servers.registry.RegistryServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Behind the licence check: the test launcher starts the standalone server, every listener
 * accepts, the web engine serves webapps/, and stop() closes it all.
 */
public class TestServerTest {

    /**
     * The web port is listed with the socket ports, so it is checked both for accepting and for
     * closing after stop().
     */
    private static final int[] TCP_PORTS = {TestServer.BINARY_TCP, TestServer.TEXT_TCP, TestServer.BINARY_HTTP, TestServer.RTMP, TestServer.WEB};

    @Test
    public void startsListensServesAndStops() throws Exception {
        TestServer server = TestServer.get();
        assertNotNull(server.getRegistryContainer().getComponentInstanceOfType(RegistryServer.class));
        assertNotNull(server.getRegistryContainer().getComponentInstanceOfType(RoomManager.class));
        assertNotNull(server.getDatabase().getRegistrySettingsDao().load().getMuid());
        // Only the connect is tested here; try-with-resources closes each socket before the next
        // port is tried.
        for (int port : TCP_PORTS) {
            try (Socket socket = new Socket(TestServer.HOST, port)) {
                assertTrue(socket.isConnected());
            }
        }

        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + TestServer.HOST + ":" + TestServer.WEB + "/").openConnection();
        assertEquals(200, connection.getResponseCode());
        // The expected body comes from the server's own work directory, so the check holds
        // whatever that index.html contains; if the file is absent, readAllBytes throws and the
        // test errors.
        String index = new String(Files.readAllBytes(Paths.get(server.getWorkDir().getPath(), "webapps", "index.html")), StandardCharsets.UTF_8);
        try (InputStream in = connection.getInputStream()) {
            assertEquals(index, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // stop() must come after every other check, since the loop below needs all listeners gone
        // and nothing after it uses the server.
        server.stop();
        for (int port : TCP_PORTS) {
            try (Socket socket = new Socket(TestServer.HOST, port)) {
                // Reaching this line means a connect succeeded; a refused connect throws
                // IOException, which is the passing case.
                fail("port " + port + " still open after stop()");
            } catch (IOException expected) {
                // closed
            }
        }
    }
}
