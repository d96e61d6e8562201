/*
 * Sends a single BigInteger value as the decimal string field of a ThriftDHSharedModulusRequest. A
 * _set_ flag controls whether it is copied, and a null value is skipped.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftDHSharedModulusRequest;

import java.math.BigInteger;

import org.apache.thrift.TBase;

public class EsDHSharedModulusRequest extends EsRequest {

    private BigInteger number_;
    private boolean number_set_;

    public EsDHSharedModulusRequest() {
        setMessageType(EsMessageType.DHSharedModulusRequest);
    }

    /**
     * t must be a ThriftDHSharedModulusRequest, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsDHSharedModulusRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftDHSharedModulusRequest toThrift() {
        ThriftDHSharedModulusRequest t_ = new ThriftDHSharedModulusRequest();
        if (number_set_ && (null != this.number_)) {
            // Written as base-10 text, for example 1000 becomes "1000".
            String number_ = getNumber().toString();
            t_.setNumber(number_);
        }
        return t_;
    }

    public ThriftDHSharedModulusRequest newThrift() {
        ThriftDHSharedModulusRequest t_ = new ThriftDHSharedModulusRequest();
        return t_;
    }
    
    public void fromThrift(TBase t_) {
        ThriftDHSharedModulusRequest t = (ThriftDHSharedModulusRequest) t_;
        if (t.isSetNumber() && (null != t.getNumber())) {
            // Parsed as base 10; text that is not a decimal integer makes the BigInteger
            // constructor throw NumberFormatException.
            this.number_ = new BigInteger(t.getNumber());
            this.number_set_ = true;
        }
    }

    /**
     * Returns null when no number was set or read.
     */
    public BigInteger getNumber() {
        return number_;
    }

    public void setNumber(BigInteger v) {
        this.number_ = v;
        this.number_set_ = true;
    }
}
