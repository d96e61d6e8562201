/*
 * Checks that room variables and user variables set by one client reach another client in the same
 * room. Each test logs in two clients, has the first create a fresh room and the second join it,
 * then sends variable requests from one side and reads the resulting update events or query
 * responses on the other. Values are EsObjects built by value with a single integer under "score",
 * so each step can check that the right number came through. Request objects are reused and
 * changed between sends, so a later send carries every field set earlier unless it is overwritten.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsCreateRoomVariableRequest;
import com.galvitix.electroserver5.client.api.EsDeleteRoomVariableRequest;
import com.galvitix.electroserver5.client.api.EsDeleteUserVariableRequest;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsGetUserVariablesRequest;
import com.galvitix.electroserver5.client.api.EsGetUserVariablesResponse;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRoomVariableUpdateAction;
import com.galvitix.electroserver5.client.api.EsRoomVariableUpdateEvent;
import com.galvitix.electroserver5.client.api.EsUpdateRoomVariableRequest;
import com.galvitix.electroserver5.client.api.EsUpdateUserVariableRequest;
import com.galvitix.electroserver5.client.api.EsUserVariableUpdateAction;
import com.galvitix.electroserver5.client.api.EsUserVariableUpdateEvent;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.testing.TestServer;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Room variables and user variables, as seen by the others in a room.
 */
public class VariableJobsTest {

    /**
     * Obtains the shared test server before any test in the class connects.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Wraps one integer under the key "score", the only field that the tests read back from a
     * variable value.
     */
    private static EsObject value(int score) {
        EsObject value = new EsObject();
        value.setInteger("score", score);
        return value;
    }

    /**
     * Waits up to Jobs.WAIT for the next RoomVariableUpdateEvent on the client, fails the test on
     * a different action, and returns the event for further checks.
     */
    private static EsRoomVariableUpdateEvent roomEvent(TestClient client, EsRoomVariableUpdateAction action) {
        EsRoomVariableUpdateEvent event = client.await(EsMessageType.RoomVariableUpdateEvent, Jobs.WAIT);
        assertEquals(action, event.getAction());
        return event;
    }

    /**
     * Create, update and delete of a room variable each reach the other user; a locked variable
     * refuses an update with RoomVariableLocked.
     */
    @Test
    public void roomVariables() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsJoinRoomEvent room = Jobs.create(a, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            Jobs.join(b, room);

            EsCreateRoomVariableRequest create = new EsCreateRoomVariableRequest();
            create.setZoneId(room.getZoneId());
            create.setRoomId(room.getRoomId());
            create.setName("board");
            create.setValue(value(1));
            a.send(create);
            // The second user, not the sender, is checked, which shows that creation is announced
            // to others in the room, with the name and the score of 1.
            EsRoomVariableUpdateEvent created = roomEvent(b, EsRoomVariableUpdateAction.VariableCreated);
            assertEquals("board", created.getName());
            assertEquals(1, created.getValue().getInteger("score"));

            EsUpdateRoomVariableRequest update = new EsUpdateRoomVariableRequest();
            update.setZoneId(room.getZoneId());
            update.setRoomId(room.getRoomId());
            update.setName("board");
            // The valueChanged flag goes with the new value, and the second user then sees a
            // VariableUpdated event with score 2.
            update.setValueChanged(true);
            update.setValue(value(2));
            a.send(update);
            assertEquals(2, roomEvent(b, EsRoomVariableUpdateAction.VariableUpdated).getValue().getInteger("score"));

            EsDeleteRoomVariableRequest delete = new EsDeleteRoomVariableRequest();
            delete.setZoneId(room.getZoneId());
            delete.setRoomId(room.getRoomId());
            delete.setName("board");
            a.send(delete);
            assertEquals("board", roomEvent(b, EsRoomVariableUpdateAction.VariableDeleted).getName());

            // The same create request is reused under a new name with the locked flag set, so the
            // new variable "rules" also starts with score 1.
            create.setName("rules");
            create.setLocked(true);
            a.send(create);
            roomEvent(b, EsRoomVariableUpdateAction.VariableCreated);
            // The reused update request, still carrying score 2, is aimed at the locked variable
            // and sent by the second user, which did not create it.
            update.setName("rules");
            b.send(update);
            Jobs.error(b, EsErrorType.RoomVariableLocked);
            // No update event follows the RoomVariableLocked error, so the refused change was not
            // announced.
            Jobs.none(b, EsMessageType.RoomVariableUpdateEvent, 300);
        } finally {
            Jobs.close(b, a);
        }
    }

    /**
     * A user variable set and deleted by one user reaches the other user in the room, and the
     * other can read it by name; a user name nobody is logged in with reads no variables.
     */
    @Test
    public void userVariables() {
        String nameA = Jobs.unique("a");
        TestClient a = Jobs.login(nameA);
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsJoinRoomEvent room = Jobs.create(a, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            Jobs.join(b, room);

            // A user variable request carries no zone or room: it sets the variable on the sending
            // user, and the others in the room are told.
            EsUpdateUserVariableRequest update = new EsUpdateUserVariableRequest();
            update.setName("mood");
            update.setValue(value(5));
            a.send(update);
            // The event names its owner and reports VariableCreated, because this is the first
            // time "mood" is set for that user.
            EsUserVariableUpdateEvent set = b.await(EsMessageType.UserVariableUpdateEvent, Jobs.WAIT);
            assertEquals(nameA, set.getUserName());
            assertEquals(EsUserVariableUpdateAction.VariableCreated, set.getAction());
            assertEquals(5, set.getVariable().getValue().getInteger("score"));

            EsGetUserVariablesRequest get = new EsGetUserVariablesRequest();
            get.setUserName(nameA);
            // Only the named variable is asked for, and the response maps each variable name to
            // its value.
            get.setUserVariableNames(Collections.singleton("mood"));
            b.send(get);
            EsGetUserVariablesResponse got = b.await(EsMessageType.GetUserVariablesResponse, Jobs.WAIT);
            assertEquals(5, got.getUserVariables().get("mood").getInteger("score"));

            EsDeleteUserVariableRequest delete = new EsDeleteUserVariableRequest();
            delete.setName("mood");
            a.send(delete);
            EsUserVariableUpdateEvent deleted = b.await(EsMessageType.UserVariableUpdateEvent, Jobs.WAIT);
            assertEquals(EsUserVariableUpdateAction.VariableDeleted, deleted.getAction());
            // The unchanged query is sent again after the delete, and the map no longer holds
            // "mood".
            b.send(get);
            assertFalse(b.<EsGetUserVariablesResponse>await(EsMessageType.GetUserVariablesResponse, Jobs.WAIT).getUserVariables().containsKey("mood"));
            // A fresh name from Jobs.unique belongs to no logged-in user, so the response's map is
            // empty rather than an error.
            get.setUserName(Jobs.unique("nobody"));
            b.send(get);
            assertTrue(b.<EsGetUserVariablesResponse>await(EsMessageType.GetUserVariablesResponse, Jobs.WAIT).getUserVariables().isEmpty());
        } finally {
            Jobs.close(b, a);
        }
    }
}
