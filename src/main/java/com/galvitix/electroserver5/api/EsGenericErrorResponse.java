/*
 * Carries a generic error reply: the type of the request that failed, the error type and an
 * optional EsObject of extra data. It converts between the internal
 * ClientGenericErrorResponseMessage, this class and ThriftGenericErrorResponse. codecWrite builds
 * this wrapper from a message and passes it to the MessageWriter. codecRead reads the next
 * ThriftGenericErrorResponse, fills this wrapper from it and copies the result onto a new message
 * with toOriginal. Each field has a _set_ flag, and the to- methods copy a field only when its
 * flag is on and its value is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftGenericErrorResponse;
import com.galvitix.electroserver5.thrift.ThriftMessageType;

import org.apache.thrift.TBase;

/**
 * Generic error response, sent from the Server to the Client. The message type of the failed request is included.
 */
public class EsGenericErrorResponse extends EsResponse {
    
    /**
     * The request type is held as EsMessageType and mapped by constant name to ThriftMessageType
     * for the struct and to MessageType for the internal message.
     */
    private EsMessageType requestMessageType_;
    private boolean requestMessageType_set_;
    private EsErrorType errorType_;
    private boolean errorType_set_;
    /**
     * Held as a mutable EsObject rather than the EsObjectRO of the kick request, so it has its own
     * flatten and unflatten calls.
     */
    private EsObject extraData_;
    private boolean extraData_set_;
    
    /**
     * Only this constructor sets the message type to GenericErrorResponse.
     */
    public EsGenericErrorResponse() {
        setMessageType(EsMessageType.GenericErrorResponse);
    }
    
    public EsGenericErrorResponse(TBase base) {
        this.fromThrift(base);
    }

    public EsGenericErrorResponse(ClientGenericErrorResponseMessage message) {
        this.fromOriginal(message);
    }
    
    public ThriftGenericErrorResponse toThrift() {
        ThriftGenericErrorResponse thrift = new ThriftGenericErrorResponse();
        
        if (requestMessageType_set_ && requestMessageType_ != null) {
            // Example: a request type constant named N maps to ThriftMessageType.valueOf("N"); if
            // ThriftMessageType has no N, IllegalArgumentException is thrown and no struct is
            // returned.
            ThriftMessageType requestMessageType = ThriftMessageType.valueOf(getRequestMessageType().name());
            thrift.setRequestMessageType(requestMessageType);
        }
        
        if (errorType_set_ && errorType_ != null) {
            ThriftErrorType errorType = ThriftErrorType.valueOf(getErrorType().name());
            thrift.setErrorType(errorType);
        }
        
        if (extraData_set_ && extraData_ != null) {
            // The extra data is flattened through ThriftUtil and converted to
            // ThriftFlattenedEsObject; when it is null the field is skipped.
            ThriftFlattenedEsObject extraData = ThriftUtil.flattenEsObject(getExtraData()).toThrift();
            thrift.setExtraData(extraData);
        }
        
        return thrift;
    }
    
    public ThriftGenericErrorResponse newThrift() {
        ThriftGenericErrorResponse thrift = new ThriftGenericErrorResponse();
        return thrift;
    }
    
    /**
     * Casts to ThriftGenericErrorResponse and throws ClassCastException on any other TBase; absent
     * or null fields leave the current values in place.
     */
    public void fromThrift(TBase base) {
        ThriftGenericErrorResponse thrift = (ThriftGenericErrorResponse)base;
        
        if (thrift.isSetRequestMessageType() && thrift.getRequestMessageType() != null) {
            requestMessageType_ = EsMessageType.valueOf(thrift.getRequestMessageType().name());
            requestMessageType_set_ = true;
        }
        
        if (thrift.isSetErrorType() && thrift.getErrorType() != null) {
            errorType_ = EsErrorType.valueOf(thrift.getErrorType().name());
            errorType_set_ = true;
        }
        
        if (thrift.isSetExtraData() && thrift.getExtraData() != null) {
            // EsFlattenedEsObject wraps the Thrift form so that ThriftUtil can rebuild an EsObject
            // from it.
            extraData_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(thrift.getExtraData()));
            extraData_set_ = true;
        }
        
    }
    
    public void toOriginal(ClientGenericErrorResponseMessage original) {

        if (requestMessageType_set_ && requestMessageType_ != null) {
            // A third enum family, the internal MessageType, is again matched by name, with the
            // same IllegalArgumentException when the name is missing.
            MessageType requestMessageType = MessageType.valueOf(getRequestMessageType().name());
            original.setRequestMessageType(requestMessageType);
        }
        
        if (errorType_set_ && errorType_ != null) {
            ErrorType errorType = ErrorType.valueOf(getErrorType().name());
            original.setErrorType(errorType);
        }
        
        if (extraData_set_ && extraData_ != null) {
            EsObject extraData = getExtraData();
            // The stored EsObject instance itself goes onto the message, not a copy.
            original.setExtraData(extraData);
        }
        
    }
    
    public void fromOriginal(ClientGenericErrorResponseMessage message) {

        // Each field is copied only when non-null, so a message without extra data leaves
        // extraData_set_ false and toThrift omits that field.
        if (message.getRequestMessageType() != null) {
            requestMessageType_ = EsMessageType.valueOf(message.getRequestMessageType().name());
            requestMessageType_set_ = true;
        }
        
        if (message.getErrorType() != null) {
            errorType_ = EsErrorType.valueOf(message.getErrorType().name());
            errorType_set_ = true;
        }
        
        if (message.getExtraData() != null) {
            extraData_ = message.getExtraData();
            extraData_set_ = true;
        }
        
    }
    
    /**
     * The message type of the request that caused this error
     * 
     * @return MessageType
     */
    public EsMessageType getRequestMessageType() {
        return requestMessageType_;
    }
    
    public void setRequestMessageType(EsMessageType requestMessageType) {
        requestMessageType_ = requestMessageType;
        requestMessageType_set_ = true;
    }
    
    /**
     * the specific error
     * 
     * @return Error
     */
    public EsErrorType getErrorType() {
        return errorType_;
    }
    
    public void setErrorType(EsErrorType errorType) {
        errorType_ = errorType;
        errorType_set_ = true;
    }
    
    /**
     * an API object holding extra data
     * 
     * @return The object.
     */
    public EsObject getExtraData() {
        return extraData_;
    }
    
    /**
     * Passing null still sets the flag, but toThrift and toOriginal then skip the null value.
     */
    public void setExtraData(EsObject extraData) {
        extraData_ = extraData;
        extraData_set_ = true;
    }

    public static void codecWrite(MessageWriter w, Message m) {
        ClientGenericErrorResponseMessage message = (ClientGenericErrorResponseMessage) m;
        EsGenericErrorResponse thrift = new EsGenericErrorResponse(message);
        w.write(thrift);
    }

    /**
     * Decoding runs from the Thrift struct to this wrapper to the message, so fields absent from
     * the struct are never set on the message here.
     */
    public static ClientGenericErrorResponseMessage codecRead(MessageReader r) {
        ClientGenericErrorResponseMessage message = new ClientGenericErrorResponseMessage();
        EsGenericErrorResponse thrift = new EsGenericErrorResponse(r.nextThrift(ThriftGenericErrorResponse.class));
        thrift.toOriginal(message);
        return message;
    }
    
}
