/*
 * Wraps a GetServerLocalTimeRequest message that has no fields. toThrift and newThrift both return
 * a new, empty ThriftGetServerLocalTimeRequest, and fromThrift only casts its argument.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetServerLocalTimeRequest;

import org.apache.thrift.TBase;

public class EsGetServerLocalTimeRequest extends EsRequest {

    public EsGetServerLocalTimeRequest() { setMessageType(EsMessageType.GetServerLocalTimeRequest); }

    public EsGetServerLocalTimeRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftGetServerLocalTimeRequest toThrift() {
        ThriftGetServerLocalTimeRequest t_ = new ThriftGetServerLocalTimeRequest();
        return t_;
    }

    public ThriftGetServerLocalTimeRequest newThrift() {
        ThriftGetServerLocalTimeRequest t_ = new ThriftGetServerLocalTimeRequest();
        return t_;
    }

    /**
     * The cast is the only effect, so it acts as a type check and throws ClassCastException for
     * any other Thrift type.
     */
    public void fromThrift(TBase t_) {
        ThriftGetServerLocalTimeRequest t = (ThriftGetServerLocalTimeRequest) t_;

    }

}
