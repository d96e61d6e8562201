/*
 * Starts one TestServer for the whole class and prepares its working directory before start. That
 * means the Good and Hot extension folders with their Extension.xml, the two script files,
 * ext.Echo compiled from the ECHO source, and the Derby database seeded by SQL. Each test logs in
 * its own TestClients over BinaryTCP and creates or joins rooms. It then sends PluginRequests
 * through ask, which waits for the answering PluginMessageEvent. Echo's source shapes most of the
 * expected answers: it replies with its tag variable, a colon and the "say" parameter, so a handle
 * with tag java answers "hi" with "java:hi". All tests share one server, so room and user names
 * are kept distinct.
 */
package com.galvitix.electroserver5.client.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsAggregatePluginMessageEvent;
import com.galvitix.electroserver5.client.api.EsAggregatePluginRequest;
import com.galvitix.electroserver5.client.api.EsCreateRoomRequest;
import com.galvitix.electroserver5.client.api.EsCreateRoomVariableRequest;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsJoinRoomRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPluginListEntry;
import com.galvitix.electroserver5.client.api.EsPluginMessageEvent;
import com.galvitix.electroserver5.client.api.EsPluginRequest;
import com.galvitix.electroserver5.client.api.EsRequestDetails;
import com.galvitix.electroserver5.client.connection.TransportType;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.servers.db.derby.DerbyEngine;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extensions through the wire: one server started with the extensions "Good" (the Java plugin
 * ext.Echo under the handles Echo and Peer, and the scripts RubyEcho and JsEcho) and "Hot" (Echo again, for the hot
 * deploy sweep); the database holds hot deploy every second,
 * the server plugins ServerA and ServerB, and the persistent room ExtZone/Lobby with plugin Echo.
 */
public class ExtensionPluginTest {

    /**
     * Timeout in milliseconds for every await in this class.
     */
    private static final long WAIT = 10000;
    /**
     * Echo answers with "echo" = tag:say plus the last room variable name it saw. With "peer" set,
     * it adds that room plugin's interop answer. With "queue" set, it queues two copies and starts
     * the queue with 50 instead of replying directly. It refuses users whose name starts with
     * "refused".
     */
    private static final String ECHO = "package ext;\n"
            + "import com.galvitix.electroserver5.extensions.*;\n"
            + "import com.galvitix.electroserver5.extensions.api.value.*;\n"
            + "public class Echo extends BasePlugin {\n"
            + "    private String tag, lastVariable = \"\";\n"
            + "    public void init(EsObjectRO p) { tag = p.getString(\"tag\", \"\"); }\n"
            + "    public void request(String user, EsObjectRO r) {\n"
            + "        EsObject out = new EsObject();\n"
            + "        out.setString(\"echo\", tag + \":\" + r.getString(\"say\", \"\"));\n"
            + "        out.setString(\"lastVariable\", lastVariable);\n"
            + "        if (r.getString(\"peer\", null) != null) {\n"
            + "            out.setString(\"peer\", getApi().callRoomPlugin(getApi().getZoneId(), getApi().getRoomId(), r.getString(\"peer\"), r).getString(\"echo\"));\n"
            + "        }\n"
            + "        if (r.getBoolean(\"queue\", false)) {\n"
            + "            getApi().sendQueuedPluginMessageToRoom(out);\n"
            + "            getApi().sendQueuedPluginMessageToRoom(out);\n"
            + "            getApi().startQueue(50);\n"
            + "            return;\n"
            + "        }\n"
            + "        getApi().sendPluginMessageToUser(user, out);\n"
            + "    }\n"
            + "    public EsObject interop(EsObjectRO r) { EsObject o = new EsObject(); o.setString(\"echo\", tag + \":\" + r.getString(\"say\")); return o; }\n"
            + "    public ChainAction userEnter(UserEnterContext c) { return c.getUserName().startsWith(\"refused\") ? ChainAction.Fail : ChainAction.OkAndContinue; }\n"
            + "    public void roomVariableCreated(String user, ReadOnlyRoomVariable v) { lastVariable = v.getName(); }\n"
            + "}\n";
    /**
     * Defines the plugin class in JRuby and ends with an instance, the value the script evaluates
     * to; its answer is "ruby:" followed by say.
     */
    private static final String RUBY = "require 'java'\n"
            + "class RubyEcho < Java::ComGalvitixElectroserver5Extensions::BasePlugin\n"
            + "  def request(user, params, context)\n"
            + "    out = Java::ComGalvitixElectroserver5ExtensionsApiValue::EsObject.new\n"
            + "    out.setString('echo', 'ruby:' + params.getString('say'))\n"
            + "    getApi.sendPluginMessageToUser(user, out)\n"
            + "  end\n"
            + "end\n"
            + "RubyEcho.new\n";
    /**
     * A top-level request function that builds its EsObject through Java.type. Extension.xml
     * declares it with type ActionScript.
     */
    private static final String JS = "function request(user, params, context) {\n"
            + "  var out = new (Java.type('com.galvitix.electroserver5.extensions.api.value.EsObject'))();\n"
            + "  out.setString('echo', 'js:' + params.getString('say'));\n"
            + "  getApi().sendPluginMessageToUser(user, out);\n"
            + "}\n";

    /**
     * Set once in startServer; stopServer checks it for null, because startup may have failed
     * before the assignment.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        // The lambda receives the working directory before the server starts; any exception is
        // rethrown unchecked so that class setup fails.
        server = TestServer.start(dir -> {
            try {
                File good = new File(dir, "extensions/Good");
                // Echo and Peer are the same class ext.Echo with different tags, so their answers
                // tell the two handles apart.
                write(new File(good, "Extension.xml"), "<Extension><Name>Good</Name><Plugins>"
                        + plugin("Echo", "Java", "ext.Echo", "<Variables><Variable name=\"tag\" type=\"string\">java</Variable></Variables>")
                        + plugin("Peer", "Java", "ext.Echo", "<Variables><Variable name=\"tag\" type=\"string\">peer</Variable></Variables>")
                        + plugin("RubyEcho", "Ruby", "echo.rb", "") + plugin("JsEcho", "ActionScript", "echo.js", "")
                        + "</Plugins></Extension>");
                write(new File(good, "scripts/echo.rb"), RUBY);
                write(new File(good, "scripts/echo.js"), JS);
                // The compiled classes go into Good/classes, and the source is written under the
                // working directory's src folder.
                compile(good);
                // Hot starts with tag v1; the deployment test rewrites it to v2.
                writeHot(new File(dir, "extensions/Hot"), "v1");
                compile(new File(dir, "extensions/Hot"));
                // Seeds the database before the server starts and reads it.
                database();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Good and Hot are loaded at start; a changed Hot is reloaded by the
     * hot deploy sweep, and rooms created afterwards get the new plugin. A new folder named
     * otherwise than the extension it declares, as an uploaded file is, is started by the sweep.
     */
    @Test
    public void deployment() throws Exception {
        ExtensionManager manager = (ExtensionManager) server.getRegistryContainer().getComponentInstanceOfType(ExtensionManager.class);
        // Compared as sets, so the order of the names does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("Good", "Hot")), new HashSet<String>(manager.getExtensionNames()));
        TestClient client = login("deployer");
        try {
            // Rooms created now get Hot's plugin with tag v1.
            EsJoinRoomEvent room = create(client, "DeployRoom1", entry("Hot", "HotEcho"));
            assertEquals("v1:x", ask(client, "HotEcho", room, "x").getString("echo"));
            // Rewrites only the tag; the sweep, set in the database to run every second, has to
            // notice the change.
            writeHot(new File(server.getWorkDir(), "extensions/Hot"), "v2");
            // Each round sleeps 1 s and creates the next room, DeployRoom2 up to DeployRoom30. Hot
            // is skipped while getExtension returns null during its reload. The loop ends on the
            // first room that answers "v2:x".
            for (int i = 2; ; i++) {
                if (i > 30) {
                    fail("Hot was not reloaded");
                }
                Thread.sleep(1000);
                if (manager.getExtension("Hot") == null) {
                    continue;
                }
                client.send(request("DeployRoom" + i, entry("Hot", "HotEcho")));
                EsJoinRoomEvent next = client.await(EsMessageType.JoinRoomEvent, WAIT);
                if ("v2:x".equals(ask(client, "HotEcho", next, "x").getString("echo"))) {
                    break;
                }
            }
            // The folder is written outside extensions and then moved in, so the sweep sees it
            // complete; its name LaterFolder differs from the declared name Later.
            File later = new File(server.getWorkDir(), "LaterFolder");
            write(new File(later, "Extension.xml"), "<Extension><Name>Later</Name></Extension>");
            Files.move(later.toPath(), new File(server.getWorkDir(), "extensions/LaterFolder").toPath());
            // Waits about 11 seconds at most for the sweep to start Later.
            for (int i = 0; manager.getExtension("Later") == null; i++) {
                if (i > 10) {
                    fail("Later was not started");
                }
                Thread.sleep(1000);
            }
        } finally {
            client.close();
        }
    }

    /**
     * A room created with two Java plugins: the request reaches Echo, which asks Peer through
     * interop; a refused user cannot join; a new room variable reaches the plugin.
     */
    @Test
    public void javaRoomPlugin() {
        TestClient owner = login("javaOwner");
        // login appends digits but keeps the prefix, so this user's name starts with "refused" and
        // Echo's userEnter rejects it.
        TestClient refused = login("refusedJava");
        try {
            EsJoinRoomEvent room = create(owner, "JavaRoom", entry("Good", "Echo"), entry("Good", "Peer"));
            // The pair "peer", "Peer" makes Echo call Peer's interop, which answers "peer:hi".
            EsObject answer = ask(owner, "Echo", room, "hi", "peer", "Peer");
            assertEquals("java:hi", answer.getString("echo"));
            assertEquals("peer:hi", answer.getString("peer"));

            EsJoinRoomRequest join = new EsJoinRoomRequest();
            join.setZoneId(room.getZoneId());
            join.setRoomId(room.getRoomId());
            refused.send(join);
            // The rejected join comes back as a GenericErrorResponse.
            refused.await(EsMessageType.GenericErrorResponse, WAIT);

            EsCreateRoomVariableRequest variable = new EsCreateRoomVariableRequest();
            variable.setZoneId(room.getZoneId());
            variable.setRoomId(room.getRoomId());
            variable.setName("score");
            variable.setValue(new EsObject());
            owner.send(variable);
            // Waiting for the update event orders the variable's creation before the next request,
            // so Echo already holds lastVariable "score".
            owner.await(EsMessageType.RoomVariableUpdateEvent, WAIT);
            assertEquals("score", ask(owner, "Echo", room, "again").getString("lastVariable"));

            EsPluginRequest queued = new EsPluginRequest();
            queued.setPluginName("Echo");
            queued.setZoneId(room.getZoneId());
            queued.setRoomId(room.getRoomId());
            // With queue set, Echo queues two identical messages, and startQueue(50) delivers them
            // as one aggregate event.
            EsObject parameters = say("queued");
            parameters.setBoolean("queue", true);
            queued.setParameters(parameters);
            owner.send(queued);
            EsAggregatePluginMessageEvent batch = owner.await(EsMessageType.AggregatePluginMessageEvent, WAIT);
            assertEquals(2, batch.getEsObjects().size());
            // Both queued objects are identical; index 1 checks the second one.
            assertEquals("java:queued", batch.getEsObjects().get(1).getString("echo"));
        } finally {
            owner.close();
            refused.close();
        }
    }

    /**
     * The Ruby and the JavaScript plugin answer a PluginRequest through their script engines.
     */
    @Test
    public void scriptRoomPlugins() {
        TestClient client = login("scripter");
        try {
            // Both script plugins sit in the same room.
            EsJoinRoomEvent room = create(client, "ScriptRoom", entry("Good", "RubyEcho"), entry("Good", "JsEcho"));
            assertEquals("ruby:hi", ask(client, "RubyEcho", room, "hi").getString("echo"));
            assertEquals("js:hi", ask(client, "JsEcho", room, "hi").getString("echo"));
        } finally {
            client.close();
        }
    }

    /**
     * The server plugins from the database answer a PluginRequest without a room, and an
     * AggregatePluginRequest naming both.
     */
    @Test
    public void serverPlugins() {
        TestClient client = login("serverUser");
        try {
            // A null room sends the request without zone or room ids, so it goes to server plugin
            // ServerA, whose database row points to Good's handle Echo with tag java.
            assertEquals("java:alone", ask(client, "ServerA", null, "alone").getString("echo"));
            EsAggregatePluginRequest aggregate = new EsAggregatePluginRequest();
            List<EsRequestDetails> details = new ArrayList<EsRequestDetails>();
            for (String name : new String[]{"ServerA", "ServerB"}) {
                EsRequestDetails d = new EsRequestDetails();
                d.setPluginName(name);
                d.setParameters(say("both"));
                details.add(d);
            }
            aggregate.setPluginRequestArray(details.toArray(new EsRequestDetails[0]));
            client.send(aggregate);
            HashSet<String> names = new HashSet<String>();
            // The two answers may arrive in either order; the name set checks that both plugins
            // replied.
            for (int i = 0; i < 2; i++) {
                EsPluginMessageEvent event = client.await(EsMessageType.PluginMessageEvent, WAIT);
                assertEquals("java:both", event.getParameters().getString("echo"));
                names.add(event.getPluginName());
            }
            assertEquals(new HashSet<String>(Arrays.asList("ServerA", "ServerB")), names);
        } finally {
            client.close();
        }
    }

    /**
     * The persistent room from the database exists at start with its plugin.
     */
    @Test
    public void persistentRoomPlugin() {
        TestClient client = login("lobbyUser");
        try {
            EsJoinRoomRequest join = new EsJoinRoomRequest();
            // The persistent room is joined by its names, since its ids are not known in advance.
            join.setZoneName("ExtZone");
            join.setRoomName("Lobby");
            client.send(join);
            EsJoinRoomEvent room = client.await(EsMessageType.JoinRoomEvent, WAIT);
            // The room's plugin comes from the PersistentRoomPlugins row and is Good's Echo, so it
            // answers with tag java.
            assertEquals("java:lobby", ask(client, "Echo", room, "lobby").getString("echo"));
        } finally {
            client.close();
        }
    }

    private static TestClient login(String name) {
        TestClient client = new TestClient(TransportType.BinaryTCP);
        // Appends up to five digits, for example lobbyUser42817, so names differ between tests and
        // runs while the prefix stays intact.
        assertTrue(client.login(name + System.nanoTime() % 100000).isSuccessful());
        return client;
    }

    /**
     * The handle is used as the plugin name too, so ask can address the plugin by its handle.
     */
    private static EsPluginListEntry entry(String extension, String handle) {
        EsPluginListEntry entry = new EsPluginListEntry();
        entry.setExtensionName(extension);
        entry.setPluginHandle(handle);
        entry.setPluginName(handle);
        entry.setParameters(new EsObject());
        return entry;
    }

    /**
     * Every room created by the tests is in zone ExtTests.
     */
    private static EsCreateRoomRequest request(String room, EsPluginListEntry... plugins) {
        EsCreateRoomRequest request = new EsCreateRoomRequest();
        request.setZoneName("ExtTests");
        request.setRoomName(room);
        request.setPlugins(Arrays.asList(plugins));
        return request;
    }

    /**
     * Waits for the creator's own JoinRoomEvent for the new room.
     */
    private static EsJoinRoomEvent create(TestClient client, String room, EsPluginListEntry... plugins) {
        client.send(request(room, plugins));
        return client.await(EsMessageType.JoinRoomEvent, WAIT);
    }

    private static EsObject say(String text) {
        EsObject parameters = new EsObject();
        parameters.setString("say", text);
        return parameters;
    }

    /**
     * Sends a PluginRequest (to the room's plugin, or to a server plugin when room is null) and
     * returns the parameters of the PluginMessageEvent that answers it.
     */
    private static EsObject ask(TestClient client, String plugin, EsJoinRoomEvent room, String text, String... more) {
        EsPluginRequest request = new EsPluginRequest();
        request.setPluginName(plugin);
        if (room != null) {
            request.setZoneId(room.getZoneId());
            request.setRoomId(room.getRoomId());
        }
        EsObject parameters = say(text);
        // more is read in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) {
            parameters.setString(more[i], more[i + 1]);
        }
        request.setParameters(parameters);
        client.send(request);
        EsPluginMessageEvent event = client.await(EsMessageType.PluginMessageEvent, WAIT);
        // An event from another plugin fails the test instead of being skipped.
        assertEquals(plugin, event.getPluginName());
        return event.getParameters();
    }

    private static String plugin(String handle, String type, String path, String variables) {
        return "<Plugin><Handle>" + handle + "</Handle><Type>" + type + "</Type><Path>" + path + "</Path>" + variables + "</Plugin>";
    }

    private static void writeHot(File hot, String tag) throws IOException {
        // Hot's only plugin, HotEcho, reuses ext.Echo; only the tag changes between versions.
        write(new File(hot, "Extension.xml"), "<Extension><Name>Hot</Name><Plugins>" + plugin("HotEcho", "Java", "ext.Echo",
                "<Variables><Variable name=\"tag\" type=\"string\">" + tag + "</Variable></Variables>") + "</Plugins></Extension>");
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        // Writes UTF-8 text and replaces any existing file.
        Files.writeString(file.toPath(), text);
    }

    /**
     * Compiles ext.Echo into the extension's classes folder against this JVM's class path.
     */
    private static void compile(File extension) throws IOException {
        // The source goes two levels above the extension folder, into src/ext/Echo.java under the
        // working directory.
        File source = new File(extension.getParentFile().getParentFile(), "src/ext/Echo.java");
        write(source, ECHO);
        File classes = new File(extension, "classes");
        classes.mkdirs();
        // -proc:none keeps annotation processors on the class path from running, and the null
        // streams fall back to the console; a nonzero result means the compile failed.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-cp", System.getProperty("java.class.path"),
                "-d", classes.getPath(), source.getPath()) != 0) {
            throw new IllegalStateException("ext.Echo did not compile");
        }
    }

    /**
     * Creates the database as the server would, then turns hot deploy on and adds the server
     * plugins and the persistent room with its plugin.
     */
    private static void database() throws Exception {
        // Creates the default database and its tables before the rows below are changed.
        new DerbyEngine().init();
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + DerbyEngine.DEFAULT_DATABASE_PATH)) {
            // A sweep every second is what the deployment test's polling relies on.
            update(c, "UPDATE RegistrySettings SET extensionHotDeploy = TRUE, hotDeploySweepInterval = ?", 1);
            for (String name : new String[]{"ServerA", "ServerB"}) {
                // Both server plugins point to handle Echo of extension Good.
                update(c, "INSERT INTO Plugins (pluginTypeId, pluginName, pluginHandle, extensionName) VALUES (1, ?, 'Echo', 'Good')", name);
            }
            update(c, "INSERT INTO PersistentRooms (zoneName, roomName, description, capacity, password, hidden, nonOperatorUpdateAllowed,"
                    + " nonOperatorVariableUpdateAllowed, usingFloodingFilter, floodingFilterId, floodingFilterConfigurationId, usingLanguageFilter,"
                    + " languageFilterId, languageFilterConfigurationId) VALUES ('ExtZone', ?, '', -1, '', FALSE, FALSE, FALSE, FALSE, 0, 0, FALSE, 0, 0)", "Lobby");
            update(c, "INSERT INTO Plugins (pluginTypeId, pluginName, pluginHandle, extensionName) VALUES (2, ?, 'Echo', 'Good')", "Echo");
            // Links the room and the plugin just inserted by taking the highest ids in each table.
            update(c, "INSERT INTO PersistentRoomPlugins VALUES ((SELECT MAX(persistentRoomId) FROM PersistentRooms), (SELECT MAX(pluginId) FROM Plugins))");
        }
    }

    private static void update(Connection c, String sql, Object... values) throws Exception {
        // JDBC parameters are numbered from 1, hence i + 1.
        try (PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            s.executeUpdate();
        }
    }
}
