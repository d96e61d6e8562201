/*
 * Wraps a GetGameTypesRequest message that carries no fields. toThrift and newThrift both return a
 * new, empty ThriftGetGameTypesRequest, and fromThrift only casts its argument.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetGameTypesRequest;

import org.apache.thrift.TBase;

public class EsGetGameTypesRequest extends EsRequest {

    public EsGetGameTypesRequest() { setMessageType(EsMessageType.GetGameTypesRequest); }

    public EsGetGameTypesRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftGetGameTypesRequest toThrift() {
        ThriftGetGameTypesRequest t_ = new ThriftGetGameTypesRequest();
        return t_;
    }

    public ThriftGetGameTypesRequest newThrift() {
        ThriftGetGameTypesRequest t_ = new ThriftGetGameTypesRequest();
        return t_;
    }

    public void fromThrift(TBase t_) {
        // The cast is the only effect, so any other Thrift type throws ClassCastException here.
        ThriftGetGameTypesRequest t = (ThriftGetGameTypesRequest) t_;

    }

}
