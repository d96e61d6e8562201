package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsGenericErrorResponse;
import com.galvitix.electroserver5.client.api.EsGetServerLocalTimeRequest;
import com.galvitix.electroserver5.client.api.EsGetServerLocalTimeResponse;
import com.galvitix.electroserver5.client.api.EsGetZonesRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPingRequest;
import com.galvitix.electroserver5.client.api.EsPingResponse;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server services: local time, ping, idle timeouts, and a request before login.
 */
public class ServiceJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The server's local time is close to this JVM's clock, and a ping is answered with its id.
     */
    @Test
    public void localTimeAndPing() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        try {
            a.send(new EsGetServerLocalTimeRequest());
            long time = a.<EsGetServerLocalTimeResponse>await(EsMessageType.GetServerLocalTimeResponse, Jobs.WAIT).getServerLocalTimeInMilliseconds();
            assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);

            EsPingRequest ping = new EsPingRequest();
            ping.setPingRequestId(42);
            a.send(ping);
            assertEquals(42, a.<EsPingResponse>await(EsMessageType.PingResponse, Jobs.WAIT).getPingRequestId());
        } finally {
            Jobs.close(a);
        }
    }

    /**
     * With short idle times in the running configuration (as the registry reads them from its
     * settings at start): a logged-in user gets the idle warning, and a client that never logs
     * in is kicked (GatewayKickUserRequest) and disconnected.
     */
    @Test
    public void idleTimeouts() {
        RegistryConfiguration configuration = (RegistryConfiguration) TestServer.get().getRegistryContainer().getComponentInstanceOfType(RegistryConfiguration.class);
        int userIdle = configuration.getUserIdleDisconnectTime();
        int notLoggedIn = configuration.getNotLoggedInDisconnectTime();
        configuration.setUserIdleDisconnectTime(1);
        configuration.setNotLoggedInDisconnectTime(1);
        TestClient idle = null;
        TestClient anonymous = null;
        try {
            idle = Jobs.login(Jobs.unique("idle"));
            idle.await(EsMessageType.IdleTimeoutWarningEvent, Jobs.WAIT);
            anonymous = new TestClient(TransportType.BinaryTCP);
            anonymous.await(EsMessageType.GatewayKickUserRequest, Jobs.WAIT);
            anonymous.await(EsMessageType.ConnectionClosedEvent, Jobs.WAIT);
        } finally {
            configuration.setUserIdleDisconnectTime(userIdle);
            configuration.setNotLoggedInDisconnectTime(notLoggedIn);
            Jobs.close(anonymous, idle);
        }
    }

    /**
     * A request sent before login is answered with ActionRequiresLogin.
     */
    @Test
    public void requestBeforeLogin() {
        TestClient anonymous = new TestClient(TransportType.BinaryTCP);
        try {
            anonymous.send(new EsGetZonesRequest());
            EsGenericErrorResponse error = Jobs.error(anonymous, EsErrorType.ActionRequiresLogin);
            assertEquals(EsMessageType.GetZonesRequest, error.getRequestMessageType());
        } finally {
            Jobs.close(anonymous);
        }
    }
}
