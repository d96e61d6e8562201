/*
 * Checks login and logout against the shared TestServer using clients that each hold one engine
 * connection. One test logs in with user variables, then watches the user count from a second
 * client until the logout shows. Another shows a taken name is refused. The last opens a second
 * connection on the same engine and logs it in under the same name with a shared secret, while a
 * separate client with another secret is refused. userCount is a request and response round trip,
 * so it must be sent by a client that stays logged in.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsGetUserCountRequest;
import com.galvitix.electroserver5.client.api.EsGetUserCountResponse;
import com.galvitix.electroserver5.client.api.EsLogOutRequest;
import com.galvitix.electroserver5.client.api.EsLoginRequest;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.connection.AvailableConnection;
import com.galvitix.electroserver5.client.connection.Connection;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.testing.TestServer;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login and logout, as a game does them through EsEngine.
 */
public class LoginJobsTest {

    /**
     * Runs once before the tests so the server exists when the first client connects.
     */
    @BeforeClass
    public static void server() {
        // The returned server is not used; only the call matters here.
        TestServer.get();
    }

    /**
     * Sends a GetUserCountRequest and blocks until the reply, up to Jobs.WAIT, returning its
     * count.
     */
    private static int userCount(TestClient client) {
        client.send(new EsGetUserCountRequest());
        return client.<EsGetUserCountResponse>await(EsMessageType.GetUserCountResponse, Jobs.WAIT).getCount();
    }

    /**
     * A login carrying user variables gets them back in its response; logging out removes the
     * user from the user count.
     */
    @Test
    public void loginWithVariablesAndLogout() {
        // The client below is not logged in through Jobs.login, because this test builds its own
        // LoginRequest carrying user variables.
        String name = Jobs.unique("login");
        TestClient watcher = Jobs.login(Jobs.unique("watcher"));
        TestClient client = new TestClient(TransportType.BinaryTCP);
        try {
            EsObject level = new EsObject();
            level.setInteger("level", 7);
            EsLoginRequest request = new EsLoginRequest();
            request.setUserName(name);
            // One variable, "stats", holding level 7; the assertions below expect the login
            // response to carry it back unchanged.
            request.setUserVariables(Collections.singletonMap("stats", level));
            client.send(request);
            EsLoginResponse response = client.await(EsMessageType.LoginResponse, Jobs.WAIT);
            assertTrue(response.isSuccessful());
            assertEquals(name, response.getUserName());
            assertEquals(7, response.getUserVariables().get("stats").getInteger("level"));

            // Counted by the watcher while the client is still logged in, so the expected value
            // after logout is before minus one.
            int before = userCount(watcher);
            client.send(new EsLogOutRequest());
            // The count is polled every 100 ms until it drops or Jobs.WAIT passes; with before = 5
            // the loop stops at 4, or else the assertion reports the last count seen.
            long end = System.currentTimeMillis() + Jobs.WAIT;
            int after;
            while ((after = userCount(watcher)) != before - 1 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals(before - 1, after);
        } catch (InterruptedException e) {
            // Thread.sleep can throw InterruptedException; it is turned into a test failure here.
            throw new AssertionError(e);
        } finally {
            Jobs.close(client, watcher);
        }
    }

    /**
     * A second login with a name already in use is refused with UserNameExists.
     */
    @Test
    public void duplicateNameRefused() {
        // The first login is kept open until finally, so the name is still in use when the second
        // client tries it.
        String name = Jobs.unique("dup");
        TestClient first = Jobs.login(name);
        TestClient second = new TestClient(TransportType.BinaryTCP);
        try {
            EsLoginResponse response = second.login(name);
            assertFalse(response.isSuccessful());
            assertEquals(EsErrorType.UserNameExists, response.getError());
        } finally {
            Jobs.close(second, first);
        }
    }

    /**
     * A second connection of the same engine logs in under the same name with a shared secret:
     * the server asks the first connection to validate it, and the engine approves its own secret.
     * A client with another secret is refused.
     */
    @Test
    public void additionalLoginValidated() {
        // Logs in normally first; the second connection below reuses this name.
        String name = Jobs.unique("extra");
        TestClient client = Jobs.login(name);
        TestClient stranger = new TestClient(TransportType.BinaryTCP);
        try {
            // A second connection to the same host and binary TCP port is added to the client's
            // server and opened by the same engine.
            AvailableConnection second = new AvailableConnection(TestServer.HOST, TestServer.BINARY_TCP, TransportType.BinaryTCP);
            client.getServer().addAvailableConnection(second);
            client.getEngine().connect(client.getServer(), second);
            // The ConnectionResponse for the new connection arrives through the same TestClient.
            assertTrue(client.<EsConnectionResponse>await(EsMessageType.ConnectionResponse, Jobs.WAIT).isSuccessful());
            // Index 1 takes the connection opened second, with the original login connection
            // expected at index 0.
            Connection con = client.getEngine().getActiveConnections().get(1);

            EsLoginRequest request = new EsLoginRequest();
            request.setUserName(name);
            request.setSharedSecret("s3cret");
            // Sent on the new connection, not the one already logged in.
            client.getEngine().send(request, con);
            // The test only waits for this request; the successful LoginResponse after it shows
            // the validation passed.
            client.await(EsMessageType.ValidateAdditionalLoginRequest, Jobs.WAIT);
            assertTrue(client.<EsLoginResponse>await(EsMessageType.LoginResponse, Jobs.WAIT).isSuccessful());

            EsLoginRequest other = new EsLoginRequest();
            other.setUserName(name);
            other.setSharedSecret("guess");
            // The stranger is a separate engine, so its login with the same name but another
            // secret is expected to fail.
            stranger.send(other);
            EsLoginResponse refused = stranger.await(EsMessageType.LoginResponse, Jobs.WAIT);
            assertFalse(refused.isSuccessful());
        } finally {
            // Closed in finally, the stranger first, so no connection outlives a failed assertion.
            Jobs.close(stranger, client);
        }
    }
}
