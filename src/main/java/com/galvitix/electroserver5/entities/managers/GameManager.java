/*
 * Tracks game instances, each running in a server room, and decides whether a user joins an
 * existing game or gets a new one. createOrJoinGame searches through findGames, tries joinGame on
 * each match and falls back to createGame, and joinGame and createGame both hand the user to the
 * RoomManager. Games are indexed three ways (by id, by game type and by zone then room), and these
 * maps are the only shared state. A type must be registered with registerGameConfiguration before
 * games of it can be created, and setRoomManager must be called before any join or create. Counts
 * per type are also exposed as JMX open data.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.Game;
import com.galvitix.electroserver5.entities.GameRO;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.GameManagerResponse;
import com.galvitix.electroserver5.extensions.api.RoomResponse;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.GameConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.UserConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//This class main purpose is to manage the logic of adding people to games, or 
//creating a game.
//It keeps thread safe maps that we can use to look up game information
//based off of gameId, gameType, or zone and room.
public class GameManager {
    
    private static final Logger logger = LoggerFactory.getLogger(GameManager.class);
    private static final GameRO[] NO_GAMES = new GameRO[0];
    /**
     * Item names of the gameCount composite type; getGamesByType reuses the same array, so the
     * names in both places stay identical.
     */
    private static final String[] NAME_COUNT = new String[] {"name", "count"};
    
    
    private final CompositeType gameCountType;
    private final TabularType gamesByTypeType;
    
    /**
     * Next id to hand out; createGame wraps it back to 0 near Integer.MAX_VALUE.
     */
    private final AtomicInteger currentGameId = new AtomicInteger(0);
    /**
     * Counts games that got a room; incremented only when createGame succeeds and decremented only
     * when removeGame finds the game.
     */
    private final AtomicInteger totalGames = new AtomicInteger(0);
    private final ConcurrentMap<Integer, Game> gamesById = new ConcurrentHashMap<Integer, Game>();
    /**
     * One list per registered type, wrapped by Collections.synchronizedList, so every iteration
     * over it has to hold the list's lock.
     */
    private final ConcurrentMap<String, List<Game>> gamesByType = new ConcurrentHashMap<String, List<Game>>();
    private final ConcurrentMap<String, GameConfiguration> gameConfigurations = new ConcurrentHashMap<String, GameConfiguration>();
    /**
     * Zone id to room id to game; this lets room-side events such as lockGame and removeGame find
     * a game without knowing its id.
     */
    private final ConcurrentMap<Integer, ConcurrentMap<Integer, Game>> gamesByZoneAndRoom = new ConcurrentHashMap<
            Integer,
            ConcurrentMap<Integer, Game>>();
    /**
     * Set through setRoomManager rather than the constructor; joinGame and createGame dereference
     * it.
     */
    private RoomManager roomManager;


    /**
     * Builds the JMX types once; the tabular type is indexed by "name", so each game type can
     * appear as only one row.
     */
    public GameManager() throws OpenDataException {
        gameCountType = new CompositeType("gameCount", "Name of a game and its count", NAME_COUNT,
                new String[] {"Name of the Game", "Number of instances"},
                new OpenType[] {SimpleType.STRING, SimpleType.INTEGER});

        gamesByTypeType = new TabularType("gamesByType", "The count of active games, by game type",
                gameCountType, new String[] {"name"});
    }

    //criteria is allowed to be null; in that case we build
    //search criteria for the given gameType.
    public GameManagerResponse createOrJoinGame(User user, String gameType, String zoneName, String password,
            boolean locked, boolean hidden, EsObject gameDetails,
            SearchCriteria criteria) {
        // When no criteria are given, the search covers every game of gameType with no lock, id or
        // detail filter.
        if (criteria == null) {
            criteria = new SearchCriteria();
            criteria.setGameType(gameType);
        }

        //gather all possible games based on our criteria
        final GameRO[] possibleGames = findGames(criteria);

        logger.debug("number possibleGames found: " + possibleGames.length);
        
        // A game id of -1 means no particular game was requested; any other value limits the
        // search to that single game.
        if (criteria.getGameId() != -1) {
            //if a specific gameId is asked for:
            //first: if we don't find just one game, vomit with a GameDoesntExist Error
            if(possibleGames.length == 1){
                //if we do find one then check to see if it locked or not - if its locked, don't proceed
                if(possibleGames[0].isLocked()) {
                    return new GameManagerResponse(false, ErrorType.GameIsLocked);
                //else if its not locked, try to join it.
                } else {
                    return joinGame(possibleGames[0].getId(), user, password);
                }
            //otherwise GameDoesntExist is our error.
            } else {
                logger.debug("GameManager says GameDoesntExist, from createOrJoinGame, gameType: {}", gameType);
                return new GameManagerResponse(false, ErrorType.GameDoesntExist);
            }
        } else {
            //no specific game asked for - join the first unlocked game that
            //accepts the user, or create a new one
                for (GameRO possibleGame : possibleGames) {
                    if (!possibleGame.isLocked()) {
                        GameManagerResponse response =
                                joinGame(possibleGame.getId(), user, password);
                        if (response.isSuccessful()) {
                            return response;
                        }
                    }
                }
            // Reached when there are no candidates, all are locked or every join failed; the new
            // game uses the gameType argument, not the type in caller-supplied criteria.
            return createGame(gameType, user, zoneName, password, locked, hidden,
                    gameDetails);
        } 
    }

    /**
     * Works only for games registered by id and not locked; the joining user inherits the room and
     * user update settings of the game's configuration.
     */
    public GameManagerResponse joinGame(int gameId, User user, String password) {
        Game game = gamesById.get(gameId);
        if (game == null) {
            return new GameManagerResponse(false, ErrorType.GameDoesntExist);
        } else if (game.isLocked()) {
            return new GameManagerResponse(false, ErrorType.GameIsLocked);
        }

        int zoneId = game.getZoneId();
        int roomId = game.getRoomId();

        UserConfig userConfig = new UserConfig();
        userConfig.setUserName(user.getUserName());
        userConfig.setReceivingRoomListUpdates(game.getConfiguration()
                .isReceivingRoomListUpdates());
        userConfig.setReceivingRoomVariableUpdates(game.getConfiguration()
                .isReceivingRoomVariableUpdates());
        userConfig.setReceivingUserListUpdates(game.getConfiguration()
                .isReceivingUserListUpdates());
        userConfig.setReceivingUserVariableUpdates(game.getConfiguration()
                .isReceivingUserVariableUpdates());
        userConfig.setReceivingVideoEvents(game.getConfiguration()
                .isReceivingVideoEvents());

        RoomResponse roomResponse = roomManager.addUsersToRoom(zoneId, roomId, password,
                new UserConfig[] {userConfig});
        // Only one user is added, so an empty failed-name list is the success signal for that
        // user.
        if (roomResponse.getFailedNames().isEmpty()) {
            return new GameManagerResponse(true, gameId, zoneId, roomId,
                    game.getGameDetails());
        } else {
            return new GameManagerResponse(false,
                    ErrorType.FailedToJoinGameRoom);
        }
    }

    /**
     * Returns GameDoesntExist when the type has no registered configuration; otherwise creates a
     * room in the named zone with the user already in it.
     */
    public GameManagerResponse createGame(String gameType, User user, String zoneName, String password,
            boolean locked, boolean hidden, EsObject gameDetails) {
        // Create a game
        GameConfiguration config = gameConfigurations.get(gameType);
        if (config == null) {
            return new GameManagerResponse(false, ErrorType.GameDoesntExist);
        }

        int gameId = currentGameId.getAndIncrement();
        // If getAndIncrement returned Integer.MAX_VALUE - 2, the counter now holds
        // Integer.MAX_VALUE - 1 and is reset to 0, so the next game gets id 0.
        currentGameId.compareAndSet(Integer.MAX_VALUE - 1, 0);

        // The registered room template is cloned so the per-game name and password do not change
        // it; type "chess" with id 7 gives the room name "chess_7".
        RoomConfiguration roomConfig = config.getRoomConfiguration().clone();
        roomConfig.setName(gameType + "_" + gameId);

        boolean passwordProtected = false;

        // A non-empty password from the caller overrides the template; otherwise the game counts
        // as password protected only if the template has a non-empty password.
        if (password != null && password.length() > 0) {
            roomConfig.setPassword(password);
            passwordProtected = true;
        } else {
            passwordProtected = roomConfig.getPassword() != null
                    && roomConfig.getPassword().length() > 0;
        }

        UserConfig userConfig = new UserConfig();
        userConfig.setUserName(user.getUserName());
        userConfig.setReceivingRoomListUpdates(config
                .isReceivingRoomListUpdates());
        userConfig.setReceivingRoomVariableUpdates(config
                .isReceivingRoomVariableUpdates());
        userConfig.setReceivingUserListUpdates(config
                .isReceivingUserListUpdates());
        userConfig.setReceivingUserVariableUpdates(config
                .isReceivingUserVariableUpdates());
        userConfig.setReceivingVideoEvents(config.isReceivingVideoEvents());

        // Template details are added first and the caller's details second, so both sets end up in
        // a fresh object and neither source is modified.
        EsObjectRO initialDetails = config.getInitialGameDetails();
        EsObject finalDetails = new EsObject();
        if (initialDetails != null) {
            finalDetails.addAll(initialDetails);
        }
        if (gameDetails != null) {
            finalDetails.addAll(gameDetails);
        }

        Game game = new Game(gameId, locked, passwordProtected, config, finalDetails, gameType);
        game.setHidden(hidden);
        // The game is indexed by id before the room is created, and that entry is removed again if
        // room creation fails.
        gamesById.put(gameId, game);

        RoomResponse response = roomManager.createRoomInNamedZone(zoneName, 
                true, roomConfig, 
                new UserConfig[] {userConfig}, gameId);
        if (!response.isSuccess()) {
            gamesById.remove(gameId);
            return new GameManagerResponse(false, ErrorType.FailedToJoinGameRoom);
        } else {
            // Zone and room ids come from the room response, so the zone and room index can only
            // be filled after the room exists.
            game.setZoneId(response.getZoneId());
            game.setRoomId(response.getRoomId());
            gamesByType.get(gameType).add(game);
            addGame(game);
            totalGames.incrementAndGet();
            return new GameManagerResponse(true, gameId, response.getZoneId(),
                    response.getRoomId(), finalDetails);
        }
    }

    /**
     * Adds the game to the zone and room index; when two threads create the first game of a zone
     * at once, putIfAbsent makes both use the same inner map.
     */
    private void addGame(Game game) {
        int zoneId = game.getZoneId();
        ConcurrentMap<Integer, Game> roomsMap = gamesByZoneAndRoom.get(zoneId);
        if (roomsMap == null) {
            ConcurrentMap<Integer, Game> newRoomsMap = 
                    new ConcurrentHashMap<Integer, Game>();
            roomsMap = gamesByZoneAndRoom.putIfAbsent(zoneId, newRoomsMap);
            if (null == roomsMap) {
                roomsMap = newRoomsMap;
            }
        }
        roomsMap.put(game.getRoomId(), game);
    }

    //locks and hides the game played in the given zone and room
    public void lockGame(int zoneId, int roomId) {
        final Map<Integer, Game> roomsMap = gamesByZoneAndRoom.get(zoneId);
        if (roomsMap == null) {
            return;
        }

        final Game game = roomsMap.get(roomId);
        if (game == null) {
            return;
        }

        game.setLocked(true);
        game.setHidden(true);
    }

    /**
     * Silently ignores rooms without a game; otherwise removes the game from all three indexes and
     * marks it locked for any code still holding a reference to it.
     */
    public void removeGame(int zoneId, int roomId) {
        final Map<Integer, Game> roomsMap = gamesByZoneAndRoom.get(zoneId);
        if (roomsMap == null) {
            return;
        }

        final Game game = roomsMap.remove(roomId);
        if (game == null) {
            return;
        }
        game.setLocked(true);
        gamesById.remove(game.getId());
        gamesByType.get(game.getGameType()).remove(game);
        totalGames.decrementAndGet();
    }

    /**
     * A game matches when it is visible, or is hidden but is the requested id, when it meets the
     * lock filter if one is set, and when every criteria detail exists in the game's details with
     * an equal raw value.
     */
    public GameRO[] findGames(SearchCriteria criteria) {
        final List<Game> candidates = findCandidates(criteria);
        if (candidates == null) {
            return NO_GAMES;
        }

        final List<GameRO> matches = new ArrayList<GameRO>();
        final EsObject criteriaDetails = criteria.getGameDetails();
        // Holding the list's lock during iteration is what a synchronized list requires; for the
        // single-game list from an id search the lock only guards that one call.
        synchronized (candidates) {
            for (Game game : candidates) {
                boolean gameCandidateMatches = true;

                if (game.isHidden() && game.getId() != criteria.getGameId()) {
                    gameCandidateMatches = false;
                    continue;
                }

                if (criteria.isLockedSet()) {
                        if (criteria.isLocked() != game.isLocked()) {
                        gameCandidateMatches = false;
                        continue;
                    }
                }

                if (criteriaDetails != null) {
                    EsObject gameDetails = game.getGameDetails();
                    for (EsObjectEntry entry : criteriaDetails) {
                        String name = entry.getName();
                        // A missing detail name and an unequal value both reject the game, but the
                        // loop keeps going over the remaining entries.
                        if (gameDetails.variableExists(name)) {
                            if (!gameDetails.getRawVariable(name).equals(
                                    entry.getRawValue())) {
                                gameCandidateMatches = false;
                            }
                        } else {
                            gameCandidateMatches = false;
                        }
                    }
                }

                if (gameCandidateMatches) {
                    matches.add(game);
                }
            }
        }

        return matches.toArray(new GameRO[matches.size()]);
    }

    /**
     * Returns a fresh list, empty for an unknown type or a type with no games, so callers can use
     * it without holding the shared list's lock.
     */
    public List<GameRO> getGamesForGameType(String gameType) {
        List<GameRO> result = new ArrayList<GameRO>();
        List<Game> games = gamesByType.get(gameType);
        if (games == null || games.isEmpty()) {
            return result;
        }

        synchronized (games) {
            for (Game game : games) {
                result.add(game);
            }
        }
        return result;
    }
    
    public GameRO getGameById(int gameId) {
        return gamesById.get(gameId);
    }

    //used during search only
    private List<Game> findCandidates(SearchCriteria criteria) {
        if (criteria.getGameId() == -1) {
            return gamesByType.get(criteria.getGameType());
        } else {
            Game game = gamesById.get(criteria.getGameId());
            if (game == null) {
                return null;
            } else {
                return Collections.singletonList(game);
            }
        }
    }
    
    public boolean isGameLocked(int gameId) {
        Game game = gamesById.get(gameId);
        // An unknown id reads as unlocked.
        return game != null ? game.isLocked() : false;
    }

    public EsObject getGameDetails(int gameId) {
        Game game = gamesById.get(gameId);
        return game == null ? null : game.getGameDetails();
    }

    public void updateGameLock(int gameId, boolean newLock) {
        Game game = gamesById.get(gameId);
        if (game != null) {
            game.setLocked(newLock);
        }
    }

    public void updateGameDetails(int gameId, EsObject gameDetails) {
        Game game = gamesById.get(gameId);
        if (game != null) {
            game.setGameDetails(gameDetails);
        }
    }

    public boolean isGameRoom(int gameId) {
        return gamesById.containsKey(gameId);
    }

    public void setGameHiddenState(int gameId, boolean newState) {
        Game game = gamesById.get(gameId);
        if (game != null) {
            game.setHidden(newState);
        }
    }

    public boolean isGameHidden(int gameId) {
        Game game = gamesById.get(gameId);
        return game != null ? game.isHidden() : false;
    }

    /**
     * A missing room configuration is rejected at once, since createGame clones it for every game;
     * the type's game list is replaced by a new empty one, even if the type was already
     * registered.
     */
    public void registerGameConfiguration(String gameType,
            GameConfiguration configuration) {
        if (configuration.getRoomConfiguration() == null) {
            throw new RuntimeException("RoomConfiguration can't be null!");
        }
        gameConfigurations.put(gameType, configuration);
        gamesByType.put(gameType, Collections.synchronizedList(new ArrayList<Game>()));
    }

    /**
     * Without the flag, or when games of the type still exist, the type's game list stays, so
     * running games keep being counted and found while no new ones can be created.
     */
    public void unregisterGameConfiguration(String gameType, boolean clearGamesByType) {
        gameConfigurations.remove(gameType);

        if (clearGamesByType) {
            List<Game> list = gamesByType.get(gameType);
            if (list != null) {
                if (list.isEmpty()) {
                    gamesByType.remove(gameType);
                }
            }
        }
    }

    public void setRoomManager(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    public int getCount() {
        return totalGames.get();
    }

    /**
     * Builds one JMX row per game type with its current game count; a row that cannot be built is
     * logged and left out instead of failing the whole table.
     */
    public TabularData getGamesByType() {
        final TabularDataSupport data = new TabularDataSupport(gamesByTypeType);

        for (Map.Entry<String, List<Game>> entry : gamesByType.entrySet()) {
            try {
                data.put(new CompositeDataSupport(gameCountType, NAME_COUNT, 
                        new Object[] { entry.getKey(), entry.getValue().size() }));
            } catch (OpenDataException e) {
                logger.warn("Unable to create CompositeData for " + entry, e);
            }
        }

        return data;
    }

    /**
     * Takes a snapshot of the counts; list sizes are read one at a time, so concurrent changes can
     * make the figures differ slightly from each other.
     */
    public Map<String, Integer> getGameCountByType() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Map.Entry<String, List<Game>> entry : gamesByType.entrySet()) {
            map.put(entry.getKey(), entry.getValue().size());
        }
        return map;
    }

    /**
     * Lists only types that still have a configuration, so a type unregistered without clearing is
     * missing here but can remain in the count maps.
     */
    public List<String> getGameTypeList(){
        List<String> list = new ArrayList<String>();
        for(String gameType : gameConfigurations.keySet()){
            list.add(gameType);
        }
        return list;
    }

}
