/*
 * Holds the eight values of a CreateOrJoinGameRequest as API fields 1 to 8, with the type fixed by
 * the constructor; the API name given is QuickJoinGameRequest, not the class or message type name.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Joins a game of gameType in zoneName that matches criteria, or creates one with the given
 * password, lock and visibility flags and details. createOnly skips the search.
 */
@ApiRequest(messageTypes = {MessageType.CreateOrJoinGameRequest}, name = "QuickJoinGameRequest")
public class ClientCreateOrJoinGameRequestMessage extends ClientRequestMessage {
    // Game type and zone name are plain strings, null until set; nothing here checks that either
    // names a known game or zone.
    @ApiField(fieldId = 1)
    private String gameType;
    @ApiField(fieldId = 2)
    private String zoneName;
    @ApiField(fieldId = 3)
    private String password;
    // The three flags default to false, so an unset request asks for an unlocked, visible game and
    // allows joining an existing one.
    @ApiField(fieldId = 4)
    private boolean locked;
    @ApiField(fieldId = 5)
    private boolean hidden;
    @ApiField(fieldId = 6)
    private boolean createOnly;
    // gameDetails and criteria stay null unless set, and the setters keep the caller's object as
    // is, so later changes to it show in this request.
    @ApiField(fieldId = 7)
    private EsObject gameDetails;
    @ApiField(fieldId = 8)
    private SearchCriteria criteria;

    // No constructor takes values; build with this one and then call the setters.
    public ClientCreateOrJoinGameRequestMessage() {
        super(MessageType.CreateOrJoinGameRequest);
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCreateOnly() {
        return createOnly;
    }

    public void setCreateOnly(boolean createOnly) {
        this.createOnly = createOnly;
    }

    public EsObject getGameDetails() {
        return gameDetails;
    }

    public void setGameDetails(EsObject gameDetails) {
        this.gameDetails = gameDetails;
    }

    public SearchCriteria getCriteria() {
        return criteria;
    }

    public void setCriteria(SearchCriteria criteria) {
        this.criteria = criteria;
    }
}
