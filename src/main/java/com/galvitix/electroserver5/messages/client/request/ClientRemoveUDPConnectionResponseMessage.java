/*
 * A reply to removing a UDP connection: a success flag and an ErrorType, as API fields 1 and 2. It
 * matches ClientRegisterUDPConnectionResponseMessage without the session key. Both fields are
 * package-private and read false and null until set, and nothing here relates one to the other.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = {MessageType.RemoveUDPConnectionResponse}, name = "RemoveUDPConnectionResponse")
public class ClientRemoveUDPConnectionResponseMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    boolean successful;
    @ApiField(fieldId = 2)
    ErrorType error;

    public ClientRemoveUDPConnectionResponseMessage() {
        super(MessageType.RemoveUDPConnectionResponse);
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
}
