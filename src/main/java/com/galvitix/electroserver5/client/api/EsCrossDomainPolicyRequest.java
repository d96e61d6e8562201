/*
 * Represents a cross-domain policy request that has no fields. Its conversion methods only create
 * or cast an empty ThriftCrossDomainPolicyRequest.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftCrossDomainPolicyRequest;

import org.apache.thrift.TBase;

public class EsCrossDomainPolicyRequest extends EsRequest {

    public EsCrossDomainPolicyRequest() {
        setMessageType(EsMessageType.CrossDomainRequest);
    }

    public EsCrossDomainPolicyRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftCrossDomainPolicyRequest toThrift() {
        ThriftCrossDomainPolicyRequest t_ = new ThriftCrossDomainPolicyRequest();
        return t_;
    }

    public ThriftCrossDomainPolicyRequest newThrift() {
        ThriftCrossDomainPolicyRequest t_ = new ThriftCrossDomainPolicyRequest();
        return t_;
    }
    
    public void fromThrift(TBase t_) {
        // Nothing is read, but the cast still throws ClassCastException when t_ is another struct
        // type.
        ThriftCrossDomainPolicyRequest t = (ThriftCrossDomainPolicyRequest) t_;
    }
}
