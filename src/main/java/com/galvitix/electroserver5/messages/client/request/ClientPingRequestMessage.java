/*
 * A ping request holding a flag that asks for a global response, a session key, and a request id,
 * which ClientPingResponseMessage also carries. Besides the usual request base, it implements
 * ClientUnreliableMessage, which the response class does not. Its fields are plain getters and
 * setters, with no checks tying them together.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.messages.client.ClientUnreliableMessage;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.PingRequest}, name = "PingRequest")
public class ClientPingRequestMessage extends ClientRequestMessage implements ClientUnreliableMessage {
    // All three fields are package-private with no initializer, so they read false and 0 until
    // set.
    @ApiField(fieldId = 1)
    boolean globalResponseRequested;
    // Stored as a plain int, and nothing here checks it against any session.
    @ApiField(fieldId = 2)
    int sessionKey;
    @ApiField(fieldId = 3)
    int pingRequestId;

    public ClientPingRequestMessage() {
        super(MessageType.PingRequest);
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

    public int getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(int sessionKey) {
        this.sessionKey = sessionKey;
    }
}
