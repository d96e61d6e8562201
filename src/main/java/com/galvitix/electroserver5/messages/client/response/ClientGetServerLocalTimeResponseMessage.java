/*
 * Response carrying one long, the server's local time in milliseconds, under ApiField 1, with the
 * message type fixed to GetServerLocalTimeResponse.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(messageTypes=MessageType.GetServerLocalTimeResponse, name="GetServerLocalTimeResponse")
public class ClientGetServerLocalTimeResponseMessage extends ClientResponseMessage {
    
    /**
     * Stays 0 until set; a long is used so millisecond values beyond the int range fit.
     */
    @ApiField(fieldId=1)
    private long serverLocalTimeInMilliseconds;

    public ClientGetServerLocalTimeResponseMessage() {
        super(MessageType.GetServerLocalTimeResponse);
    }

    public long getServerLocalTimeInMilliseconds() {
        return serverLocalTimeInMilliseconds;
    }

    public void setServerLocalTimeInMilliseconds(long serverLocalTimeInMilliseconds) {
        this.serverLocalTimeInMilliseconds = serverLocalTimeInMilliseconds;
    }
    
}
