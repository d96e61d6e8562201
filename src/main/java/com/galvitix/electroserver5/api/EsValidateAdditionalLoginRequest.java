/*
 * Carries a single secret string for an additional-login validation request and converts it
 * between the client message ClientValidateAdditionalLoginRequestMessage, this class and the
 * Thrift struct ThriftValidateAdditionalLoginRequest. The secret has an assigned flag. The setter,
 * fromThrift and fromOriginal raise it, and toThrift and toOriginal copy the secret only when the
 * flag is raised and the string is non-null. codecWrite and codecRead chain these conversions
 * around the MessageWriter and MessageReader.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftValidateAdditionalLoginRequest;

import org.apache.thrift.TBase;

/**
* A request carrying a secret for validating an additional login.
*/
public class EsValidateAdditionalLoginRequest extends EsRequest {
    /**
     * The flag starts false, so without a setter or from call toThrift yields a struct with no
     * secret.
     */
    private String secret_; private boolean secret_set_;
    public EsValidateAdditionalLoginRequest() {
        super();
        setMessageType(EsMessageType.ValidateAdditionalLoginRequest);
    }
    /**
     * Only reads t; unlike the no-arg constructor, it makes no setMessageType call.
     */
    public EsValidateAdditionalLoginRequest(TBase t) {
        fromThrift(t);
    }
    public EsValidateAdditionalLoginRequest(ClientValidateAdditionalLoginRequestMessage t) {
        fromOriginal(t);
    }
    @Override
    public ThriftValidateAdditionalLoginRequest toThrift() {
        ThriftValidateAdditionalLoginRequest t_ = new ThriftValidateAdditionalLoginRequest();
        // property: this.secret_
        if (secret_set_ && this.secret_!=null) {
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
        // Throws ClassCastException for any other TBase; an unset or null secret in t leaves the
        // current one in place.
        ThriftValidateAdditionalLoginRequest t = (ThriftValidateAdditionalLoginRequest)t_;
        // property: t.secret
        if (t.isSetSecret() && t.getSecret()!=null) {
            this.secret_ = t.getSecret();
            this.secret_set_ = true;
        }
    }
    /**
     * Writes into a message the caller owns; when no secret is flagged, t_ keeps whatever secret
     * it already had.
     */
    public void toOriginal(ClientValidateAdditionalLoginRequestMessage t_) {
        // property: this.secret_
        if (secret_set_ && this.secret_!=null) {
            String secret_ = getSecret();
            t_.setSecret(secret_);
        }
    }
    public void fromOriginal(ClientValidateAdditionalLoginRequestMessage t) {
        // property: t.secret
        if (t.getSecret() != null) {
            this.secret_ = t.getSecret();
            this.secret_set_ = true;
        }
    }
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientValidateAdditionalLoginRequestMessage o = (ClientValidateAdditionalLoginRequestMessage)m;
        com.galvitix.electroserver5.api.EsValidateAdditionalLoginRequest o1 = new com.galvitix.electroserver5.api.EsValidateAdditionalLoginRequest(o);
        writer.write(o1);
    }
    public static ClientValidateAdditionalLoginRequestMessage codecRead(MessageReader reader) {
        ClientValidateAdditionalLoginRequestMessage o = new ClientValidateAdditionalLoginRequestMessage();
        // Reading comes first: the Thrift struct is loaded into o1 via fromThrift, and only then
        // does toOriginal copy the secret onto the new message.
        com.galvitix.electroserver5.api.EsValidateAdditionalLoginRequest o1 = new com.galvitix.electroserver5.api.EsValidateAdditionalLoginRequest(reader.<ThriftValidateAdditionalLoginRequest>nextThrift(ThriftValidateAdditionalLoginRequest.class));
        o1.toOriginal(o);
        return o;
    }
        /**
     * The secret to be validated.
     */
    public String getSecret() {
        return this.secret_;
    }
    /**
     * The secret to be validated.
     */
    public void setSecret(String v) {
        this.secret_ = v;
        this.secret_set_ = true;
    }
}
