/*
 * Plain holder for six numbered wire fields, each set independently. Nothing here ties the success
 * flag to the error or to the ids. A reader should check isSuccessful or wasSuccessful before
 * trusting either the error or the zone, room and game ids.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * The result of a create-or-join or join-game request: on success the zone, room and game joined
 * and the game details; otherwise the error.
 */
@ApiResponse(messageTypes = {MessageType.CreateOrJoinGameResponse}, name = "CreateOrJoinGameResponse")
public class ClientCreateOrJoinGameResponseMessage extends ClientResponseMessage {
    @ApiField(fieldId = 1)
    private boolean successful;
    // Stays null unless setError is called; setting successful to true does not clear a stale
    // error.
    @ApiField(fieldId = 2)
    private ErrorType error;
    // The three ids default to 0 when unset, so on a failed result they read as 0 rather than as
    // missing.
    @ApiField(fieldId = 3)
    private int zoneId;
    @ApiField(fieldId = 4)
    private int roomId;
    @ApiField(fieldId = 5)
    private int gameId;
    // The setter keeps the given reference as is; this class makes no copy of the read-only
    // details.
    @ApiField(fieldId = 6)
    private EsObjectRO gameDetails;

    public ClientCreateOrJoinGameResponseMessage() {
        super(MessageType.CreateOrJoinGameResponse);
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Same as isSuccessful.
     */
    public boolean wasSuccessful() {
        // Reads the same field as isSuccessful, so the two always agree.
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public ErrorType getError() {
        return error;
    }

    public void setError(ErrorType error) {
        this.error = error;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public EsObjectRO getGameDetails() {
        return gameDetails;
    }

    public void setGameDetails(EsObjectRO gameDetails) {
        this.gameDetails = gameDetails;
    }
}
