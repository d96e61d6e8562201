/*
 * Tests the Hx extension end to end. One server, started once for the class, serves every test.
 * Each test logs in its own binary-TCP clients under distinct names, sends requests, and checks
 * either the events its clients receive or the tagged entries that logged() finds in the
 * extension's log. Plugin requests go through call(), which builds a request from op and key-value
 * pairs and waits for the reply carrying the same op. stopServer checks the lifecycle entries
 * around the server's stop.
 */
package com.galvitix.electroserver5.client.handlers;

import static com.galvitix.electroserver5.client.handlers.HandlerExtension.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.*;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.testing.TestServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event handlers, the managed-object factory, the plugin API and the plugins' file store of
 * the test extension "Hx" (HandlerExtension), run by the server behind the licence check and set
 * off by real clients.
 */
public class HandlersTest {

    /**
     * Shared by every test; the distinct user and room names in each test keep their rooms and log
     * entries apart.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = HandlerExtension.start();
    }

    /**
     * Extension lifecycle handler: init at load, destroy at unload (the server's stop), as the
     * user variable handler is. Stopping also leaves no server with this extension behind for the
     * next test class.
     */
    @AfterClass
    public static void stopServer() throws InterruptedException {
        // Checked here because init ran at load before any test. logged() waits in case the entry
        // is still on its way.
        assertTrue(logged("lifecycleInit"));
        server.stop();
        assertTrue(logged("lifecycleDestroy"));
        assertTrue(logged("uvDestroy"));
    }

    private static TestClient user(String name) {
        TestClient c = new TestClient(TransportType.BinaryTCP);
        // The name is the assertion message, so a failed login names the user.
        assertTrue(name, c.login(name).isSuccessful());
        return c;
    }

    private static EsJoinRoomEvent join(TestClient c, String room) {
        EsCreateRoomRequest r = new EsCreateRoomRequest();
        r.setZoneName("HxZone");
        r.setRoomName(room);
        // Create-or-join lets a second client asking for the same room name join the room the
        // first one made, as the message test needs.
        r.setCreateOrJoinRoom(true);
        // Variable updates are requested so that the vars test receives its
        // RoomVariableUpdateEvent.
        r.setReceivingRoomVariableUpdates(true);
        r.setReceivingUserVariableUpdates(true);
        c.send(r);
        return c.await(EsMessageType.JoinRoomEvent, 5000);
    }

    private static EsPluginRequest request(String op, String... more) {
        EsObject p = new EsObject();
        p.setString("op", op);
        // Arguments pair up as string parameters: request("game", "other", "gameB") gives {op:
        // game, other: gameB}. An odd count throws ArrayIndexOutOfBoundsException on the missing
        // value.
        for (int i = 0; i < more.length; i += 2) {
            p.setString(more[i], more[i + 1]);
        }
        EsPluginRequest r = new EsPluginRequest();
        r.setPluginName("HxPlugin");
        r.setParameters(p);
        return r;
    }

    private static EsObject call(TestClient c, String op, String... more) {
        c.send(request(op, more));
        // No reply is awaited for these four. The plugin returns early for send, schedule and http
        // without an op reply, and the kick test reads the kicked user's events instead.
        if (!Arrays.asList("send", "schedule", "http", "kick").contains(op)) {
            EsPluginMessageEvent e = c.await(EsMessageType.PluginMessageEvent, 5000);
            // A stray plugin message, such as a late tick, fails this check instead of being taken
            // for the reply.
            assertEquals(op, e.getParameters().getString("op"));
            return e.getParameters();
        }
        return null;
    }

    @Test
    public void loginHandlerRefusesApprovesAndChangesLogins() throws InterruptedException {
        TestClient refused = new TestClient(TransportType.BinaryTCP);
        TestClient renamed = new TestClient(TransportType.BinaryTCP);
        try {
            // noLogin starts with no, so the login handler fails the chain.
            EsLoginResponse r = refused.login("noLogin");
            assertFalse(r.isSuccessful());
            assertEquals(EsErrorType.LoginEventHandlerFailure, r.getError());

            // The handler appends 2 to renLogin. The didLogin entry also carries the handler's API
            // name, its handle HxLogin.
            r = renamed.login("renLogin");
            assertTrue(r.isSuccessful());
            assertEquals("renLogin2", r.getUserName());
            assertEquals("login", r.getUserVariables().get("lv").getString("by"));
            assertTrue(logged("didLogin:renLogin2:HxLogin"));
            // query reads the user's first joined room, so the user joins one first; usv was set
            // at login.
            join(renamed, "HxLoginRoom");
            assertEquals("login", call(renamed, "query").getString("usv"));
        } finally {
            refused.close();
            renamed.close();
        }
    }

    @Test
    public void logoutHandlerRunsOnLogoutAndOnDrop() throws InterruptedException {
        TestClient out = user("outLogout");
        TestClient drop = user("outDrop");
        // One user logs out by request and the other only drops its connection; both must reach
        // the logout handler.
        out.send(new EsLogOutRequest());
        assertTrue(logged("logout:outLogout"));
        drop.close();
        assertTrue(logged("logout:outDrop"));
        out.close();
    }

    @Test
    public void messageHandlersChangeAndStopMessages() {
        TestClient a = user("msgA");
        TestClient b = user("msgB");
        try {
            EsJoinRoomEvent room = join(a, "HxMsgRoom");
            join(b, "HxMsgRoom");
            // drop is sent before hello for both kinds, so a drop that got through would be the
            // first message b receives.
            for (String text : new String[] {"drop", "hello"}) {
                EsPublicMessageRequest p = new EsPublicMessageRequest();
                p.setZoneId(room.getZoneId());
                p.setRoomId(room.getRoomId());
                p.setMessage(text);
                a.send(p);
                EsPrivateMessageRequest q = new EsPrivateMessageRequest();
                q.setUserNames(new String[] {"msgB"});
                q.setMessage(text);
                a.send(q);
            }
            // "drop" was stopped, so the first of each to arrive is the changed "hello"
            assertEquals("HELLO", b.<EsPublicMessageEvent>await(EsMessageType.PublicMessageEvent, 5000).getMessage());
            assertEquals("HELLO", b.<EsPrivateMessageEvent>await(EsMessageType.PrivateMessageEvent, 5000).getMessage());
        } finally {
            a.close();
            b.close();
        }
    }

    @Test
    public void buddyUserVariableAndTrackingHandlersSeeTheirEvents() throws InterruptedException {
        TestClient c = user("trackA");
        try {
            // This first join creates the room, so both roomCreated and the join are logged.
            EsJoinRoomEvent room = join(c, "HxTrackRoom");
            assertTrue(logged("roomCreated:HxTrackRoom"));
            assertTrue(logged("join:trackA:HxTrackRoom"));

            EsUpdateUserVariableRequest v = new EsUpdateUserVariableRequest();
            v.setName("color");
            v.setValue(new EsObject());
            c.send(v);
            assertTrue(logged("uvCreated:trackA:color"));
            // The same request again: the variable now exists, so the handler sees an update.
            c.send(v);
            assertTrue(logged("uvUpdated:trackA:color"));
            EsDeleteUserVariableRequest d = new EsDeleteUserVariableRequest();
            d.setName("color");
            c.send(d);
            assertTrue(logged("uvDeleted:trackA:color"));

            EsAddBuddiesRequest add = new EsAddBuddiesRequest();
            add.setBuddyNames(Arrays.asList("trackBuddy"));
            c.send(add);
            assertTrue(logged("addBuddy:trackA:trackBuddy"));
            EsRemoveBuddiesRequest remove = new EsRemoveBuddiesRequest();
            remove.setBuddyNames(Arrays.asList("trackBuddy"));
            c.send(remove);
            assertTrue(logged("removeBuddy:trackA:trackBuddy"));

            EsLeaveRoomRequest leave = new EsLeaveRoomRequest();
            leave.setZoneId(room.getZoneId());
            leave.setRoomId(room.getRoomId());
            // trackA is the room's only user, and the test expects leaving to destroy the room as
            // well.
            c.send(leave);
            assertTrue(logged("leave:trackA:HxTrackRoom"));
            assertTrue(logged("roomDestroyed:HxTrackRoom"));
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginAcquiresAndReleasesAManagedObject() throws InterruptedException {
        TestClient c = user("managedA");
        try {
            // The factory wraps s=made in a StringBuilder whose toString is made, and releasing it
            // logs released:made.
            assertEquals("made", call(c, "managed").getString("object"));
            assertTrue(logged("released:made"));
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginQueriesSendsAndSetsVariables() {
        TestClient c = user("apiA");
        try {
            join(c, "HxApiRoom");
            EsObject q = call(c, "query");
            assertTrue(q.getBoolean("in"));
            assertEquals("HxApiRoom", q.getString("room"));
            // Only apiA is in the newly created room.
            assertEquals(1, q.getInteger("inRoom"));
            assertTrue(q.getBoolean("zone"));

            call(c, "send");
            Set<String> to = new HashSet<String>();
            // The four targets may arrive in any order, so they are gathered into a set.
            for (int i = 0; i < 4; i++) {
                to.add(c.<EsPluginMessageEvent>await(EsMessageType.PluginMessageEvent, 5000).getParameters().getString("to"));
            }
            assertEquals(new HashSet<String>(Arrays.asList("user", "room", "zone", "server")), to);

            EsObject v = call(c, "vars");
            assertEquals("plugin", v.getString("pv"));
            assertEquals("plugin", v.getString("psv"));
            // This arrives because join asked for room variable updates.
            EsRoomVariableUpdateEvent rv = c.await(EsMessageType.RoomVariableUpdateEvent, 5000);
            assertEquals("rv", rv.getName());
            assertEquals("plugin", rv.getValue().getString("by"));
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginCreatesGamesAndBuddies() {
        TestClient a = user("gameA");
        TestClient b = user("gameB");
        try {
            // The plugin creates HxGame for gameA and joins gameB to it, which makes 2 players in
            // the game room.
            EsObject g = call(a, "game", "other", "gameB");
            assertTrue(g.getBoolean("created"));
            assertTrue(g.getBoolean("joined"));
            assertEquals(2, g.getInteger("players"));
            // query works here because gameA now has a joined room, the game's.
            assertTrue(Arrays.asList(call(a, "query").getStringArray("games")).contains("HxGame"));

            EsObject f = call(a, "buddy", "other", "gameB");
            assertTrue(f.getBoolean("added"));
            assertTrue(f.getBoolean("isBuddy"));
            // Read before the removal, so the list holds only gameB.
            assertArrayEquals(new String[] {"gameB"}, f.getStringArray("buddies"));
            assertTrue(f.getBoolean("removed"));
        } finally {
            a.close();
            b.close();
        }
    }

    @Test
    public void pluginSchedulesAndCancels() throws InterruptedException {
        TestClient c = user("schedA");
        try {
            // The plugin sends ticks 1 to 3 and cancels on the third.
            call(c, "schedule");
            for (int i = 1; i <= 3; i++) {
                assertEquals("" + i, c.<EsPluginMessageEvent>await(EsMessageType.PluginMessageEvent, 5000).getParameters().getString("tick"));
            }
            // Leaves time for a fourth tick to arrive if the cancel had not taken hold, in which
            // case call()'s op check would fail.
            Thread.sleep(200);
            call(c, "filter"); // the next message is the filter's answer, not a fourth tick
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginCallsUrlAndFiltersLanguage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            // Answers got followed by the request body, so the plugin's q=hi comes back as got
            // q=hi.
            byte[] body = ("got " + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        TestClient c = user("httpA");
        try {
            call(c, "http", "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/hx");
            String answer = c.<EsPluginMessageEvent>await(EsMessageType.PluginMessageEvent, 5000).getParameters().getString("http");
            // This is wasSuccessful, a colon, then the response body.
            assertEquals("true:got q=hi", answer);

            EsObject f = call(c, "filter");
            // HxFilter holds darn, so only the text containing it is invalid. A filter name that
            // does not exist gives an unsuccessful result.
            assertTrue(f.getBoolean("clean"));
            assertFalse(f.getBoolean("dirty"));
            assertFalse(f.getBoolean("missing"));
        } finally {
            c.close();
            http.stop(0);
        }
    }

    @Test
    public void pluginRequestOverUdpReachesThePlugin() throws Exception {
        TestClient c = user("udpPlugin");
        try {
            // Sends the request over the UDP link that connectUdp returns, bypassing call(), then
            // waits for the filter reply.
            c.getEngine().send(request("filter"), c.connectUdp());
            assertEquals("filter", c.<EsPluginMessageEvent>await(EsMessageType.PluginMessageEvent, 5000).getParameters().getString("op"));
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginFindsFilesByKeyword() {
        TestClient c = user("keywordsA");
        try {
            // one is rewritten with an expiring date and is still found by kw-one. Removing kw-one
            // then leaves no match, an empty string.
            EsObject k = call(c, "keywords");
            assertEquals("one", k.getString("one"));
            assertEquals("two", k.getString("two"));
            assertEquals("", k.getString("removed"));
        } finally {
            c.close();
        }
    }

    @Test
    public void pluginKicksAndEvictsUsers() throws InterruptedException {
        TestClient a = user("kickA");
        TestClient b = user("kickB");
        TestClient e = user("kickC");
        try {
            // kickB is kicked and kickC evicted. Only the kicked user's event is read, but both
            // users must reach the logout handler.
            call(a, "kick", "other", "kickB", "third", "kickC");
            EsServerKickUserEvent k = b.await(EsMessageType.ServerKickUserEvent, 5000);
            assertEquals("kicked", k.getEsObject().getString("why"));
            assertTrue(logged("logout:kickB"));
            assertTrue(logged("logout:kickC"));
        } finally {
            a.close();
            b.close();
            e.close();
        }
    }

    @Test
    public void pluginFileStoreWritesReadsListsAndDeletes() throws Exception {
        TestClient c = user("filesA");
        try {
            EsObject f = call(c, "files");
            assertEquals("stored", f.getString("read"));
            // Listing names each entry as directory/name.
            assertArrayEquals(new String[] {"hxdir/doc"}, f.getStringArray("list"));
            assertTrue(f.getBoolean("gone"));
            assertTrue(f.getBoolean("later"));
            File store = new File(server.getWorkDir(), "filestore");
            // After deleting doc and later, the plugin leaves doc2, so one regular file remains
            // until rmdir removes the directory.
            assertEquals(1, files(store));
            call(c, "rmdir");
            assertEquals(0, files(store));
        } finally {
            c.close();
        }
    }

    private static long files(File dir) throws Exception {
        // A store that was never created counts as empty.
        if (!dir.exists()) {
            return 0;
        }
        // The stream from Files.walk keeps directories open until it is closed, hence
        // try-with-resources. Only regular files are counted, not directories.
        try (Stream<java.nio.file.Path> s = Files.walk(dir.toPath())) {
            return s.filter(Files::isRegularFile).count();
        }
    }
}
