/*
 * Wraps a single SearchCriteria, tagged as API field 1, in a find-games request. The constructor
 * fixes the message type, and the criteria stay null until setSearchCriteria stores one.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.FindGamesRequest, name = "FindGamesRequest")
public class ClientFindGamesRequestMessage extends ClientRequestMessage {
    
    
    /**
     * Stored by reference, so changes made to the criteria object after it is set show in the
     * message.
     */
    @ApiField(fieldId = 1)
    private SearchCriteria searchCriteria;
    
    public ClientFindGamesRequestMessage() {
        super(MessageType.FindGamesRequest);
    }

    /**
     * @return the searchCriteria
     */
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * @param searchCriteria the searchCriteria to set
     */
    public void setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
    
    
}
