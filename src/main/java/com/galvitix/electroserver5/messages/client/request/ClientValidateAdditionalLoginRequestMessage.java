package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Sent to a logged-in user when another connection tries to log in as the same user; the secret
 * identifies the waiting attempt.
 */
@ApiRequest(messageTypes = {MessageType.ValidateAdditionalLoginRequest}, name = "ValidateAdditionalLoginRequest")
public class ClientValidateAdditionalLoginRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private String secret;

    public ClientValidateAdditionalLoginRequestMessage() {
        super(MessageType.ValidateAdditionalLoginRequest);
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
