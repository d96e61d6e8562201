/*
 * Converts a remove-UDP-connection response, made of a success flag and an optional error type,
 * between the client message, this object and its Thrift struct. codecWrite and codecRead follow
 * the same message-to-object-to-writer and reader-to-object-to-message chains as the request
 * codecs. The error enum is translated by constant name between EsErrorType, ThriftErrorType and
 * ErrorType, so all three must declare matching names. Each field has a set flag that starts
 * false.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveUDPConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftRemoveUDPConnectionResponse;

import org.apache.thrift.TBase;

public class EsRemoveUDPConnectionResponse extends EsRequest {

    private boolean successful_;
    /**
     * Separates an explicit false from a result that was never assigned. Only a set value is
     * copied onward.
     */
    private boolean successful_set_;
    private EsErrorType error_;
    private boolean error_set_;

    public EsRemoveUDPConnectionResponse() {
        setMessageType(EsMessageType.RemoveUDPConnectionResponse);
    }

    public EsRemoveUDPConnectionResponse(TBase t) {
        fromThrift(t);
    }

    public EsRemoveUDPConnectionResponse(ClientRemoveUDPConnectionResponseMessage t) {
        fromOriginal(t);
    }

    public ThriftRemoveUDPConnectionResponse toThrift() {
        ThriftRemoveUDPConnectionResponse t_ = new ThriftRemoveUDPConnectionResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }
        // The error is written only when it is both flagged and non-null. setError(null) therefore
        // writes nothing.
        if (error_set_) {
            if (error_ != null) {
                // Matches by constant name: an EsErrorType constant maps to the ThriftErrorType
                // constant of the same name. Enum.valueOf throws IllegalArgumentException if no
                // constant has that name.
                ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
                t_.setError(error_);
            }
        }
        return t_;
    }

    public ThriftRemoveUDPConnectionResponse newThrift() {
        return new ThriftRemoveUDPConnectionResponse();
    }

    public void fromThrift(TBase t_) {
        ThriftRemoveUDPConnectionResponse t = (ThriftRemoveUDPConnectionResponse) t_;
        // Fields absent from the struct keep their current values. From the TBase constructor,
        // these are false or null and unset.
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }
        if (t.isSetError()) {
            if (t.getError() != null) {
                // The same name-based mapping in reverse, with the same exception if a name is
                // missing from EsErrorType.
                error_ = EsErrorType.valueOf(t.getError().name());
                error_set_ = true;
            }
        }
    }

    public void toOriginal(ClientRemoveUDPConnectionResponseMessage t_) {
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }
        if (error_set_) {
            if (error_ != null) {
                // Converts into the message's ErrorType by name, so a name missing there also
                // throws IllegalArgumentException.
                ErrorType error_ = ErrorType.valueOf(getError().name());
                t_.setError(error_);
            }
        }
    }

    public void fromOriginal(ClientRemoveUDPConnectionResponseMessage t) {
        // The success flag is always taken and marked set, so a message that never assigned it
        // sends false.
        successful_ = t.isSuccessful();
        successful_set_ = true;
        if (t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
    }

    /**
     * The cast throws ClassCastException if m is not a ClientRemoveUDPConnectionResponseMessage.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRemoveUDPConnectionResponseMessage o = (ClientRemoveUDPConnectionResponseMessage) m;
        EsRemoveUDPConnectionResponse o1 = new EsRemoveUDPConnectionResponse(o);
        writer.write(o1);
    }

    /**
     * Reads the struct, fills this object through fromThrift, then copies the set fields into a
     * new message.
     */
    public static ClientRemoveUDPConnectionResponseMessage codecRead(MessageReader reader) {
        ClientRemoveUDPConnectionResponseMessage o = new ClientRemoveUDPConnectionResponseMessage();
        EsRemoveUDPConnectionResponse o1 = new EsRemoveUDPConnectionResponse(reader.nextThrift(ThriftRemoveUDPConnectionResponse.class));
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

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        error_ = v;
        error_set_ = true;
    }
}
