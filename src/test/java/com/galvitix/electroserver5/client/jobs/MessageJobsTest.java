package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsCreateRoomRequest;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsPrivateMessageEvent;
import com.galvitix.electroserver5.client.api.EsPrivateMessageRequest;
import com.galvitix.electroserver5.client.api.EsPublicMessageEvent;
import com.galvitix.electroserver5.client.api.EsPublicMessageRequest;
import com.galvitix.electroserver5.servers.db.derby.DerbyEngine;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationFilters;
import com.galvitix.electroserver5.testing.TestServer;

import java.lang.management.ManagementFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Public and private messages, and the language and flooding filters a room can ask for.
 */
public class MessageJobsTest {

    /**
     * A server whose database holds, as an administrator would store them: a word list with
     * "darn", the Exclusive language filter "jobsLanguage" over it, also the default filter of
     * public messages, and the flooding filter "jobsFlooding" allowing 3 messages in 10 s.
     */
    @BeforeClass
    public static void server() {
        TestServer.start(dir -> {
            DerbyEngine db = new DerbyEngine();
            db.init();
            try {
                AdministrationFilters admin = new AdministrationFilters(ManagementFactory.getPlatformMBeanServer(), db);
                int words = admin.createWordList("jobsWords");
                admin.createWordListWord(words, "darn");
                int language = admin.createLanguageFilter("jobsLanguage", "Exclusive", words, words, false, true);
                // the default filter of public messages only, the user-name one off (-1)
                admin.setLanguageFilterDefaults(false, -1, false, -1, false, -1, true, language, false, 10, 10, 0, false);
                admin.createFloodingFilter("jobsFlooding", 100, 10000, 3);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                db.stop();
            }
        });
    }

    private static EsPublicMessageRequest say(EsJoinRoomEvent room, String text) {
        EsPublicMessageRequest request = new EsPublicMessageRequest();
        request.setZoneId(room.getZoneId());
        request.setRoomId(room.getRoomId());
        request.setMessage(text);
        return request;
    }

    /**
     * A public message reaches everyone in the room, the sender included, and no one outside.
     */
    @Test
    public void publicMessage() {
        String nameA = Jobs.unique("a");
        TestClient a = Jobs.login(nameA);
        TestClient b = Jobs.login(Jobs.unique("b"));
        TestClient outside = Jobs.login(Jobs.unique("c"));
        try {
            EsJoinRoomEvent room = Jobs.create(a, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            Jobs.join(b, room);
            Jobs.create(outside, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            a.send(say(room, "hello all"));
            for (TestClient client : new TestClient[]{a, b}) {
                EsPublicMessageEvent event = client.await(EsMessageType.PublicMessageEvent, Jobs.WAIT);
                assertEquals("hello all", event.getMessage());
                assertEquals(nameA, event.getUserName());
                assertEquals(room.getRoomId(), event.getRoomId());
            }
            Jobs.none(outside, EsMessageType.PublicMessageEvent, 300);
        } finally {
            Jobs.close(outside, b, a);
        }
    }

    /**
     * A private message reaches the named user only.
     */
    @Test
    public void privateMessage() {
        String nameA = Jobs.unique("a");
        String nameB = Jobs.unique("b");
        TestClient a = Jobs.login(nameA);
        TestClient b = Jobs.login(nameB);
        TestClient c = Jobs.login(Jobs.unique("c"));
        try {
            EsPrivateMessageRequest request = new EsPrivateMessageRequest();
            request.setUserNames(new String[]{nameB});
            request.setMessage("psst");
            a.send(request);
            EsPrivateMessageEvent event = b.await(EsMessageType.PrivateMessageEvent, Jobs.WAIT);
            assertEquals("psst", event.getMessage());
            assertEquals(nameA, event.getUserName());
            Jobs.none(c, EsMessageType.PrivateMessageEvent, 300);
        } finally {
            Jobs.close(c, b, a);
        }
    }

    /**
     * In a room using the language filter from the database, a listed word is refused with
     * LanguageFilterCheckFailed and not delivered; a clean message passes.
     */
    @Test
    public void languageFilter() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsCreateRoomRequest request = Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room"));
            request.setUsingLanguageFilter(true);
            request.setLanguageFilterSpecified(true);
            request.setLanguageFilterName("jobsLanguage");
            EsJoinRoomEvent room = Jobs.create(a, request);
            Jobs.join(b, room);
            a.send(say(room, "oh darn it"));
            Jobs.error(a, EsErrorType.LanguageFilterCheckFailed);
            Jobs.none(b, EsMessageType.PublicMessageEvent, 300);
            a.send(say(room, "oh well"));
            assertEquals("oh well", b.<EsPublicMessageEvent>await(EsMessageType.PublicMessageEvent, Jobs.WAIT).getMessage());
        } finally {
            Jobs.close(b, a);
        }
    }

    /**
     * A room that uses a language filter without naming one gets the default filter of public
     * messages.
     */
    @Test
    public void defaultPublicMessageFilter() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        try {
            EsCreateRoomRequest request = Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room"));
            request.setUsingLanguageFilter(true);
            a.send(say(Jobs.create(a, request), "oh darn it"));
            Jobs.error(a, EsErrorType.LanguageFilterCheckFailed);
        } finally {
            Jobs.close(a);
        }
    }

    /**
     * In a room using the flooding filter, a burst past its window is stopped with
     * FloodingFilterCheckFailed: the third message within 10 s does not reach the others.
     */
    @Test
    public void floodingFilter() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsCreateRoomRequest request = Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room"));
            request.setUsingFloodingFilter(true);
            request.setFloodingFilterSpecified(true);
            request.setFloodingFilterName("jobsFlooding");
            request.setFloodingFilterFailuresBeforeKick(10);
            request.setFloodingFilterKicksBeforeBan(10);
            EsJoinRoomEvent room = Jobs.create(a, request);
            Jobs.join(b, room);
            for (int i = 0; i < 3; i++) {
                a.send(say(room, "spam " + i));
            }
            Jobs.error(a, EsErrorType.FloodingFilterCheckFailed);
            for (int i = 0; i < 2; i++) {
                assertTrue(b.<EsPublicMessageEvent>await(EsMessageType.PublicMessageEvent, Jobs.WAIT).getMessage().startsWith("spam"));
            }
            Jobs.none(b, EsMessageType.PublicMessageEvent, 300);
        } finally {
            Jobs.close(b, a);
        }
    }
}
