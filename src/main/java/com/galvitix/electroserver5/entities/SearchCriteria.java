package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

/**
 * Fields:
 * 1 - gameId (int)
 * 2 - isLocked (bool)
 * 3 - isLockedSet (bool)
 * 4 - gameType (string)
 * 5 - gameDetails (object)
 */
@ApiEntity
public class SearchCriteria {

    /**
     * Starts at -1, matching the annotation's def value. Field ids 1 to 5 must stay in step with
     * the list in the class comment.
     */
    @ApiField(fieldId = 1, def = "-1")
    private int gameId = -1;
    @ApiField(fieldId = 2)
    private boolean locked = false;
    /**
     * locked only counts when lockedSet is true. With lockedSet false, the lock state is not part
     * of the criteria.
     */
    @ApiField(fieldId = 3)
    private boolean lockedSet = false;
    @ApiField(fieldId = 4)
    private String gameType;
    @ApiField(fieldId = 5)
    private EsObject gameDetails;

    /**
     * Constructor for when lockFilter state doesn't matter.
     *
     * @param gameType The desired game type.
     * @param gameDetails EsObject containing desired game properties and values
     */
    public SearchCriteria(String gameType, EsObject gameDetails) {
        // Leaves locked at false and turns the lock filter off, so the lock state of a room is not
        // part of the search.
        setGameType(gameType);
        setLockedSet(false);
        setGameDetails(gameDetails);
    }

    /**
     * Constructor for when the room must be locked/unlocked.
     *
     * @param gameType The desired game type.
     * @param locked True if the room should be locked; false else.
     * @param gameDetails EsObject containing desired game properties and
     * values.
     */
    public SearchCriteria(String gameType, boolean locked, EsObject gameDetails) {
        setGameType(gameType);
        // The filter flag and the wanted state are both needed. locked alone is ignored while
        // lockedSet is false.
        setLockedSet(true);
        setLocked(locked);
        setGameDetails(gameDetails);
    }

    /**
     * empty constructor.
     */
    public SearchCriteria() {
    }

    /**
     * Returns true if the room must be locked.
     *
     * @return true if the room must be locked; false else.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns true if lockedFilter should be used.
     *
     * @return true if lockedFilter should be used; false else.
     */
    public boolean isLockedSet() {
        return lockedSet;
    }

    /**
     * Returns the desired game type
     *
     * @return the desired game type
     */
    public String getGameType() {
        return gameType;
    }

    /**
     * Returns an EsObject containing the game properties and values the room
     * should match.
     *
     * @return an EsObject containing the desired game properties and values
     * that the room should contain.
     */
    public EsObject getGameDetails() {
        return gameDetails;
    }

    /**
     * Sets whether or not the room must be locked. This only has an effect if
     * isLockedSet() returns true.
     *
     * @param locked true if the room should be locked; false otherwise.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Sets whether or not the lockedFilter should be used.
     *
     * @param lockedSet true if lockedFilter should be used; false else.
     */
    public void setLockedSet(boolean lockedSet) {
        this.lockedSet = lockedSet;
    }

    /**
     * Sets the desired game type
     *
     * @param gameType The desired game type
     */
    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Sets the EsObject containing desired game properties and values.
     *
     * @param gameDetails EsObject containing desired game properties and
     * values.
     */
    public void setGameDetails(EsObject gameDetails) {
        this.gameDetails = gameDetails;
    }

    /**
     * Returns -1 unless setGameId was called. No constructor sets it, and the empty constructor
     * also leaves gameType and gameDetails null.
     */
    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
