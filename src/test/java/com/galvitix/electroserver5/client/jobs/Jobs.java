package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsCreateRoomRequest;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsGenericErrorResponse;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsJoinRoomRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.connection.TransportType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small steps the job tests share, on top of TestClient: unique names, a logged-in client, room
 * creation and joining, and waiting for errors or for silence.
 */
final class Jobs {

    static final long WAIT = 5000;
    private static final AtomicInteger counter = new AtomicInteger();

    private Jobs() {
    }

    /**
     * A name no other test uses in this JVM.
     */
    static String unique(String prefix) {
        return prefix + (System.currentTimeMillis() % 100000) + "x" + counter.incrementAndGet();
    }

    /**
     * A client connected over BinaryTCP and logged in as name.
     */
    static TestClient login(String name) {
        TestClient client = new TestClient(TransportType.BinaryTCP);
        assertTrue("login of " + name, client.login(name).isSuccessful());
        return client;
    }

    static EsCreateRoomRequest roomRequest(String zone, String room) {
        EsCreateRoomRequest request = new EsCreateRoomRequest();
        request.setZoneName(zone);
        request.setRoomName(room);
        return request;
    }

    /**
     * Sends the create request and returns the JoinRoomEvent that answers it.
     */
    static EsJoinRoomEvent create(TestClient client, EsCreateRoomRequest request) {
        client.send(request);
        return client.await(EsMessageType.JoinRoomEvent, WAIT);
    }

    static EsJoinRoomEvent join(TestClient client, EsJoinRoomEvent room) {
        EsJoinRoomRequest request = new EsJoinRoomRequest();
        request.setZoneId(room.getZoneId());
        request.setRoomId(room.getRoomId());
        client.send(request);
        return client.await(EsMessageType.JoinRoomEvent, WAIT);
    }

    /**
     * Waits for a GenericErrorResponse and checks its error type.
     */
    static EsGenericErrorResponse error(TestClient client, EsErrorType expected) {
        EsGenericErrorResponse error = client.await(EsMessageType.GenericErrorResponse, WAIT);
        assertEquals(expected, error.getErrorType());
        return error;
    }

    /**
     * Fails when a message of the type arrives within ms.
     */
    static void none(TestClient client, EsMessageType type, long ms) {
        try {
            client.await(type, ms);
        } catch (AssertionError expected) {
            return;
        }
        fail("unexpected " + type);
    }

    static void close(TestClient... clients) {
        for (TestClient client : clients) {
            if (client != null) {
                client.close();
            }
        }
    }
}
