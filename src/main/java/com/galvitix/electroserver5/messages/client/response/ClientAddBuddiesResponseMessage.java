/*
 * Response listing buddy names in two groups, those added and those not added, each held in its
 * own list under ApiField ids 1 and 2.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.List;

@ApiResponse(messageTypes = MessageType.AddBuddiesResponse, name = "AddBuddiesResponse")
public class ClientAddBuddiesResponseMessage extends ClientResponseMessage {

    /**
     * Both lists start empty rather than null, so callers can add to a getter's result right away.
     */
    @ApiField(fieldId = 1)
    private List<String> buddiesAdded = new ArrayList<String>();
    @ApiField(fieldId = 2)
    private List<String> buddiesNotAdded = new ArrayList<String>();

    public ClientAddBuddiesResponseMessage() {
        super(MessageType.AddBuddiesResponse);
    }

    /**
     * @return the buddiesAdded
     */
    public List<String> getBuddiesAdded() {
        return buddiesAdded;
    }

    /**
     * @param buddiesAdded the buddiesAdded to set
     */
    public void setBuddiesAdded(List<String> buddiesAdded) {
        // Stores the given list itself, so later changes by the caller show up in this message,
        // and passing null replaces the empty default.
        this.buddiesAdded = buddiesAdded;
    }

    /**
     * @return the buddiesNotAdded
     */
    public List<String> getBuddiesNotAdded() {
        return buddiesNotAdded;
    }

    /**
     * @param buddiesNotAdded the buddiesNotAdded to set
     */
    public void setBuddiesNotAdded(List<String> buddiesNotAdded) {
        this.buddiesNotAdded = buddiesNotAdded;
    }
}
