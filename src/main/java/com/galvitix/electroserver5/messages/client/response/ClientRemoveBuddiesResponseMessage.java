/*
 * Reports the result of a buddy removal as two lists of names, those removed and those not
 * removed, under field ids 1 and 2. The constructor fixes the RemoveBuddiesResponse message type.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.List;

@ApiResponse(messageTypes = {MessageType.RemoveBuddiesResponse}, name = "RemoveBuddiesResponse")
public class ClientRemoveBuddiesResponseMessage extends ClientResponseMessage {

    // Unlike the login response's maps, both lists start as fresh mutable ArrayLists, so names can
    // be added straight to the list the getter returns.
    @ApiField(fieldId = 1)
    private List<String> buddiesRemoved = new ArrayList<>();

    @ApiField(fieldId = 2)
    private List<String> buddiesNotRemoved = new ArrayList<>();

    public ClientRemoveBuddiesResponseMessage() {
        super(MessageType.RemoveBuddiesResponse);
    }

    public List<String> getBuddiesRemoved() {
        return buddiesRemoved;
    }

    // Replaces the list reference entirely; the old list is dropped, not merged.
    public void setBuddiesRemoved(List<String> buddiesRemoved) {
        this.buddiesRemoved = buddiesRemoved;
    }

    public List<String> getBuddiesNotRemoved() {
        return buddiesNotRemoved;
    }

    public void setBuddiesNotRemoved(List<String> buddiesNotRemoved) {
        this.buddiesNotRemoved = buddiesNotRemoved;
    }
}
