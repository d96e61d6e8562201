/*
 * Error response naming a request message type, an ErrorType and EsObject extra data, with its own
 * type fixed to GenericErrorResponse.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(messageTypes=MessageType.GenericErrorResponse,name="GenericErrorResponse")
public class ClientGenericErrorResponseMessage extends ClientResponseMessage{
    
    @ApiField(fieldId=1)
    private MessageType requestMessageType;
    /**
     * Null until setErrorType is called, in which case toString prints null for it.
     */
    @ApiField(fieldId=2)
    private ErrorType errorType;
    /**
     * Not covered by toString, so text built from that method shows only the error type and the
     * request type.
     */
    @ApiField(fieldId=3)
    private EsObject extraData;
    
    public ClientGenericErrorResponseMessage(){
        super(MessageType.GenericErrorResponse);
    }

    public MessageType getRequestMessageType() {
        return requestMessageType;
    }

    public void setRequestMessageType(MessageType requestMessageType) {
        this.requestMessageType = requestMessageType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }



    @Override
    public String toString() {
        // Prints errorType before requestMessageType, the reverse of their field order, and leaves
        // out extraData.
        return "ClientGenericErrorResponseMessage{" + "errorType=" + errorType + ", requestMessageType=" + requestMessageType + '}';
    }

    public EsObject getExtraData() {
        return extraData;
    }

    public void setExtraData(EsObject extraData) {
        this.extraData = extraData;
    }
}
