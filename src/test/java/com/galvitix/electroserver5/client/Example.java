/*
 * Walks through one client session step by step on the main thread: connect, log in, create or
 * join a room, send a public message and print the event that comes back. One listener, onMessage,
 * is registered for five message types and puts every message on a queue. next takes the next
 * queued message, so each step assumes the next message is the answer to its own request. The
 * engine is closed however the run ends.
 */
package com.galvitix.electroserver5.client;

import com.galvitix.electroserver5.client.api.EsConnectionResponse;
import com.galvitix.electroserver5.client.api.EsCreateRoomRequest;
import com.galvitix.electroserver5.client.api.EsGenericErrorResponse;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsLoginRequest;
import com.galvitix.electroserver5.client.api.EsLoginResponse;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPublicMessageEvent;
import com.galvitix.electroserver5.client.api.EsPublicMessageRequest;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.connection.AvailableConnection;
import com.galvitix.electroserver5.client.connection.EsEngine;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.server.Server;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The README example: connects over BinaryTCP, logs in as args[0], creates or joins a room, sends
 * a public message and prints the public message event that comes back.
 * Usage: Example name [host [port]] (default 127.0.0.1 9898).
 */
public class Example {

    /**
     * Listener callbacks fill this queue, and next empties it while the main thread waits.
     */
    private final BlockingQueue<EsMessage> inbox = new LinkedBlockingQueue<EsMessage>();

    public static void main(String[] args) throws Exception {
        // args[0] is required; when no arguments are given, it throws
        // ArrayIndexOutOfBoundsException.
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 9898;
        new Example().run(args[0], host, port);
    }

    private void run(String name, String host, int port) throws InterruptedException {
        EsEngine engine = new EsEngine();
        Server server = new Server("s1");
        server.addAvailableConnection(new AvailableConnection(host, port, TransportType.BinaryTCP));
        engine.addServer(server);
        // The handler is named by the string "onMessage", so renaming the method breaks every
        // registration, and any message type not registered here is never queued.
        engine.addEventListener(EsMessageType.ConnectionResponse, this, "onMessage", EsConnectionResponse.class);
        engine.addEventListener(EsMessageType.LoginResponse, this, "onMessage", EsLoginResponse.class);
        engine.addEventListener(EsMessageType.JoinRoomEvent, this, "onMessage", EsJoinRoomEvent.class);
        engine.addEventListener(EsMessageType.PublicMessageEvent, this, "onMessage", EsPublicMessageEvent.class);
        engine.addEventListener(EsMessageType.GenericErrorResponse, this, "onMessage", EsGenericErrorResponse.class);
        // The answer arrives later as a ConnectionResponse on the queue.
        engine.connect(server, null);
        try {
            // next casts without checking, so a message of another type arriving here would throw
            // ClassCastException at this assignment.
            EsConnectionResponse connection = next();
            if (!connection.isSuccessful()) {
                throw new IllegalStateException("connection failed: " + connection.getError());
            }

            EsLoginRequest login = new EsLoginRequest();
            login.setUserName(name);
            engine.send(login);
            EsLoginResponse loggedIn = next();
            if (!loggedIn.isSuccessful()) {
                throw new IllegalStateException("login failed: " + loggedIn.getError());
            }

            EsCreateRoomRequest room = new EsCreateRoomRequest();
            room.setZoneName("ExampleZone");
            room.setRoomName("Lobby");
            // With create-or-join set, a run that finds Lobby already there joins it.
            room.setCreateOrJoinRoom(true);
            engine.send(room);
            // The JoinRoomEvent carries the zone and room ids that the public message needs.
            EsJoinRoomEvent joined = next();

            EsPublicMessageRequest message = new EsPublicMessageRequest();
            message.setZoneId(joined.getZoneId());
            message.setRoomId(joined.getRoomId());
            message.setMessage("Hello from " + name);
            engine.send(message);
            // The first PublicMessageEvent in the queue is printed, whoever sent it.
            EsPublicMessageEvent event = next();
            System.out.println(event.getUserName() + " in " + joined.getRoomName() + ": " + event.getMessage());
        } finally {
            // Closing in finally also runs when a step throws.
            engine.close();
        }
    }

    /**
     * The next message received, within 10 seconds; a GenericErrorResponse ends the example with
     * the server's answer.
     */
    @SuppressWarnings("unchecked")
    private <T extends EsMessage> T next() throws InterruptedException {
        // poll returns null when nothing arrives within 10 seconds.
        EsMessage m = inbox.poll(10, TimeUnit.SECONDS);
        if (m == null) {
            throw new IllegalStateException("no answer from the server");
        }
        // A refusal becomes an exception naming the refused request type and the error type.
        if (m instanceof EsGenericErrorResponse) {
            EsGenericErrorResponse error = (EsGenericErrorResponse) m;
            throw new IllegalStateException(error.getRequestMessageType() + " refused: " + error.getErrorType());
        }
        // Unchecked cast: the type is only checked when the caller assigns the result.
        return (T) m;
    }

    private void onMessage(EsMessage message) {
        // The queue is unbounded, so add never blocks the caller.
        inbox.add(message);
    }
}
