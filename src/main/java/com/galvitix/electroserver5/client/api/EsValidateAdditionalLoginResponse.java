/*
 * Holds an approval flag and an optional secret and converts them to and from
 * ThriftValidateAdditionalLoginResponse. Each field has a private set flag. toThrift copies
 * approved only when flagged and the secret only when flagged and non-null. fromThrift copies only
 * fields the struct marks set, and the secret only when it is also non-null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginResponse;

import org.apache.thrift.TBase;

/**
 * Response to an additional login validation step.
 * @see EsValidateAdditionalLoginRequest
 */
public class EsValidateAdditionalLoginResponse extends EsResponse {

    private boolean approved_;
    private boolean approved_set_;
    private String secret_;
    private boolean secret_set_;

    public EsValidateAdditionalLoginResponse() {
        this.setMessageType(EsMessageType.ValidateAdditionalLoginResponse);
    }

    public EsValidateAdditionalLoginResponse(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftValidateAdditionalLoginResponse toThrift() {
        ThriftValidateAdditionalLoginResponse t_ = new ThriftValidateAdditionalLoginResponse();
        // An unset approved flag is left off the Thrift struct entirely rather than sent as false.
        if (approved_set_) {
            boolean approved_ = isApproved();
            t_.setApproved(approved_);
        } if (secret_set_ && secret_ != null) {
            String secret_ = getSecret();
            t_.setSecret(secret_);
        }
        return t_;
    }

    @Override
    public ThriftValidateAdditionalLoginResponse newThrift() {
        ThriftValidateAdditionalLoginResponse t_ = new ThriftValidateAdditionalLoginResponse();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftValidateAdditionalLoginResponse t = (ThriftValidateAdditionalLoginResponse)t_;
        if (t.isSetApproved()) {
            approved_ = t.isApproved();
            approved_set_ = true;
        }
        if (t.isSetSecret() && t.getSecret() != null) {
            secret_ = t.getSecret();
            secret_set_ = true;
        }
    }

    /**
     * Whether the additional login step was approved.
     */
    public boolean isApproved() {
        // Reads false both when approval was refused and when no approval field was ever set,
        // since the set flag has no getter.
        return approved_;
    }
    public void setApproved(boolean v) {
        approved_ = v;
        approved_set_ = true;
    }

    /**
     * The secret sent along with this response.
     */
    public String getSecret() {
        return secret_;
    }
    /**
     * Flags are kept per field, so setting the secret leaves approved and its flag as they were.
     */
    public void setSecret(String v) {
        secret_ = v;
        secret_set_ = true;
    }

}
