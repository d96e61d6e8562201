/*
 * Holds one optional secret string and converts it to and from
 * ThriftValidateAdditionalLoginRequest. The secret goes into the Thrift struct only after
 * setSecret or fromThrift has flagged it, and only when it is non-null. fromThrift takes it only
 * when the struct marks it set and non-null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginRequest;

import org.apache.thrift.TBase;

/**
 * Request carrying a secret for an additional login validation step.
 * @see EsValidateAdditionalLoginResponse
 */
public class EsValidateAdditionalLoginRequest extends EsRequest {

    private String secret_;
    private boolean secret_set_;

    public EsValidateAdditionalLoginRequest() {
        this.setMessageType(EsMessageType.ValidateAdditionalLoginRequest);
    }

    public EsValidateAdditionalLoginRequest(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftValidateAdditionalLoginRequest toThrift() {
        ThriftValidateAdditionalLoginRequest t_ = new ThriftValidateAdditionalLoginRequest();
        if (secret_set_ && secret_ != null) {
            String secret_ = getSecret();
            t_.setSecret(secret_);
        }
        return t_;
    }

    @Override
    public ThriftValidateAdditionalLoginRequest newThrift() {
        ThriftValidateAdditionalLoginRequest t_ = new ThriftValidateAdditionalLoginRequest();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftValidateAdditionalLoginRequest t = (ThriftValidateAdditionalLoginRequest)t_;
        // A struct without a secret leaves any secret already held, and its flag, unchanged.
        if (t.isSetSecret() && t.getSecret() != null) {
            secret_ = t.getSecret();
            secret_set_ = true;
        }
    }

    public String getSecret() {
        return secret_;
    }
    /**
     * setSecret(null) still raises the flag, but toThrift then leaves the Thrift secret unset.
     */
    public void setSecret(String v) {
        secret_ = v;
        secret_set_ = true;
    }

}
