/*
 * Response holding an array of ApiGameImpl entries in ApiField 1, with the message type fixed to
 * FindGamesResponse.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.entities.ApiGameImpl;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(messageTypes = {MessageType.FindGamesResponse}, name = "FindGamesResponse")
public class ClientFindGamesResponseMessage extends ClientResponseMessage {

    // Null until setGames is called; the getter returns this array itself, not a copy.
    @ApiField(fieldId = 1)
    private ApiGameImpl[] games;

    public ClientFindGamesResponseMessage() {
        super(MessageType.FindGamesResponse);
    }

    public ApiGameImpl[] getGames() {
        return games;
    }

    public void setGames(ApiGameImpl[] games) {
        this.games = games;
    }
}
