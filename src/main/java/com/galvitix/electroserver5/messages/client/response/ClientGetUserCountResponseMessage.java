/*
 * Response carrying a single int count under ApiField 1, with the message type fixed to
 * GetUserCountResponse.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(messageTypes=MessageType.GetUserCountResponse, name="GetUserCountResponse")
public class ClientGetUserCountResponseMessage extends ClientResponseMessage {
    
    /**
     * Reads as 0 until setCount is called.
     */
    @ApiField(fieldId=1)
    private int count;

    public ClientGetUserCountResponseMessage() {
        super(MessageType.GetUserCountResponse);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
}
