/*
 * Registers a new game type on the server's own GameManager, then three logged-in clients use it
 * in turn. a and b quick join with one shared request, c lists the game types, searches for games
 * of that type and joins the game it finds by id. played waits for each CreateOrJoinGameResponse
 * and fails unless it succeeded. The finally block closes the clients and removes the type, so a
 * failed assertion does not leave the type registered on the shared server.
 */
package com.galvitix.electroserver5.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.client.TestClient;
import com.galvitix.electroserver5.client.api.EsCreateOrJoinGameResponse;
import com.galvitix.electroserver5.client.api.EsFindGamesRequest;
import com.galvitix.electroserver5.client.api.EsFindGamesResponse;
import com.galvitix.electroserver5.client.api.EsGetGameTypesRequest;
import com.galvitix.electroserver5.client.api.EsGetGameTypesResponse;
import com.galvitix.electroserver5.client.api.EsJoinGameRequest;
import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsQuickJoinGameRequest;
import com.galvitix.electroserver5.client.api.EsSearchCriteria;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.extensions.api.value.GameConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.testing.TestServer;

import org.junit.Test;

/**
 * Games of a type registered on the running GameManager, as a plugin registers one through
 * ElectroServerApi.registerGameConfiguration.
 */
public class GameJobsTest {

    /**
     * Waits up to Jobs.WAIT for the next CreateOrJoinGameResponse and returns it only when
     * successful.
     */
    private static EsCreateOrJoinGameResponse played(TestClient client) {
        EsCreateOrJoinGameResponse response = client.await(EsMessageType.CreateOrJoinGameResponse, Jobs.WAIT);
        // The failure message carries the server's error, so a refused join shows why.
        assertTrue("game response: " + response.getError(), response.isSuccessful());
        return response;
    }

    /**
     * Quick join puts a second player in the first one's game; the type is listed, the game is
     * found by its type, and a third player joins it by id.
     */
    @Test
    public void quickJoinFindAndJoinById() {
        // The type name is unique, so the later search can only match the one game this test
        // creates.
        String type = Jobs.unique("cards");
        // The manager comes from the running server's registry, in the same JVM as the test
        // clients.
        GameManager games = (GameManager) TestServer.get().getRegistryContainer().getComponentInstanceOfType(GameManager.class);
        GameConfiguration configuration = new GameConfiguration();
        configuration.setRoomConfiguration(new RoomConfiguration());
        games.registerGameConfiguration(type, configuration);
        TestClient a = Jobs.login(Jobs.unique("a"));
        TestClient b = Jobs.login(Jobs.unique("b"));
        TestClient c = Jobs.login(Jobs.unique("c"));
        try {
            EsQuickJoinGameRequest quick = new EsQuickJoinGameRequest();
            quick.setGameType(type);
            quick.setZoneName(Jobs.unique("zone"));
            a.send(quick);
            // The game id from a's quick join is the reference the later checks compare against.
            int gameId = played(a).getGameId();
            // The same request, with the same type and zone, is sent again so that b lands in a's
            // game.
            b.send(quick);
            EsCreateOrJoinGameResponse second = played(b);
            // An equal id shows that b joined the existing game instead of creating another one.
            assertEquals(gameId, second.getGameId());

            c.send(new EsGetGameTypesRequest());
            assertTrue(c.<EsGetGameTypesResponse>await(EsMessageType.GetGameTypesResponse, Jobs.WAIT).getGameTypes().contains(type));

            EsSearchCriteria criteria = new EsSearchCriteria();
            criteria.setGameType(type);
            EsFindGamesRequest find = new EsFindGamesRequest();
            find.setSearchCriteria(criteria);
            c.send(find);
            EsFindGamesResponse found = c.await(EsMessageType.FindGamesResponse, Jobs.WAIT);
            // Exactly one game is expected because the type name is unique to this run.
            assertEquals(1, found.getGames().length);
            assertEquals(gameId, found.getGames()[0].getId());

            EsJoinGameRequest join = new EsJoinGameRequest();
            join.setGameId(gameId);
            c.send(join);
            EsCreateOrJoinGameResponse joined = played(c);
            // c joined by id, so its room must be the same room b was put in.
            assertEquals(second.getRoomId(), joined.getRoomId());
        } finally {
            // Runs even when an assertion fails, so the unique game type is removed from the
            // shared server.
            Jobs.close(c, b, a);
            games.unregisterGameConfiguration(type, true);
        }
    }
}
