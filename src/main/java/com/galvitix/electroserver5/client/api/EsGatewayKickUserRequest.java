/*
 * Holds a gateway kick-user request made of a client id, an error type and a read-only EsObject,
 * and pairs each one with a flag that records whether it was assigned. The setters and fromThrift
 * raise those flags. toThrift copies only the flagged fields onto a new
 * ThriftGatewayKickUserRequest, converting the enum by constant name and flattening the EsObject
 * through ThriftUtil. fromThrift runs the same path in reverse and unflattens the Thrift object
 * back into a read-only EsObject.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftGatewayKickUserRequest;

import org.apache.thrift.TBase;

public class EsGatewayKickUserRequest extends EsRequest {

    /**
     * clientId_ is a primitive, so getClientId returns 0 before any assignment; only clientId_set_
     * tells an explicit 0 apart from an id that was never assigned.
     */
    private long clientId_;
    private boolean clientId_set_;
    private EsErrorType error_;
    private boolean error_set_;
    private EsObjectRO esObject_;
    private boolean esObject_set_;

    public EsGatewayKickUserRequest() { setMessageType(EsMessageType.GatewayKickUserRequest); }

    /**
     * Builds the request only from a Thrift message, through fromThrift; the argument must be a
     * ThriftGatewayKickUserRequest or the cast there throws ClassCastException.
     */
    public EsGatewayKickUserRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftGatewayKickUserRequest toThrift() {
        ThriftGatewayKickUserRequest t_ = new ThriftGatewayKickUserRequest();
        // serialize this property if it has been set
        if (clientId_set_) {
            long clientId_ = getClientId();
            t_.setClientId(clientId_);
        }
        // serialize this property if it has been set
        if (error_set_ && (this.error_ == null)) {
        } else if (error_set_) {
            // valueOf(name()) maps by constant name, so both enums must declare the same names; a
            // name missing on the Thrift side throws IllegalArgumentException.
            ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
            t_.setError(error_);
        }
        // serialize this property if it has been set
        if (esObject_set_ && (this.esObject_ == null)) {
        } else if (esObject_set_) {
            ThriftFlattenedEsObjectRO esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }

    public ThriftGatewayKickUserRequest newThrift() {
        ThriftGatewayKickUserRequest t_ = new ThriftGatewayKickUserRequest();
        return t_;
    }

    /**
     * Fields absent from the message keep their current values and flags, so calling this on a
     * request that is already filled merges into it rather than replacing it.
     */
    public void fromThrift(TBase t_) {
        ThriftGatewayKickUserRequest t = (ThriftGatewayKickUserRequest) t_;

        if (t.isSetClientId()) {
            clientId_ = t.getClientId();
            clientId_set_ = true;
        }

        if (t.isSetError() && (t.getError() == null)) {
            //allow null
        } else if (t.isSetError()) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }

        if (t.isSetEsObject() && (t.getEsObject() == null)) {
            //allow null
        } else if (t.isSetEsObject()) {
            esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getEsObject()));
            esObject_set_ = true;
        }

    }

    public long getClientId() {
        return this.clientId_;
    }

    public void setClientId(long v) {
        this.clientId_ = v;
        this.clientId_set_ = true;
    }

    public EsErrorType getError() {
        return this.error_;
    }

    public void setError(EsErrorType v) {
        this.error_ = v;
        this.error_set_ = true;
    }

    public EsObjectRO getEsObject() {
        return this.esObject_;
    }

    public void setEsObject(EsObjectRO v) {
        this.esObject_ = v;
        this.esObject_set_ = true;
    }

}
