/*
 * The login test first logs a user in over binary TCP with WireClient. It then opens a MINA RTMP
 * session, completes the raw handshake and adds the AMF and conversion filters. Next it sends a
 * connect whose tcUrl holds the user name and secret, answers the validation request that the
 * server sends to the TCP session, and expects Success. The second test sends the handshake ack
 * inside the handshake's own write and expects an unknown user to be rejected. The received queue
 * holds byte arrays during the handshake and Event objects once the filters are in place.
 * RtmpToolsTest reuses open, connect and connectResult.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.protocol.WireClient;
import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;
import com.galvitix.electroserver5.protocol.rtmp.messages.MessageConversionFilter;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.junit.Test;

/**
 * RTMP: the handshake, then a connect whose tcUrl carries the user name and the shared secret of
 * a user logged in over TCP, which that user approves.
 */
public class RtmpLoginTest {

    @Test
    public void handshakeAndConnectWithLoginThroughTcUrl() throws Exception {
        // Gets the shared test server before any port is connected.
        TestServer.get();
        BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        try (WireClient tcp = new WireClient(TestServer.BINARY_TCP, false)) {
            tcp.send(WireClient.login("wireRtmp"));
            // The read skips any other messages until the login response arrives.
            assertTrue(tcp.read(ClientLoginResponseMessage.class).isSuccessful());

            IoSession session = open(received);
            try {
                // The path segments after the host are the user name and then the secret.
                connect(session, "rtmp://" + TestServer.HOST + "/wireRtmp/s3cret/");
                // The server passes the secret to the user's TCP session for approval. This read
                // blocks until that request arrives or the socket times out.
                ClientValidateAdditionalLoginRequestMessage validate = tcp.read(ClientValidateAdditionalLoginRequestMessage.class);
                assertEquals("s3cret", validate.getSecret());
                ClientValidateAdditionalLoginResponseMessage approve = new ClientValidateAdditionalLoginResponseMessage();
                approve.setApproved(true);
                // The approval sends back the secret taken from the request.
                approve.setSecret(validate.getSecret());
                tcp.send(approve);
                // The connect is answered only after the approval reaches the server.
                assertEquals("NetConnection.Connect.Success", connectResult(received));
            } finally {
                // join waits until the session has closed before the test goes on.
                session.close().join();
            }
        }
    }

    @Test
    public void ackInTheHandshakeWriteLeavesTheStreamIntact() throws Exception {
        TestServer.get();
        BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        IoSession session = open(received, true);
        try {
            // No TCP login exists for this name, so the connect must be rejected. A result
            // arriving at all shows that the extra 1536 bytes were taken as handshake and not as
            // RTMP data.
            connect(session, "rtmp://" + TestServer.HOST + "/nobody/s3cret/");
            assertEquals("NetConnection.Connect.Rejected", connectResult(received));
        } finally {
            session.close().join();
        }
    }

    static IoSession open(BlockingQueue<Object> received) throws Exception {
        return open(received, false);
    }

    /**
     * Connects to 127.0.0.1:1935 and completes the handshake, its ack sent in the handshake's own
     * write if asked; every message received goes to the queue, as bytes until the AMF filters are
     * added at the end.
     */
    static IoSession open(final BlockingQueue<Object> received, boolean ackWithHandshake) throws Exception {
        ConnectFuture future = new SocketConnector().connect(new InetSocketAddress(TestServer.HOST, TestServer.RTMP), new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                // During the handshake no codec filter exists yet, so raw buffers are copied into
                // byte arrays for the reply loop to cast.
                if (message instanceof ByteBuffer) {
                    byte[] bytes = new byte[((ByteBuffer) message).remaining()];
                    ((ByteBuffer) message).get(bytes);
                    message = bytes;
                }
                received.add(message);
            }
        });
        future.join();
        IoSession session = future.getSession();
        // The frame is version byte 3 plus 1536 bytes of 1. With the ack, capacity reaches 1537 +
        // 1536 = 3073, and the next line zero-fills the last 1536 bytes; without it, that fill
        // covers 0 bytes.
        ByteBuffer handshake = ByteBuffer.allocate(ackWithHandshake ? 1537 + 1536 : 1537).put((byte) 3).fill((byte) 1, 1536);
        // flip sets the limit to the written bytes, so the whole frame is sent.
        session.write(handshake.fill((byte) 0, handshake.remaining()).flip()).join();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // The server reply is 1 version byte plus two 1536-byte blocks, 3073 bytes in all, and it
        // may arrive in several chunks.
        while (reply.size() < 3073) {
            byte[] bytes = (byte[]) received.poll(10, TimeUnit.SECONDS);
            assertTrue("no handshake reply", bytes != null);
            reply.write(bytes);
        }
        assertEquals(3, reply.toByteArray()[0]);
        // Index 3072 is the last byte of the second block, which echoes the client's 1-filled
        // block.
        assertEquals("the client's handshake is echoed", 1, reply.toByteArray()[3072]);
        if (!ackWithHandshake) {
            session.write(ByteBuffer.allocate(1536).fill((byte) 0, 1536).flip()).join();
        }

        new AMFNumberTracker(session);
        // The filters go in only after the handshake, so handshake bytes are never parsed as AMF.
        session.getFilterChain().addLast("amf", new ProtocolCodecFilter(new AMFProtocolCodecFactory()));
        session.getFilterChain().addLast("events", new MessageConversionFilter());
        return session;
    }

    static void connect(IoSession session, String tcUrl) {
        Map<String, Object> settings = Collections.<String, Object>singletonMap("tcUrl", tcUrl);
        // Invocation id 1 is the id that connectResult expects on the _result. The only argument
        // is the settings map that carries tcUrl.
        session.write(new Event(new AMFHeader((byte) 3, 0), new Invocation(1, "connect", List.<Object>of(settings))));
    }

    /**
     * The code of the answer to the connect, invocation 1.
     */
    static Object connectResult(BlockingQueue<Object> received) throws InterruptedException {
        // Each poll waits up to 10 s. Events that are not a _result invocation are skipped.
        for (;;) {
            Object event = received.poll(10, TimeUnit.SECONDS);
            assertTrue("no connect result", event != null);
            Object payload = ((Event) event).getPayload();
            if (payload instanceof Invocation && "_result".equals(((Invocation) payload).getMethod())) {
                assertEquals(1, ((Invocation) payload).getId());
                // The first argument of the result is a map, and its code entry is returned.
                return ((Map<?, ?>) ((Invocation) payload).getArgs().get(0)).get("code");
            }
        }
    }
}
