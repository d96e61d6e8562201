/*
 * A request listing buddy names to remove, as API field 1. The list starts empty and keeps order
 * and duplicates. getBuddyNames returns the stored list itself, so names can be added through it,
 * and setBuddyNames replaces the list.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.List;

@ApiRequest(messageTypes = {MessageType.RemoveBuddiesRequest}, name = "RemoveBuddiesRequest")
public class ClientRemoveBuddiesRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private List<String> buddyNames = new ArrayList();

    public ClientRemoveBuddiesRequestMessage() {
        super(MessageType.RemoveBuddiesRequest);
    }

    public List<String> getBuddyNames() {
        return this.buddyNames;
    }

    public void setBuddyNames(List<String> buddyNames) {
        this.buddyNames = buddyNames;
    }

}
