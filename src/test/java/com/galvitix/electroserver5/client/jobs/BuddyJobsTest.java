/*
 * Two tests share one running TestServer: one drives a whole buddy cycle between two logged-in
 * clients, and the other checks UserManager alone with no connection. In the first, client a sends
 * each request and then blocks in await for the next expected message type, up to Jobs.WAIT, so
 * the steps must run in the order written. The buddy's own client is opened, closed and opened
 * again to cause the status changes a watches for.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsAddBuddiesRequest;
import com.galvitix.electroserver5.client.api.EsAddBuddiesResponse;
import com.galvitix.electroserver5.client.api.EsBuddyStatusUpdateAction;
import com.galvitix.electroserver5.client.api.EsBuddyStatusUpdateEvent;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRemoveBuddiesRequest;
import com.galvitix.electroserver5.client.api.EsRemoveBuddiesResponse;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.client.user.User;
import com.galvitix.electroserver5.client.user.UserManager;
import com.galvitix.electroserver5.testing.TestServer;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Buddies: add, the status updates when the buddy logs in and out, remove (reported as logged
 * out), after which its logins are no longer reported. The client's UserManager keeps the buddy
 * data a new buddy comes with.
 */
public class BuddyJobsTest {

    /**
     * Runs once before the tests so the server exists when the first login happens.
     */
    @BeforeClass
    public static void server() {
        // The returned server is not used; only the call matters here.
        TestServer.get();
    }

    @Test
    public void addWatchAndRemove() {
        // A unique buddy name keeps entries left by earlier runs or other tests from mixing into
        // this buddy list.
        String buddy = Jobs.unique("buddy");
        TestClient a = Jobs.login(Jobs.unique("a"));
        // Stays null until the buddy logs in, so Jobs.close in finally skips it if an earlier
        // assertion fails.
        TestClient b = null;
        try {
            EsAddBuddiesRequest add = new EsAddBuddiesRequest();
            add.setBuddyNames(Collections.singletonList(buddy));
            // The buddy is offline when added, so the first BuddyStatusUpdatedEvent a waits for
            // below should be the login.
            add.setSkipInitialLoggedOutEvents(true);
            a.send(add);
            assertEquals(Collections.singletonList(buddy), a.<EsAddBuddiesResponse>await(EsMessageType.AddBuddiesResponse, Jobs.WAIT).getBuddiesAdded());

            // Logging in under the buddy name is what makes the server send a the LoggedIn update.
            b = Jobs.login(buddy);
            EsBuddyStatusUpdateEvent in = a.await(EsMessageType.BuddyStatusUpdatedEvent, Jobs.WAIT);
            assertEquals(buddy, in.getUserName());
            assertEquals(EsBuddyStatusUpdateAction.LoggedIn, in.getAction());
            // Closing the connection, with no LogOutRequest sent, is enough to produce the
            // LoggedOut update.
            b.close();
            EsBuddyStatusUpdateEvent out = a.await(EsMessageType.BuddyStatusUpdatedEvent, Jobs.WAIT);
            assertEquals(EsBuddyStatusUpdateAction.LoggedOut, out.getAction());

            EsRemoveBuddiesRequest remove = new EsRemoveBuddiesRequest();
            remove.setBuddyNames(Collections.singletonList(buddy));
            a.send(remove);
            // The LoggedOut event is awaited first, then the RemoveBuddiesResponse listing the one
            // removed name.
            assertEquals(EsBuddyStatusUpdateAction.LoggedOut, a.<EsBuddyStatusUpdateEvent>await(EsMessageType.BuddyStatusUpdatedEvent, Jobs.WAIT).getAction());
            assertEquals(Collections.singletonList(buddy), a.<EsRemoveBuddiesResponse>await(EsMessageType.RemoveBuddiesResponse, Jobs.WAIT).getBuddiesRemoved());
            // The first b is already closed, so reassigning it here leaves finally to close only
            // this new login.
            b = Jobs.login(buddy);
            // Jobs.none passes only if no status update reaches a within 300 ms, which shows the
            // buddy is no longer watched.
            Jobs.none(a, EsMessageType.BuddyStatusUpdatedEvent, 300);
        } finally {
            Jobs.close(b, a);
        }
    }

    /**
     * Needs no server: a bare UserManager and User are used directly.
     */
    @Test
    public void userManagerKeepsANewBuddysVariable() {
        User u = new User();
        u.setUserName("buddy");
        EsObject data = new EsObject();
        u.setBuddyVariable(data);
        // assertSame checks that the very object set on the user is kept, not an equal copy.
        assertSame(data, new UserManager().addBuddy(u).getBuddyVariable());
    }
}
