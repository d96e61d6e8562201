/*
 * Speaks to each transport's listener directly on the wire. Over binary and text TCP it expects a
 * cross-domain policy and a connection response, then a successful login. Over binary HTTP, every
 * exchange is a separate POST of length-prefixed frames, polled until the login response appears,
 * plus a request whose blank line arrives in a separate write. Over UDP, a TCP login registers a
 * datagram port, then a ping sent as a datagram must be answered by datagram.
 */
package com.galvitix.electroserver5.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLogOutRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientPingRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientPingResponseMessage;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each transport's listener, spoken to on the wire: a connection response, then a login.
 */
public class TransportsTest {

    @BeforeClass
    public static void server() {
        // Starts or fetches the shared test server once for the class.
        TestServer.get();
    }

    @Test
    public void binaryTcp() throws Exception {
        loginOver(TestServer.BINARY_TCP, false, "wireBinary");
    }

    @Test
    public void textTcp() throws Exception {
        loginOver(TestServer.TEXT_TCP, true, "wireText");
    }

    @Test
    public void binaryHttp() throws Exception {
        // An empty POST to /connect/binary opens a session; the first decoded message must be the
        // connection response.
        List<Message> connect = post("/connect/binary", new byte[0]);
        ClientConnectionResponseMessage connection = (ClientConnectionResponseMessage) connect.get(0);
        assertTrue(connection.isSuccessful());
        // Later requests carry the hash id from the connection response in their path, so they
        // reach the same session.
        String session = "/s/" + connection.getHashId();
        List<Message> received = post(session, frame(WireClient.encode(WireClient.login("wireHttp"))));
        // Polls with empty POSTs, at most 20 times, appending whatever each returns, until a
        // successful login response has arrived.
        for (int poll = 0; poll < 20 && !hasLogin(received); poll++) {
            received.addAll(post(session, new byte[0]));
        }
        assertTrue(String.valueOf(received), hasLogin(received));
        // The logout is sent without reading an answer; the socket is closed right after the
        // write.
        post(session, frame(WireClient.encode(new ClientLogOutRequestMessage())), false);
    }

    @Test
    public void binaryHttpBlankLineInItsOwnRead() throws Exception {
        try (Socket socket = new Socket(TestServer.HOST, TestServer.BINARY_HTTP)) {
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            // Headers are sent without the terminating blank line, then after a 200 ms pause the
            // blank line alone, so the server likely sees the end of the header in a later read
            // and must still answer 200.
            out.write("POST /connect/binary HTTP/1.0\r\nContent-Length: 0\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread.sleep(200);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            String status = line(new DataInputStream(socket.getInputStream()));
            assertTrue(status, status.startsWith("HTTP/1.") && status.contains(" 200"));
        }
    }

    @Test
    public void binaryUdpAfterTcpLogin() throws Exception {
        try (WireClient tcp = new WireClient(TestServer.BINARY_TCP, false);
             DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName(TestServer.HOST))) {
            udp.setSoTimeout(10000);
            tcp.send(WireClient.login("wireUdp"));
            assertTrue(tcp.read(ClientLoginResponseMessage.class).isSuccessful());
            ClientRegisterUDPConnectionRequestMessage register = new ClientRegisterUDPConnectionRequestMessage();
            register.setPort(udp.getLocalPort());
            tcp.send(register);
            ClientRegisterUDPConnectionResponseMessage registered = tcp.read(ClientRegisterUDPConnectionResponseMessage.class);
            assertTrue(registered.isSuccessful());

            ClientPingRequestMessage ping = new ClientPingRequestMessage();
            ping.setPingRequestId(7);
            // The session key from the registration response goes into the ping.
            ping.setSessionKey(registered.getSessionKey());
            byte[] body = WireClient.encode(ping);
            ByteArrayOutputStream datagram = new ByteArrayOutputStream();
            // The datagram is a 4-byte big-endian length that counts the flags byte and body, then
            // a flags byte of 0, then the body; a 10-byte body gives length 11.
            new DataOutputStream(datagram).writeInt(body.length + 1);
            datagram.write(0);
            datagram.write(body);
            udp.send(new DatagramPacket(datagram.toByteArray(), datagram.size(), InetAddress.getByName(TestServer.HOST), TestServer.BINARY_UDP));
            Message pong = receive(udp);
            assertTrue(String.valueOf(pong), pong instanceof ClientPingResponseMessage);
            assertEquals(7, ((ClientPingResponseMessage) pong).getPingRequestId());
        }
    }

    /**
     * One datagram: length, flags, body.
     */
    private static Message receive(DatagramSocket udp) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        udp.receive(packet);
        // The first 5 bytes, the length and the flags byte, are skipped; a 16-byte packet decodes
        // bytes 5 through 15.
        return WireClient.decode(Arrays.copyOfRange(packet.getData(), 5, packet.getLength()));
    }

    private static boolean hasLogin(List<Message> messages) {
        for (Message message : messages) {
            if (message instanceof ClientLoginResponseMessage) {
                // Returns the result of the first login response found, so an unsuccessful first
                // response ends the search with false.
                return ((ClientLoginResponseMessage) message).isSuccessful();
            }
        }
        return false;
    }

    /**
     * A tunnel frame: length, then the body, with no flags byte.
     */
    private static byte[] frame(byte[] body) throws Exception {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Unlike the datagram, the length counts only the body, e.g. 4 bytes of length then 10
        // body bytes for a 10-byte message.
        new DataOutputStream(frame).writeInt(body.length);
        frame.write(body);
        return frame.toByteArray();
    }

    /**
     * POSTs the body and returns the messages of the response, read until the server closes it
     * (nothing is read if no answer is expected).
     */
    private static List<Message> post(String path, byte[] body) throws Exception {
        return post(path, body, true);
    }

    private static List<Message> post(String path, byte[] body, boolean answered) throws Exception {
        List<Message> messages = new ArrayList<Message>();
        try (Socket socket = new Socket(TestServer.HOST, TestServer.BINARY_HTTP)) {
            socket.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // HTTP/1.0 is used, and the response body is read until the end of the stream.
            out.write(("POST " + path + " HTTP/1.0\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
            // With no answer expected, the method returns an empty list right after the write.
            if (!answered) {
                return messages;
            }
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String status = line(in);
            assertTrue(status, status.startsWith("HTTP/1.") && status.contains(" 200"));
            // Header lines are discarded up to the blank line that ends them.
            while (line(in).length() > 0) {
                // headers
            }
            try {
                // Reads length-prefixed payloads until readInt hits the end of the stream, and
                // that EOFException returns the messages collected so far.
                for (;;) {
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    messages.add(WireClient.decode(payload));
                }
            } catch (EOFException end) {
                return messages;
            }
        }
    }

    private static String line(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time up to '\n' and drops every '\r'; bytes are cast straight to
        // char, so only ASCII text comes through unchanged. If the stream ends before a newline,
        // an EOFException carries the partial line.
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                throw new EOFException(line.toString());
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static void loginOver(int port, boolean text, String name) throws Exception {
        try (WireClient client = new WireClient(port, text)) {
            // The policy text the client holds must mention cross-domain-policy before the
            // connection response is read.
            assertTrue(client.policy, client.policy.contains("cross-domain-policy"));
            assertTrue(client.read(ClientConnectionResponseMessage.class).isSuccessful());
            client.send(WireClient.login(name));
            ClientLoginResponseMessage response = client.read(ClientLoginResponseMessage.class);
            assertTrue(String.valueOf(response.getError()), response.isSuccessful());
            assertEquals(name, response.getUserName());
        }
    }
}
