/*
 * Represents the reply to a UDP connection registration, carrying a success flag, an int session
 * key and an EsErrorType, and maps it to and from ThriftRegisterUDPConnectionResponse. Presence
 * flags beside each field are raised by the setters and by fromThrift, and they decide what
 * toThrift writes. Error values cross between the two enum types by constant name.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionResponse;

import org.apache.thrift.TBase;

public class EsRegisterUDPConnectionResponse extends EsRequest {

    private boolean successful_;
    private boolean successful_set_;
    private int sessionKey_;
    private boolean sessionKey_set_;
    private EsErrorType error_;
    private boolean error_set_;

    public EsRegisterUDPConnectionResponse() {
        setMessageType(EsMessageType.RegisterUDPConnectionResponse);
    }

    public EsRegisterUDPConnectionResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftRegisterUDPConnectionResponse toThrift() {
        ThriftRegisterUDPConnectionResponse t_ = new ThriftRegisterUDPConnectionResponse();
        // successful_ needs its flag: without it, an unset result and an explicit false would look
        // the same in the struct.
        if (successful_set_) {
            boolean successful_ = this.isSuccessful();
            t_.setSuccessful(successful_);
        }
        if (sessionKey_set_) {
            int sessionKey_ = this.getSessionKey();
            t_.setSessionKey(sessionKey_);
        }
        // Enum.valueOf looks up the ThriftErrorType constant with the same name and throws
        // IllegalArgumentException if none exists, so both enums must keep matching constant
        // names.
        if (error_set_ && error_ != null) {
            ThriftErrorType error_ = ThriftErrorType.valueOf(this.getError().name());
            t_.setError(error_);
        }
        return t_;
    }

    public ThriftRegisterUDPConnectionResponse newThrift() {
        ThriftRegisterUDPConnectionResponse t_ = new ThriftRegisterUDPConnectionResponse();
        return t_;
    }

    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionResponse t = (com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }
        // A session key of 0 from t is stored and flagged like any other value.
        if (t.isSetSessionKey()) {
            sessionKey_ = t.getSessionKey();
            sessionKey_set_ = true;
        }
        // This is the reverse name lookup into EsErrorType; a Thrift error constant with no
        // same-named EsErrorType throws IllegalArgumentException.
        if (t.isSetError() && t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
    }

    public boolean isSuccessful() {
        return successful_;
    }

    public void setSuccessful(boolean v) {
        this.successful_ = v;
        this.successful_set_ = true;
    }

    public int getSessionKey() {
        return sessionKey_;
    }

    public void setSessionKey(int v) {
        this.sessionKey_ = v;
        this.sessionKey_set_ = true;
    }

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        this.error_ = v;
        this.error_set_ = true;
    }
}
