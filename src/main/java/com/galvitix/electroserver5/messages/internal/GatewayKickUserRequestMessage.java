/*
 * Request message with a client id, an error type and an EsObjectRO as fields 1 to 3, under the
 * GatewayKickUserRequest message type. All values are set after construction.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Annotated as a request and extends ClientMessage directly, not the ClientResponseMessage base
 * used by the response classes.
 */
@ApiRequest(messageTypes = {MessageType.GatewayKickUserRequest}, name = "GatewayKickUserRequest")
public class GatewayKickUserRequestMessage extends ClientMessage {

    // Stays 0 until setClientId is called; it is a long, like the client id in DeliveryDetail.
    @ApiField(fieldId = 1)
    private long clientId;

    @ApiField(fieldId = 2)
    private ErrorType error;

    // Stays null until set; the class adds no check that it is present.
    @ApiField(fieldId = 3)
    private EsObjectRO esObject;

    public GatewayKickUserRequestMessage() {
        super(MessageType.GatewayKickUserRequest);
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public ErrorType getError() {
        return error;
    }

    public void setError(ErrorType error) {
        this.error = error;
    }

    public EsObjectRO getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObjectRO esObject) {
        this.esObject = esObject;
    }
}
