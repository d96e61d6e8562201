/*
 * Converts a register-UDP-connection response between the client message, this object and its
 * Thrift struct. The response carries a success flag, an int session key and an optional error.
 * Each field has a _set_ flag, and toThrift and toOriginal copy only flagged fields; the error
 * must also be non-null. The error crosses forms by enum constant name: EsErrorType here,
 * ThriftErrorType on the wire, ErrorType in the message. codecWrite chains fromOriginal into the
 * writer, and codecRead chains fromThrift into toOriginal on a fresh message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionResponse;

import org.apache.thrift.TBase;

public class EsRegisterUDPConnectionResponse extends EsRequest {

    private boolean successful_;
    private boolean successful_set_;
    private int sessionKey_;
    private boolean sessionKey_set_;
    /**
     * Null and unflagged both mean no error is carried; both conversions out of this object skip
     * it in either case.
     */
    private EsErrorType error_;
    private boolean error_set_;

    public EsRegisterUDPConnectionResponse() {
        setMessageType(EsMessageType.RegisterUDPConnectionResponse);
    }

    public EsRegisterUDPConnectionResponse(TBase t) {
        fromThrift(t);
    }

    public EsRegisterUDPConnectionResponse(ClientRegisterUDPConnectionResponseMessage t) {
        fromOriginal(t);
    }

    public ThriftRegisterUDPConnectionResponse toThrift() {
        ThriftRegisterUDPConnectionResponse t_ = new ThriftRegisterUDPConnectionResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }

        if (sessionKey_set_) {
            int sessionKey_ = getSessionKey();
            t_.setSessionKey(sessionKey_);
        }

        if (error_set_ && (error_ != null)) {
            // Maps by name(). valueOf throws IllegalArgumentException if ThriftErrorType has no
            // constant spelled the same, so the three error enums must keep matching names.
            ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
            t_.setError(error_);
        }


        return t_;
    }

    public ThriftRegisterUDPConnectionResponse newThrift() {
        return new ThriftRegisterUDPConnectionResponse();
    }

    public void fromThrift(TBase t_) {
        ThriftRegisterUDPConnectionResponse t = (ThriftRegisterUDPConnectionResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }
        if (t.isSetSessionKey()) {
            sessionKey_ = t.getSessionKey();
            sessionKey_set_ = true;
        }
        if (t.isSetError() && (t.getError() != null)) {
            // The same name-based mapping in the other direction, with the same exception if
            // EsErrorType lacks the name.
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }

    }

    public void toOriginal(ClientRegisterUDPConnectionResponseMessage t_) {
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }
        if (sessionKey_set_) {
            int sessionKey_ = getSessionKey();
            t_.setSessionKey(sessionKey_);
        }
        if (error_set_ && (error_ != null)) {
            // The message side uses ErrorType, again matched by constant name.
            ErrorType error_ = ErrorType.valueOf(getError().name());
            t_.setError(error_);
        }
    }


    /**
     * The success flag and session key are primitives, so they are always copied and flagged; only
     * a non-null error is taken. A message with no error thus yields a Thrift struct with
     * successful and sessionKey set and error unset.
     */
    public void fromOriginal(ClientRegisterUDPConnectionResponseMessage t) {
        successful_ = t.isSuccessful();
        successful_set_ = true;
        sessionKey_ = t.getSessionKey();
        sessionKey_set_ = true;
        if (t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }

    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRegisterUDPConnectionResponseMessage o = (ClientRegisterUDPConnectionResponseMessage) m;
        EsRegisterUDPConnectionResponse o1 = new EsRegisterUDPConnectionResponse(o);
        writer.write(o1);
    }

    /**
     * Decoding: fields missing from the struct stay unflagged, so toOriginal does not overwrite
     * the new message's corresponding values.
     */
    public static ClientRegisterUDPConnectionResponseMessage codecRead(MessageReader reader) {
        ClientRegisterUDPConnectionResponseMessage o = new ClientRegisterUDPConnectionResponseMessage();
        EsRegisterUDPConnectionResponse o1 = new EsRegisterUDPConnectionResponse(reader.nextThrift(ThriftRegisterUDPConnectionResponse.class));
        o1.toOriginal(o);
        return o;
    }

    public boolean isSuccessful() {
        return successful_;
    }

    public void setSuccessful(boolean v) {
        successful_ = v;
        successful_set_ = true;
    }

    public int getSessionKey() {
        return sessionKey_;
    }

    public void setSessionKey(int v) {
        sessionKey_ = v;
        sessionKey_set_ = true;
    }

    public EsErrorType getError() {
        return error_;
    }

    /**
     * A null error still raises the flag, but both conversions skip it because they also test for
     * non-null.
     */
    public void setError(EsErrorType v) {
        error_ = v;
        error_set_ = true;
    }

}
