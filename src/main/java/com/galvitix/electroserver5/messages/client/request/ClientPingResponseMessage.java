/*
 * A ping reply carrying the same global-response flag and request id as ClientPingRequestMessage,
 * but no session key. The request id is field 2 here but field 3 in the request, so the two
 * classes do not share field numbers.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.PingResponse}, name = "PingResponse")
public class ClientPingResponseMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    boolean globalResponseRequested;
    @ApiField(fieldId = 2)
    int pingRequestId;

    // Although it is a response, it extends the request base, and the type passed up is
    // PingResponse.
    public ClientPingResponseMessage() {
        super(MessageType.PingResponse);
    }

    public boolean isGlobalResponseRequested() {
        return this.globalResponseRequested;
    }

    public void setGlobalResponseRequested(boolean globalResponseRequested) {
        this.globalResponseRequested = globalResponseRequested;
    }

    public int getPingRequestId() {
        return this.pingRequestId;
    }

    public void setPingRequestId(int pingRequestId) {
        this.pingRequestId = pingRequestId;
    }
}
