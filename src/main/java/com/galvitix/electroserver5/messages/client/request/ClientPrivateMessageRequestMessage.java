/*
 * Holds the text, recipient names and optional EsObject of a PrivateMessageRequest as API fields 1
 * to 3; the constructor fixes the type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * A private chat message, with optional EsObject data, for the named users.
 */
@ApiRequest(messageTypes = {MessageType.PrivateMessageRequest}, name = "PrivateMessageRequest")
public class ClientPrivateMessageRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private String message;
    // The array is stored and returned as is, not copied, so changes the caller makes to it after
    // setUserNames show in the request; null and empty arrays are accepted and duplicates are
    // kept.
    @ApiField(fieldId = 2)
    private String[] userNames;
    @ApiField(fieldId = 3)
    private EsObject esObject;

    public ClientPrivateMessageRequestMessage() {
        super(MessageType.PrivateMessageRequest);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getUserNames() {
        return userNames;
    }

    public void setUserNames(String[] userNames) {
        this.userNames = userNames;
    }

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }
}
