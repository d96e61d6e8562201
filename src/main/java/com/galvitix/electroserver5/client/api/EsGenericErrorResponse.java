/*
 * Describes a generic error reply made of the message type of a request, an error type and
 * optional extra data held as a mutable EsObject, each with an assigned flag. toThrift maps both
 * enums to their Thrift counterparts by constant name and flattens the extra data through
 * ThriftUtil, writing only flagged, non-null fields. fromThrift reverses each step and unflattens
 * the extra data into an EsObject. The no-argument constructor tags the message as
 * GenericErrorResponse, while the Thrift constructor only copies the fields that fromThrift reads.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftGenericErrorResponse;
import com.galvitix.electroserver5.thrift.ThriftMessageType;

import org.apache.thrift.TBase;

public class EsGenericErrorResponse extends EsResponse {

    private EsMessageType requestMessageType_;
    private boolean requestMessageType_set_;
    private EsErrorType errorType_;
    private boolean errorType_set_;
    private EsObject extraData_;
    private boolean extraData_set_;

    public EsGenericErrorResponse() {
        setMessageType(EsMessageType.GenericErrorResponse);
    }

    public EsGenericErrorResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftGenericErrorResponse toThrift() {
        ThriftGenericErrorResponse t_ = new ThriftGenericErrorResponse();
        // serialize this property if it has been set
        if (requestMessageType_set_ && (this.requestMessageType_ == null)) {
        } else if (requestMessageType_set_) {
            // This conversion relies on EsMessageType and ThriftMessageType sharing constant
            // names; a name present on only one side makes valueOf throw IllegalArgumentException.
            ThriftMessageType requestMessageType_ = ThriftMessageType.valueOf(getRequestMessageType().name());
            t_.setRequestMessageType(requestMessageType_);
        }
        // serialize this property if it has been set
        if (errorType_set_ && (this.errorType_ == null)) {
        } else if (errorType_set_) {
            ThriftErrorType errorType_ = ThriftErrorType.valueOf(getErrorType().name());
            t_.setErrorType(errorType_);
        }
        // serialize this property if it has been set
        if (extraData_set_ && (this.extraData_ == null)) {
        } else if (extraData_set_) {
            // ThriftUtil first flattens the extra data, and the flattened form then converts
            // itself with its own toThrift, so the Thrift side receives a ThriftFlattenedEsObject
            // and not the EsObject itself.
            ThriftFlattenedEsObject extraData_ = ThriftUtil.flattenEsObject(getExtraData()).toThrift();
            t_.setExtraData(extraData_);
        }
        return t_;
    }

    public ThriftGenericErrorResponse newThrift() {
        ThriftGenericErrorResponse t_ = new ThriftGenericErrorResponse();
        return t_;
    }

    /**
     * Only fields reported as set and non-null are copied; a Thrift field that is set but null
     * leaves the matching flag false, so a later toThrift omits it.
     */
    public void fromThrift(TBase t_) {
        ThriftGenericErrorResponse t = (ThriftGenericErrorResponse) t_;

        if (t.isSetRequestMessageType() && (t.getRequestMessageType() == null)) {
            //allow null
        } else if (t.isSetRequestMessageType()) {
            requestMessageType_ = EsMessageType.valueOf(t.getRequestMessageType().name());
            requestMessageType_set_ = true;
        }

        if (t.isSetErrorType() && (t.getErrorType() == null)) {
            //allow null
        } else if (t.isSetErrorType()) {
            errorType_ = EsErrorType.valueOf(t.getErrorType().name());
            errorType_set_ = true;
        }

        if (t.isSetExtraData() && (t.getExtraData() == null)) {
            //allow null
        } else if (t.isSetExtraData()) {
            // Wraps the Thrift flattened object in EsFlattenedEsObject before unflattening it, the
            // reverse of the two steps toThrift takes.
            extraData_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getExtraData()));
            extraData_set_ = true;
        }

    }

    public EsMessageType getRequestMessageType() {
        return this.requestMessageType_;
    }

    public void setRequestMessageType(EsMessageType v) {
        this.requestMessageType_ = v;
        this.requestMessageType_set_ = true;
    }

    public EsErrorType getErrorType() {
        return this.errorType_;
    }

    public void setErrorType(EsErrorType v) {
        this.errorType_ = v;
        this.errorType_set_ = true;
    }

    public EsObject getExtraData() {
        return this.extraData_;
    }

    public void setExtraData(EsObject v) {
        this.extraData_ = v;
        this.extraData_set_ = true;
    }

}
