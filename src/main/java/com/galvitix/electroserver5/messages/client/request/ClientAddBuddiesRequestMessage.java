/*
 * Holds the data for an add-buddies request: a list of buddy names, an optional EsObject and a
 * flag for skipping the first logged-out events, each tagged with an ApiField id. The constructor
 * fixes the message type, and the getters and setters expose the fields directly.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.List;

@ApiRequest(messageTypes = MessageType.AddBuddiesRequest, name = "AddBuddiesRequest")
public class ClientAddBuddiesRequestMessage extends ClientRequestMessage {
    
    /**
     * Starts as an empty ArrayList, so getBuddyNames returns a list rather than null until
     * setBuddyNames replaces it. The setter stores the caller's own list, so later changes to that
     * list show up here.
     */
    @ApiField(fieldId = 1)
    private List<String> buddyNames = new ArrayList<String>();
    @ApiField(fieldId = 2)
    private EsObject esObject;

    @ApiField(fieldId = 3, def = "false")
    private boolean skipInitialLoggedOutEvents;
    
    public ClientAddBuddiesRequestMessage() {
        super(MessageType.AddBuddiesRequest);
    }

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }

    public List<String> getBuddyNames() {
        return buddyNames;
    }

    public void setBuddyNames(List<String> buddyNames) {
        this.buddyNames = buddyNames;
    }

    public boolean isSkipInitialLoggedOutEvents() {
        return skipInitialLoggedOutEvents;
    }

    public void setSkipInitialLoggedOutEvents(boolean skipInitialLoggedOutEvents) {
        this.skipInitialLoggedOutEvents = skipInitialLoggedOutEvents;
    }
    
    
}
