/*
 * Carries one BigInteger value as the decimal string field of a ThriftDHSharedModulusResponse. The
 * value is copied only when its _set_ flag is raised and it is not null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftDHSharedModulusResponse;

import java.math.BigInteger;

import org.apache.thrift.TBase;

public class EsDHSharedModulusResponse extends EsResponse {

    private BigInteger number_;
    private boolean number_set_;

    public EsDHSharedModulusResponse() {
        setMessageType(EsMessageType.DHSharedModulusResponse);
    }

    /**
     * t must be a ThriftDHSharedModulusResponse, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsDHSharedModulusResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftDHSharedModulusResponse toThrift() {
        ThriftDHSharedModulusResponse t_ = new ThriftDHSharedModulusResponse();
        if (number_set_ && (null != this.number_)) {
            // toString renders base 10, for example 77 becomes "77", which the BigInteger string
            // constructor in fromThrift reads back.
            String number_ = getNumber().toString();
            t_.setNumber(number_);
        }
        return t_;
    }

    public ThriftDHSharedModulusResponse newThrift() {
        ThriftDHSharedModulusResponse t_ = new ThriftDHSharedModulusResponse();
        return t_;
    }
    
    public void fromThrift(TBase t_) {
        ThriftDHSharedModulusResponse t = (ThriftDHSharedModulusResponse) t_;
        if (t.isSetNumber() && (null != t.getNumber())) {
            // A string that is not a decimal integer makes this constructor throw
            // NumberFormatException, and then number_ stays unchanged.
            this.number_ = new BigInteger(t.getNumber());
            this.number_set_ = true;
        }
    }

    public BigInteger getNumber() {
        return number_;
    }

    /**
     * Raises the flag even for null, though toThrift still omits a null number.
     */
    public void setNumber(BigInteger v) {
        this.number_ = v;
        this.number_set_ = true;
    }
}
