/*
 * Represents a field-less request whose Thrift form is an empty
 * ThriftDHInitiateKeyExchangeRequest. Both conversion directions move no data.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftDHInitiateKeyExchangeRequest;

import org.apache.thrift.TBase;

public class EsDHInitiateKeyExchangeRequest extends EsRequest {

    public EsDHInitiateKeyExchangeRequest() {
        setMessageType(EsMessageType.DHInitiate);
    }

    public EsDHInitiateKeyExchangeRequest(TBase t) {
        // t must be a ThriftDHInitiateKeyExchangeRequest, or the cast in fromThrift throws
        // ClassCastException.
        fromThrift(t);
    }

    public ThriftDHInitiateKeyExchangeRequest toThrift() {
        ThriftDHInitiateKeyExchangeRequest t_ = new ThriftDHInitiateKeyExchangeRequest();
        return t_;
    }

    public ThriftDHInitiateKeyExchangeRequest newThrift() {
        ThriftDHInitiateKeyExchangeRequest t_ = new ThriftDHInitiateKeyExchangeRequest();
        return t_;
    }
    
    public void fromThrift(TBase t_) {
        // Only casts; nothing is read.
        ThriftDHInitiateKeyExchangeRequest t = (ThriftDHInitiateKeyExchangeRequest) t_;
    }
}
