/*
 * Wraps a GetUserCountRequest message that has no fields. toThrift and newThrift both return a
 * new, empty ThriftGetUserCountRequest, and fromThrift only casts its argument.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetUserCountRequest;

import org.apache.thrift.TBase;

public class EsGetUserCountRequest extends EsRequest {

    public EsGetUserCountRequest() { setMessageType(EsMessageType.GetUserCountRequest); }

    public EsGetUserCountRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftGetUserCountRequest toThrift() {
        ThriftGetUserCountRequest t_ = new ThriftGetUserCountRequest();
        return t_;
    }

    public ThriftGetUserCountRequest newThrift() {
        ThriftGetUserCountRequest t_ = new ThriftGetUserCountRequest();
        return t_;
    }

    /**
     * The cast is the only effect, so a Thrift object of any other type throws ClassCastException
     * here.
     */
    public void fromThrift(TBase t_) {
        ThriftGetUserCountRequest t = (ThriftGetUserCountRequest) t_;

    }

}
