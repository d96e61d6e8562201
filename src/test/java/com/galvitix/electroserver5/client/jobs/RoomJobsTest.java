/*
 * Drives zone and room operations against the shared test server through TestClient connections. A
 * creator makes a room with Jobs.create, other users join it with Jobs.join, and each step sends a
 * request and then awaits the matching response or event within Jobs.WAIT. Tests share no clients:
 * each test logs in its own and closes them in a finally block. Zone and room names come from
 * Jobs.unique, and checks such as exactly one room in a zone rely on those names being used by no
 * other test.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsCreateRoomRequest;
import com.galvitix.electroserver5.client.api.EsErrorType;
import com.galvitix.electroserver5.client.api.EsFindZoneAndRoomByNameRequest;
import com.galvitix.electroserver5.client.api.EsFindZoneAndRoomByNameResponse;
import com.galvitix.electroserver5.client.api.EsGetRoomsInZoneRequest;
import com.galvitix.electroserver5.client.api.EsGetRoomsInZoneResponse;
import com.galvitix.electroserver5.client.api.EsGetUserCountRequest;
import com.galvitix.electroserver5.client.api.EsGetUserCountResponse;
import com.galvitix.electroserver5.client.api.EsGetUsersInRoomRequest;
import com.galvitix.electroserver5.client.api.EsGetUsersInRoomResponse;
import com.galvitix.electroserver5.client.api.EsGetZonesRequest;
import com.galvitix.electroserver5.client.api.EsGetZonesResponse;
import com.galvitix.electroserver5.client.api.EsJoinRoomEvent;
import com.galvitix.electroserver5.client.api.EsJoinRoomRequest;
import com.galvitix.electroserver5.client.api.EsJoinZoneEvent;
import com.galvitix.electroserver5.client.api.EsLeaveRoomEvent;
import com.galvitix.electroserver5.client.api.EsLeaveRoomRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsRoomListEntry;
import com.galvitix.electroserver5.client.api.EsUpdateRoomDetailsEvent;
import com.galvitix.electroserver5.client.api.EsUpdateRoomDetailsRequest;
import com.galvitix.electroserver5.client.api.EsUserListEntry;
import com.galvitix.electroserver5.client.api.EsUserUpdateAction;
import com.galvitix.electroserver5.client.api.EsUserUpdateEvent;
import com.galvitix.electroserver5.client.api.EsZoneListEntry;
import com.galvitix.electroserver5.testing.TestServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zones and rooms: create, join, leave, update details, the queries, and a password.
 */
public class RoomJobsTest {

    /**
     * Obtains the shared test server before any test in the class connects.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The creator gets JoinRoomEvent and JoinZoneEvent, sees a second user join, and the leaver
     * gets LeaveRoomEvent while the creator sees the user go.
     */
    @Test
    public void createJoinAndLeave() {
        String zone = Jobs.unique("zone");
        String room = Jobs.unique("room");
        String nameB = Jobs.unique("b");
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(nameB);
        try {
            // Creating a room in a new zone puts the creator in both, so a JoinRoomEvent and then
            // a JoinZoneEvent are expected, with matching zone ids.
            EsJoinRoomEvent joined = Jobs.create(a, Jobs.roomRequest(zone, room));
            assertEquals(room, joined.getRoomName());
            EsJoinZoneEvent zoneEvent = a.await(EsMessageType.JoinZoneEvent, Jobs.WAIT);
            assertEquals(zone, zoneEvent.getZoneName());
            assertEquals(joined.getZoneId(), zoneEvent.getZoneId());

            // The user list that the joining client receives holds two entries: the creator and
            // the joiner itself.
            assertEquals(2, Jobs.join(b, joined).getUsers().size());
            // The creator learns of the join as an AddUser update that names the second user.
            EsUserUpdateEvent added = a.await(EsMessageType.UserUpdateEvent, Jobs.WAIT);
            assertEquals(EsUserUpdateAction.AddUser, added.getAction());
            assertEquals(nameB, added.getUserName());

            EsLeaveRoomRequest leave = new EsLeaveRoomRequest();
            leave.setZoneId(joined.getZoneId());
            leave.setRoomId(joined.getRoomId());
            // The leaver gets a LeaveRoomEvent for the same room id, and the creator sees the user
            // go as a DeleteUser update.
            b.send(leave);
            EsLeaveRoomEvent left = b.await(EsMessageType.LeaveRoomEvent, Jobs.WAIT);
            assertEquals(joined.getRoomId(), left.getRoomId());
            EsUserUpdateEvent deleted = a.await(EsMessageType.UserUpdateEvent, Jobs.WAIT);
            assertEquals(EsUserUpdateAction.DeleteUser, deleted.getAction());
        } finally {
            Jobs.close(b, a);
        }
    }

    /**
     * A new description reaches everyone in the room as UpdateRoomDetailsEvent.
     */
    @Test
    public void updateRoomDetails() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsJoinRoomEvent joined = Jobs.create(a, Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room")));
            Jobs.join(b, joined);
            EsUpdateRoomDetailsRequest update = new EsUpdateRoomDetailsRequest();
            update.setZoneId(joined.getZoneId());
            update.setRoomId(joined.getRoomId());
            // The flag and the description are sent together, and the event's
            // isRoomDescriptionUpdated is checked below.
            update.setRoomDescriptionUpdate(true);
            update.setRoomDescription("new rules");
            a.send(update);
            // Both clients are checked, the sender included: the update is announced to everyone
            // in the room, not only to the others.
            for (TestClient client : new TestClient[]{a, b}) {
                EsUpdateRoomDetailsEvent event = client.await(EsMessageType.UpdateRoomDetailsEvent, Jobs.WAIT);
                assertTrue(event.isRoomDescriptionUpdated());
                assertEquals("new rules", event.getRoomDescription());
            }
        } finally {
            Jobs.close(b, a);
        }
    }

    /**
     * Zones, rooms in a zone, zone and room by name, users in a room and the user count.
     */
    @Test
    public void queries() {
        String zone = Jobs.unique("zone");
        String room = Jobs.unique("room");
        String nameA = Jobs.unique("a");
        TestClient a = Jobs.login(nameA);
        try {
            EsJoinRoomEvent joined = Jobs.create(a, Jobs.roomRequest(zone, room));

            // Other tests may have created zones on the same server, so the names are gathered
            // into a set and only the presence of this zone is checked.
            a.send(new EsGetZonesRequest());
            Set<String> zones = new HashSet<String>();
            for (EsZoneListEntry entry : a.<EsGetZonesResponse>await(EsMessageType.GetZonesResponse, Jobs.WAIT).getZones()) {
                zones.add(entry.getZoneName());
            }
            assertTrue(zones.contains(zone));

            EsGetRoomsInZoneRequest rooms = new EsGetRoomsInZoneRequest();
            rooms.setZoneName(zone);
            a.send(rooms);
            EsGetRoomsInZoneResponse inZone = a.await(EsMessageType.GetRoomsInZoneResponse, Jobs.WAIT);
            // The zone was created fresh by this test, so it holds exactly one room, and that room
            // holds only the creator.
            assertEquals(1, inZone.getEntries().size());
            EsRoomListEntry entry = inZone.getEntries().get(0);
            assertEquals(room, entry.getRoomName());
            assertEquals(1, entry.getUserCount());

            EsFindZoneAndRoomByNameRequest find = new EsFindZoneAndRoomByNameRequest();
            find.setZoneName(zone);
            find.setRoomName(room);
            a.send(find);
            EsFindZoneAndRoomByNameResponse found = a.await(EsMessageType.FindZoneAndRoomByNameResponse, Jobs.WAIT);
            assertEquals(1, found.getRoomAndZoneList().size());
            // Each result is an int array of two entries, the zone id followed by the room id, and
            // it must equal the ids from the join event.
            assertArrayEquals(new int[]{joined.getZoneId(), joined.getRoomId()}, found.getRoomAndZoneList().get(0));

            EsGetUsersInRoomRequest users = new EsGetUsersInRoomRequest();
            users.setZoneId(joined.getZoneId());
            users.setRoomId(joined.getRoomId());
            a.send(users);
            EsGetUsersInRoomResponse inRoom = a.await(EsMessageType.GetUsersInRoomResponse, Jobs.WAIT);
            // Only the creator is in the room, so the list has one entry, under the creator's
            // login name.
            assertEquals(1, inRoom.getUsers().size());
            EsUserListEntry user = inRoom.getUsers().get(0);
            assertEquals(nameA, user.getUserName());

            a.send(new EsGetUserCountRequest());
            // Only a lower bound is checked: this client is logged in, and other clients on the
            // same server may add to the count.
            assertTrue(a.<EsGetUserCountResponse>await(EsMessageType.GetUserCountResponse, Jobs.WAIT).getCount() >= 1);
        } finally {
            Jobs.close(a);
        }
    }

    /**
     * A room with a password refuses a join with a wrong one and takes the right one.
     */
    @Test
    public void passwordRoom() {
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        try {
            EsCreateRoomRequest request = Jobs.roomRequest(Jobs.unique("zone"), Jobs.unique("room"));
            // The password is set on the create request, and the resulting join event reports that
            // the room has one.
            request.setPassword("open");
            EsJoinRoomEvent joined = Jobs.create(a, request);
            assertTrue(joined.isHasPassword());

            EsJoinRoomRequest join = new EsJoinRoomRequest();
            join.setZoneId(joined.getZoneId());
            join.setRoomId(joined.getRoomId());
            // The wrong password is refused with a RoomPasswordMismatch error.
            join.setPassword("wrong");
            b.send(join);
            Jobs.error(b, EsErrorType.RoomPasswordMismatch);
            // Confirms that no JoinRoomEvent reaches the second client within the short window
            // passed to Jobs.none, so the refusal did not also let it in.
            Jobs.none(b, EsMessageType.JoinRoomEvent, 300);

            // The same request is sent again with only the password changed, and this time the
            // client is admitted to the same room.
            join.setPassword("open");
            b.send(join);
            assertEquals(joined.getRoomId(), b.<EsJoinRoomEvent>await(EsMessageType.JoinRoomEvent, Jobs.WAIT).getRoomId());
        } finally {
            Jobs.close(b, a);
        }
    }
}
