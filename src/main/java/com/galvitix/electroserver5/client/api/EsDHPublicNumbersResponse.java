/*
 * Holds a base number and a prime number as BigInteger values. They are exchanged with a
 * ThriftDHPublicNumbersResponse, which stores both as strings. Each value is converted with
 * BigInteger.toString on the way out and with the BigInteger string constructor on the way in.
 * _set_ flags, raised by setters and fromThrift, decide which values are copied, and null values
 * are skipped.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftDHPublicNumbersResponse;

import java.math.BigInteger;

import org.apache.thrift.TBase;

public class EsDHPublicNumbersResponse extends EsResponse {

    private BigInteger baseNumber_;
    private boolean baseNumber_set_;

    private BigInteger primeNumber_;
    private boolean primeNumber_set_;

    public EsDHPublicNumbersResponse() {
        setMessageType(EsMessageType.DHPublicNumbers);
    }

    public EsDHPublicNumbersResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftDHPublicNumbersResponse toThrift() {
        ThriftDHPublicNumbersResponse t_ = new ThriftDHPublicNumbersResponse();
        if (baseNumber_set_ && (null != this.baseNumber_)) {
            // BigInteger.toString() gives base-10 text, for example 23 becomes "23", the form that
            // new BigInteger(String) in fromThrift parses back.
            String baseNumber_ = getBaseNumber().toString();
            t_.setBaseNumber(baseNumber_);
        }
        if (primeNumber_set_ && (null != this.primeNumber_)) {
            String primeNumber_ = getPrimeNumber().toString();
            t_.setPrimeNumber(primeNumber_);
        }
        return t_;
    }

    public ThriftDHPublicNumbersResponse newThrift() {
        ThriftDHPublicNumbersResponse t_ = new ThriftDHPublicNumbersResponse();
        return t_;
    }
    
    public void fromThrift(TBase t_) {
        ThriftDHPublicNumbersResponse t = (ThriftDHPublicNumbersResponse) t_;
        if (t.isSetBaseNumber() && (null != t.getBaseNumber())) {
            // new BigInteger(String) parses base 10 and throws NumberFormatException when the text
            // is not a decimal integer.
            this.baseNumber_ = new BigInteger(t.getBaseNumber());
            this.baseNumber_set_ = true;
        }
        if (t.isSetPrimeNumber() && (null != t.getPrimeNumber())) {
            this.primeNumber_ = new BigInteger(t.getPrimeNumber());
            this.primeNumber_set_ = true;
        }
    }

    /**
     * Returns null if no base number was set or read.
     */
    public BigInteger getBaseNumber() {
        return baseNumber_;
    }

    public void setBaseNumber(BigInteger v) {
        this.baseNumber_ = v;
        this.baseNumber_set_ = true;
    }

    public BigInteger getPrimeNumber() {
        return primeNumber_;
    }

    public void setPrimeNumber(BigInteger v) {
        this.primeNumber_ = v;
        this.primeNumber_set_ = true;
    }
}
