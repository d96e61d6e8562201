/*
 * Carries the logged-in user's yes-or-no answer to another login attempt, together with that
 * attempt's secret. The annotations give each field a numbered wire slot, and the constructor
 * fixes the message type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * The logged-in user's answer to a ValidateAdditionalLoginRequest: whether the attempt with this
 * secret may proceed.
 */
@ApiResponse(messageTypes = {MessageType.ValidateAdditionalLoginResponse}, name = "ValidateAdditionalLoginResponse")
public class ClientValidateAdditionalLoginResponseMessage extends ClientRequestMessage {
    // Never set, the answer stays false, so a reply built without calling setApproved reads as not
    // approved.
    @ApiField(fieldId = 1)
    private boolean approved;
    @ApiField(fieldId = 2)
    private String secret;

    public ClientValidateAdditionalLoginResponseMessage() {
        super(MessageType.ValidateAdditionalLoginResponse);
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
