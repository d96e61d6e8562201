/*
 * Wraps a gateway kick-user request for transport and converts it between three forms: the
 * internal GatewayKickUserRequestMessage, this class and the Thrift struct
 * ThriftGatewayKickUserRequest. Writing goes codecWrite, then fromOriginal, then the
 * MessageWriter. Reading goes codecRead, then fromThrift on the next Thrift struct from the
 * MessageReader, then toOriginal onto a fresh message. Each of the three values has a _set_ flag,
 * and the to- methods copy a value only when its flag is on, so a value never set stays unset on
 * the target instead of being written as a default.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftGatewayKickUserRequest;

import org.apache.thrift.TBase;

/**
 * Instructs the Gateway to kick a user identified by Client ID.
 */
public class EsGatewayKickUserRequest extends EsRequest {
    
    /**
     * Paired with clientId_set_; a long cannot be null, so the flag alone decides whether the ID
     * is copied out.
     */
    private long clientId_;
    private boolean clientId_set_;
    /**
     * The set flags for error_ and esObject_ can be true while the value is null, for example
     * after setError(null), and the to- methods then skip that value.
     */
    private EsErrorType error_;
    private boolean error_set_;
    private EsObjectRO esObject_;
    private boolean esObject_set_;
    
    /**
     * Only this constructor assigns the message type; the other two fill fields from their source
     * and do not set it.
     */
    public EsGatewayKickUserRequest() {
        setMessageType(EsMessageType.GatewayKickUserRequest);
    }
    
    /**
     * fromThrift casts the argument to ThriftGatewayKickUserRequest, so any other TBase type
     * throws ClassCastException.
     */
    public EsGatewayKickUserRequest(TBase base) {
        this.fromThrift(base);
    }

    public EsGatewayKickUserRequest(GatewayKickUserRequestMessage message) {
        this.fromOriginal(message);
    }
    
    public ThriftGatewayKickUserRequest toThrift() {
        ThriftGatewayKickUserRequest thrift = new ThriftGatewayKickUserRequest();
        
        if (clientId_set_) {
            long clientId = getClientId();
            thrift.setClientId(clientId);
        }
        
        if (error_set_ && error_ != null) {
            // Enums are matched by constant name: a constant named N in EsErrorType becomes
            // ThriftErrorType N, and valueOf throws IllegalArgumentException if that enum has no
            // such name.
            ThriftErrorType error = ThriftErrorType.valueOf(getError().name());
            thrift.setError(error);
        }
        
        if (esObject_set_ && esObject_ != null) {
            // The read-only object is flattened through ThriftUtil, and its Thrift form is what
            // goes into the struct.
            ThriftFlattenedEsObjectRO esObject = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
            thrift.setEsObject(esObject);
        }
        
        return thrift;
    }
    
    public ThriftGatewayKickUserRequest newThrift() {
        ThriftGatewayKickUserRequest thrift = new ThriftGatewayKickUserRequest();
        return thrift;
    }
    
    /**
     * Only fields present and non-null on the Thrift struct are copied; absent ones keep whatever
     * this instance already held, set flags included.
     */
    public void fromThrift(TBase base) {
        ThriftGatewayKickUserRequest thrift = (ThriftGatewayKickUserRequest)base;
        
        if (thrift.isSetClientId()) {
            clientId_ = thrift.getClientId();
            clientId_set_ = true;
        }
        
        if (thrift.isSetError() && thrift.getError() != null) {
            error_ = EsErrorType.valueOf(thrift.getError().name());
            error_set_ = true;
        }
        
        if (thrift.isSetEsObject() && thrift.getEsObject() != null) {
            // The Thrift struct is wrapped in EsFlattenedEsObjectRO before ThriftUtil rebuilds a
            // read-only object from it.
            esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(thrift.getEsObject()));
            esObject_set_ = true;
        }
        
    }
    
    public void toOriginal(GatewayKickUserRequestMessage original) {

        if (clientId_set_) {
            long clientId = getClientId();
            original.setClientId(clientId);
        }
        
        if (error_set_ && error_ != null) {
            ErrorType error = ErrorType.valueOf(getError().name());
            original.setError(error);
        }
        
        if (esObject_set_ && esObject_ != null) {
            // The same EsObjectRO instance is passed to the message, not a copy.
            EsObjectRO esObject = getEsObject();
            original.setEsObject(esObject);
        }
        
    }
    
    public void fromOriginal(GatewayKickUserRequestMessage message) {

        // The client ID is taken without any check, so a message holding ID 0 still yields a set
        // ID of 0 that toThrift will send.
        clientId_ = message.getClientId();
        clientId_set_ = true;
        
        if (message.getError() != null) {
            error_ = EsErrorType.valueOf(message.getError().name());
            error_set_ = true;
        }
        
        if (message.getEsObject() != null) {
            esObject_ = message.getEsObject();
            esObject_set_ = true;
        }
        
    }
    
    /**
     * The ID of the user to kick.
     * 
     * @return ClientId
     */
    public long getClientId() {
        return clientId_;
    }
    
    public void setClientId(long clientId) {
        clientId_ = clientId;
        clientId_set_ = true;
    }
    
    /**
     * The error sent along with the kick.
     * 
     * @return Error
     */
    public EsErrorType getError() {
        return error_;
    }
    
    public void setError(EsErrorType error) {
        error_ = error;
        error_set_ = true;
    }
    
    /**
     * Optional object carrying extra information for the client.
     * 
     * @return EsObject
     */
    public EsObjectRO getEsObject() {
        return esObject_;
    }
    
    public void setEsObject(EsObjectRO esObject) {
        esObject_ = esObject;
        esObject_set_ = true;
    }

    public static void codecWrite(MessageWriter w, Message m) {
        GatewayKickUserRequestMessage message = (GatewayKickUserRequestMessage) m;
        EsGatewayKickUserRequest thrift = new EsGatewayKickUserRequest(message);
        w.write(thrift);
    }

    /**
     * The returned message gets only the fields that the decoded Thrift struct carried and that
     * were non-null.
     */
    public static GatewayKickUserRequestMessage codecRead(MessageReader r) {
        GatewayKickUserRequestMessage message = new GatewayKickUserRequestMessage();
        EsGatewayKickUserRequest thrift = new EsGatewayKickUserRequest(r.nextThrift(ThriftGatewayKickUserRequest.class));
        thrift.toOriginal(message);
        return message;
    }
    
}
