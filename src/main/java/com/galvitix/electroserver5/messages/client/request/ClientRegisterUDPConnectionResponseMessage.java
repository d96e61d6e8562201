/*
 * A reply to registering a UDP connection: a success flag, a session key and an ErrorType, as API
 * fields 1 to 3. This class does not tie the fields to each other, so any mix of flag and error
 * can be stored. Readers check each field themselves.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.RegisterUDPConnectionResponse}, name = "RegisterUDPConnectionResponse")
public class ClientRegisterUDPConnectionResponseMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    boolean successful;
    // A plain int that reads 0 until set, like the session key in ClientPingRequestMessage.
    @ApiField(fieldId = 2)
    int sessionKey;
    // Null until setError is called, since it has no initializer.
    @ApiField(fieldId = 3)
    ErrorType error;

    public ClientRegisterUDPConnectionResponseMessage() {
        super(MessageType.RegisterUDPConnectionResponse);
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public ErrorType getError() {
        return this.error;
    }

    public void setError(ErrorType error) {
        this.error = error;
    }

    public int getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(int sessionKey) {
        this.sessionKey = sessionKey;
    }
}
