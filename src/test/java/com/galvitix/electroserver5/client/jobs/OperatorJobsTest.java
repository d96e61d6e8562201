/*
 * Runs one sequence on the shared test server in which a room creator grants and then revokes
 * operator status for a second user, and then evicts a third user with a ban, checking what each
 * client is told. Three clients log in through Jobs, and the creator's view is read through
 * userUpdate, which takes the next UserUpdateEvent and checks its action. Each expected update is
 * therefore awaited in the order the steps produce it. The evicted client's own event and its
 * refused rejoin end the sequence, and every client is closed in the finally block whatever the
 * outcome.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsAddRoomOperatorRequest;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsEvictUserFromRoomRequest;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsJoinRoomRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRemoveRoomOperatorRequest;
import com.galvitix.electroserver5.client.api.EsUserEvictedFromRoomEvent;
import com.galvitix.electroserver5.client.api.EsUserUpdateAction;
import com.galvitix.electroserver5.client.api.EsUserUpdateEvent;
import com.galvitix.electroserver5.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Room operators: grant and revoke, and an eviction with a ban.
 */
public class OperatorJobsTest {

    /**
     * Obtains the shared test server once, before any test in the class logs a client in.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Waits up to Jobs.WAIT for the next UserUpdateEvent on the client and fails the test if its
     * action is not the expected one; the event is returned so that callers can check the user
     * name it carries.
     */
    private static EsUserUpdateEvent userUpdate(TestClient client, EsUserUpdateAction action) {
        EsUserUpdateEvent event = client.await(EsMessageType.UserUpdateEvent, Jobs.WAIT);
        assertEquals(action, event.getAction());
        return event;
    }

    /**
     * The creator grants operator to a second user and revokes it; the room sees both. Then it
     * evicts a third user with a ban: that user gets UserEvictedFromRoomEvent and UserBanned on
     * rejoining.
     */
    @Test
    public void grantRevokeAndEvict() {
        // The names of the second and third users are kept because the operator and eviction
        // requests below address users by name, not by connection.
        String nameB = Jobs.unique("b");
        String nameC = Jobs.unique("c");
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(nameB);
        TestClient c = Jobs.login(nameC);
        try {
            EsJoinRoomEvent room = Jobs.create(a, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            Jobs.join(b, room);
            // Consumes the creator's AddUser update for the join, so that the next userUpdate call
            // reads the operator grant and not this join.
            userUpdate(a, EsUserUpdateAction.AddUser);

            EsAddRoomOperatorRequest grant = new EsAddRoomOperatorRequest();
            grant.setZoneId(room.getZoneId());
            grant.setRoomId(room.getRoomId());
            grant.setUserName(nameB);
            a.send(grant);
            // The creator, as a member of the room, sees the grant as an OperatorGranted update
            // that names the second user.
            assertEquals(nameB, userUpdate(a, EsUserUpdateAction.OperatorGranted).getUserName());
            EsRemoveRoomOperatorRequest revoke = new EsRemoveRoomOperatorRequest();
            revoke.setZoneId(room.getZoneId());
            revoke.setRoomId(room.getRoomId());
            revoke.setUserName(nameB);
            a.send(revoke);
            assertEquals(nameB, userUpdate(a, EsUserUpdateAction.OperatorRevoked).getUserName());

            // The third user joins only after the revoke has been confirmed, and its AddUser
            // update is consumed in the same way before the eviction.
            Jobs.join(c, room);
            userUpdate(a, EsUserUpdateAction.AddUser);
            EsEvictUserFromRoomRequest evict = new EsEvictUserFromRoomRequest();
            evict.setZoneId(room.getZoneId());
            evict.setRoomId(room.getRoomId());
            evict.setUserName(nameC);
            evict.setReason("rude");
            // The ban flag is what makes the later rejoin fail; the reason is echoed back to the
            // evicted user.
            evict.setBan(true);
            evict.setDuration(60);
            a.send(evict);
            // The evicted client gets its own event carrying the reason and the ban flag, while
            // the creator sees the user go as a DeleteUser update.
            EsUserEvictedFromRoomEvent evicted = c.await(EsMessageType.UserEvictedFromRoomEvent, Jobs.WAIT);
            assertEquals("rude", evicted.getReason());
            assertTrue(evicted.isBan());
            assertEquals(nameC, userUpdate(a, EsUserUpdateAction.DeleteUser).getUserName());

            // The rejoin request carries no password, so the only refusal expected is the ban,
            // reported as a UserBanned error.
            EsJoinRoomRequest rejoin = new EsJoinRoomRequest();
            rejoin.setZoneId(room.getZoneId());
            rejoin.setRoomId(room.getRoomId());
            c.send(rejoin);
            Jobs.error(c, EsErrorType.UserBanned);
        } finally {
            // Runs even when an assertion fails, so the three connections do not outlive the test.
            Jobs.close(c, b, a);
        }
    }
}
