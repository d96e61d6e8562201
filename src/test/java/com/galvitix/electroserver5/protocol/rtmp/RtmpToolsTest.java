/*
 * Each tools test stops the shared server in @Before, because each tool binds port 1935 itself. It
 * then starts the tool's main class in a child JVM on the same classpath, waits until the port
 * accepts, and drives the tool. The acceptor test reuses the RtmpLoginTest helpers and expects a
 * rejected connect. The proxy test points the proxy at a local ServerSocket and checks that bytes
 * pass unchanged in both directions. @After destroys the child and waits for it.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galvitix.electroserver5.protocol.rtmp.proxy.RtmpProxy;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.common.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The RTMP tools with a main of their own, each run as a user runs it, in a JVM of its own. Both
 * listen on port 1935, so the test server is stopped first.
 */
public class RtmpToolsTest {

    /**
     * Set by run; stopTheTool relies on every test having called run.
     */
    private Process tool;

    @Before
    public void freeThePort() {
        TestServer.get().stop();
    }

    @After
    public void stopTheTool() throws InterruptedException {
        tool.destroy();
        // Waiting for exit means the child no longer holds port 1935 when the next test starts.
        tool.waitFor();
    }

    @Test
    public void bareAcceptorCompletesTheHandshakeAndAnswersAConnect() throws Exception {
        run(RtmpProtocolFactory.class);
        // This connection only shows that the tool is listening, and it is closed at once.
        connectTo1935().close();
        BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        IoSession session = RtmpLoginTest.open(received);
        try {
            // no registry stands behind it, so a login is refused
            RtmpLoginTest.connect(session, "rtmp://" + TestServer.HOST + "/alice/s3cret/");
            assertEquals("NetConnection.Connect.Rejected", RtmpLoginTest.connectResult(received));
        } finally {
            session.close().join();
        }
    }

    @Test
    public void proxyForwardsTheHandshakeBothWays() throws Exception {
        // Port 0 picks a free ephemeral port, with a backlog of 1, bound to the test host.
        try (ServerSocket target = new ServerSocket(0, 1, InetAddress.getByName(TestServer.HOST))) {
            run(RtmpProxy.class, TestServer.HOST, Integer.toString(target.getLocalPort()));
            try (Socket client = connectTo1935()) {
                byte[] hello = new byte[1537];
                Arrays.fill(hello, (byte) 1);
                hello[0] = 3;
                client.getOutputStream().write(hello);
                try (Socket server = target.accept()) {
                    // readNBytes blocks until all 1537 bytes arrive or the stream ends, so the
                    // target must receive exactly what the client wrote.
                    assertArrayEquals(hello, server.getInputStream().readNBytes(hello.length));
                    // 3073 bytes match a handshake reply: one version byte and two 1536-byte
                    // blocks.
                    byte[] reply = new byte[3073];
                    Arrays.fill(reply, (byte) 2);
                    server.getOutputStream().write(reply);
                    assertArrayEquals(reply, client.getInputStream().readNBytes(reply.length));
                }
            }
        }
    }

    private void run(Class<?> main, String... args) throws IOException {
        // Uses the java executable of the running JVM, so the child runs the same runtime and
        // classes.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        // inheritIO sends the child's output to this test's console.
        tool = new ProcessBuilder(command).inheritIO().start();
    }

    /**
     * The first connection that the tool accepts, waiting up to 20 s for it to listen.
     */
    private static Socket connectTo1935() throws Exception {
        // The loop makes up to 201 attempts with 100 ms sleeps between them, about 20 s. The
        // failure at i == 200 is rethrown.
        for (int i = 0;; i++) {
            try {
                return new Socket(TestServer.HOST, TestServer.RTMP);
            } catch (IOException e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
