/*
 * Response holding a list of game type names. The no-argument constructor sets the type and an
 * empty list. The full constructor chains to it, then sets the request id and appends the given
 * names.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ApiResponse(messageTypes=MessageType.GetGameTypesResponse,name="GetGameTypesResponse")
public class ClientGetGameTypesResponseMessage extends ClientResponseMessage{

    @ApiField(fieldId=1)
    private List<String> gameTypes;

    public ClientGetGameTypesResponseMessage(int requestId, Collection<String> gameTypes){
        // Must run first so the list exists before loadGameTypes adds to it.
        this();
        setRequestId(requestId);
        loadGameTypes(gameTypes);
    }

    public ClientGetGameTypesResponseMessage(){
        super(MessageType.GetGameTypesResponse);
        gameTypes = new ArrayList<String>();
    }

    public List<String> getGameTypes() {
        return gameTypes;
    }

    public void setGameTypes(List<String> gameTypes) {
        this.gameTypes = gameTypes;
    }

    public void addGameType(String entry) {
        gameTypes.add(entry);
    }

    /**
     * Appends rather than replaces: loading two names into a list that already holds two leaves
     * four, with duplicates kept. A null collection throws NullPointerException.
     */
    public void loadGameTypes(Collection<String> gameTypes) {
        this.gameTypes.addAll(gameTypes);
    }

}
