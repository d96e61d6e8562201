/*
 * Prepares and starts the test server with the Hx extension. start() clears the shared log and
 * passes TestServer.start a callback that, given the server's directory, writes Extension.xml and
 * the extension source, compiles the source, then creates the Derby database and adds the filter.
 * The test thread and the compiled classes meet only through the list in the system properties,
 * which logged() polls.
 */
package com.galvitix.electroserver5.client.handlers;

import com.galvitix.electroserver5.servers.db.derby.DerbyEngine;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Starts the test server with the extension "Hx": every kind of event handler, a managed-object
 * factory and a server plugin, compiled here from HandlerSources into extensions/Hx/classes, and a
 * language filter "HxFilter" (word "darn") in the database. The extension's classes append what
 * they see to a list kept in the system properties under "hx.log".
 */
final class HandlerExtension {

    /**
     * One row per component: section element, entry element, the handle it is registered under,
     * and the nested class of hx.H that implements it. Sections ending in Handlers go inside
     * EventHandlers and the other two become top-level sections.
     */
    private static final String[][] COMPONENTS = {
        {"ManagedObjects", "ManagedObject", "HxFactory", "Factory"},
        {"Plugins", "Plugin", "HxPlugin", "Plugin"},
        {"LoginHandlers", "LoginHandler", "HxLogin", "Login"},
        {"LogoutHandlers", "LogoutHandler", "HxLogout", "Logout"},
        {"UserVariableHandlers", "UserVariableHandler", "HxUserVariable", "UserVariable"},
        {"PrivateMessageHandlers", "PrivateMessageHandler", "HxPrivate", "Private"},
        {"PublicMessageHandlers", "PublicMessageHandler", "HxPublic", "Public"},
        {"BuddyListHandlers", "BuddyListHandler", "HxBuddy", "Buddy"},
        {"UserTrackingHandlers", "UserTrackingHandler", "HxUserTracking", "UserTracking"},
        {"RoomTrackingHandlers", "RoomTrackingHandler", "HxRoomTracking", "RoomTracking"},
        {"ExtensionLifecycleHandlers", "ExtensionLifecycleHandler", "HxLifecycle", "Lifecycle"},
    };

    private HandlerExtension() {
    }

    static TestServer start() {
        // Cleared before each start so that entries from an earlier server in the same JVM cannot
        // satisfy logged().
        log().clear();
        return TestServer.start(dir -> {
            try {
                write(new File(dir, "extensions/Hx"));
                languageFilter();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static List<String> log() {
        // H.log in the compiled source uses the same key and the same lazy creation, so whichever
        // side runs first creates the list and both share it. It is synchronized because handler
        // threads add to it while the test thread reads it.
        return (List<String>) System.getProperties().computeIfAbsent("hx.log", k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /**
     * Waits up to 5 s for the entry in the extension's log.
     */
    static boolean logged(String entry) throws InterruptedException {
        // At most 100 checks 50 ms apart, about 5 s, stopping early once the entry appears.
        for (int i = 0; i < 100 && !log().contains(entry); i++) {
            Thread.sleep(50);
        }
        // Checked once more after the loop, so an entry that arrives during the last sleep still
        // counts.
        return log().contains(entry);
    }

    private static void write(File ext) throws IOException {
        StringBuilder xml = new StringBuilder("<Extension><Name>Hx</Name><EventHandlers>");
        for (String[] c : COMPONENTS) {
            // For the Login row this gives
            // <LoginHandlers><LoginHandler><Handle>HxLogin</Handle><Type>Java</Type><Path>hx.H$Login</Path><ServerLevel>0</ServerLevel></LoginHandler></LoginHandlers>,
            // where hx.H$Login is the nested class's binary name.
            String block = "<" + c[0] + "><" + c[1] + "><Handle>" + c[2] + "</Handle><Type>Java</Type><Path>hx.H$" + c[3]
                    + "</Path>" + (c[1].equals("ManagedObject") ? "" : "<ServerLevel>0</ServerLevel>") + "</" + c[1] + "></" + c[0] + ">";
            if (c[0].endsWith("Handlers")) {
                xml.append(block);
            } else {
                // Each block is inserted just before <EventHandlers>, so ManagedObjects and then
                // Plugins follow <Name> in table order.
                xml.insert(xml.indexOf("<EventHandlers>"), block);
            }
        }
        xml.append("</EventHandlers></Extension>");
        File src = new File(ext, "src/hx/H.java");
        src.getParentFile().mkdirs();
        Files.writeString(new File(ext, "Extension.xml").toPath(), xml);
        Files.writeString(src.toPath(), HandlerSources.SOURCE);
        File classes = new File(ext, "classes");
        classes.mkdirs();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Compiles against the test JVM's class path so the extension API resolves, and -proc:none
        // keeps annotation processors from running. getSystemJavaCompiler returns null without a
        // JDK.
        int rc = javac.run(null, null, null, "-proc:none", "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), src.getPath());
        if (rc != 0) {
            throw new IllegalStateException("extension did not compile");
        }
    }

    /**
     * Creates the database as the server would and adds the filter.
     */
    private static void languageFilter() throws SQLException {
        new DerbyEngine().init();
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + DerbyEngine.DEFAULT_DATABASE_PATH)) {
            // Both inserts bind darn: the word list is named darn and holds the word darn.
            for (String sql : Arrays.asList("INSERT INTO WordLists (wordListName) VALUES (?)", "INSERT INTO Words (word) VALUES (?)")) {
                try (PreparedStatement s = c.prepareStatement(sql)) {
                    s.setString(1, "darn");
                    s.executeUpdate();
                }
            }
            // Links the newest word list to the newest word by their highest ids, which are the
            // rows just inserted when ids grow with each insert.
            try (PreparedStatement s = c.prepareStatement("INSERT INTO WordListWords VALUES ((SELECT MAX(wordListId) FROM WordLists), (SELECT MAX(wordId) FROM Words))")) {
                s.executeUpdate();
            }
            // The filter uses that one list as both its word list and its root list, with
            // punctuation stripped and HTML kept.
            try (PreparedStatement s = c.prepareStatement("INSERT INTO LanguageFilters (languageFilterName, languageFilterTypeId, wordListId, rootWordListId, stripPunctuation, stripHtml)"
                    + " VALUES (?, 2, (SELECT MAX(wordListId) FROM WordLists), (SELECT MAX(wordListId) FROM WordLists), TRUE, FALSE)")) {
                s.setString(1, "HxFilter");
                s.executeUpdate();
            }
        }
    }
}
