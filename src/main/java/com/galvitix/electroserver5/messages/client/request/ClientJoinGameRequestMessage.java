/*
 * Holds a game id and password as API fields 1 and 2 of a JoinGameRequest, whose type the
 * constructor fixes.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Asks to join the game with gameId, giving its password if it has one.
 */
@ApiRequest(messageTypes = {MessageType.JoinGameRequest}, name = "JoinGameRequest")
public class ClientJoinGameRequestMessage extends ClientRequestMessage {
    // Defaults to 0 when unset; there is no -1 marker here as in the plugin request.
    @ApiField(fieldId = 1)
    private int gameId;
    // Left null when the caller never sets it.
    @ApiField(fieldId = 2)
    private String password;

    public ClientJoinGameRequestMessage() {
        super(MessageType.JoinGameRequest);
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
