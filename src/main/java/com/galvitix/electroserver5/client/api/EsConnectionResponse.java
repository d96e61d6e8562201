/*
 * Converts a connection reply between this object and a ThriftConnectionResponse. The reply
 * carries a success flag, a hash id, an error type, a protocol configuration and a server version
 * string. Each field has a companion _set_ flag that setters and fromThrift raise, and toThrift
 * copies only flagged fields. A field never assigned is therefore left absent in the Thrift struct
 * instead of being sent as its Java default.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftConnectionResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftProtocolConfiguration;

import org.apache.thrift.TBase;

public class EsConnectionResponse extends EsResponse {

    /**
     * Defaults to false; isSuccessful cannot tell an unset value from an explicit false, only
     * successful_set_ records which one it is.
     */
    private boolean successful_;
    private boolean successful_set_;

    private int hashId_;
    private boolean hashId_set_;

    private EsErrorType error_;
    private boolean error_set_;

    private EsProtocolConfiguration protocolConfiguration_;
    private boolean protocolConfiguration_set_;

    private String serverVersion_;
    private boolean serverVersion_set_;

    public EsConnectionResponse() {
        setMessageType(EsMessageType.ConnectionResponse);
    }

    /**
     * Fills fields from a Thrift struct; t must be a ThriftConnectionResponse or the cast in
     * fromThrift throws ClassCastException.
     */
    public EsConnectionResponse(TBase t) {
        fromThrift(t);
    }

    /**
     * Builds a new struct on every call. Reference-typed fields need both the flag and a non-null
     * value, so setError(null) raises error_set_ yet the error stays absent in the result.
     */
    public ThriftConnectionResponse toThrift() {
        ThriftConnectionResponse t_ = new ThriftConnectionResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);
        }
        if (hashId_set_) {
            int hashId_ = getHashId();
            t_.setHashId(hashId_);
        }
        if (error_set_ && (null != this.error_)) {
            // The enum is mapped by constant name; Enum.valueOf throws IllegalArgumentException if
            // ThriftErrorType has no constant with the same name.
            ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
            t_.setError(error_);
        }
        if (protocolConfiguration_set_ && (null != this.protocolConfiguration_)) {
            // The nested configuration is converted by its own toThrift.
            ThriftProtocolConfiguration protocolConfiguration_ = getProtocolConfiguration().toThrift();
            t_.setProtocolConfiguration(protocolConfiguration_);
        }
        if (serverVersion_set_ && (null != this.serverVersion_)) {
            String serverVersion_ = getServerVersion();
            t_.setServerVersion(serverVersion_);
        }
        return t_;
    }

    /**
     * Returns an empty struct with no fields copied, unlike toThrift.
     */
    public ThriftConnectionResponse newThrift() {
        ThriftConnectionResponse t_ = new ThriftConnectionResponse();
        return t_;
    }
    
    /**
     * Copies only fields that t reports as set, and non-null for object fields. Flags are never
     * cleared, so calling this on an already filled object keeps earlier values for fields absent
     * from t.
     */
    public void fromThrift(TBase t_) {
        ThriftConnectionResponse t = (ThriftConnectionResponse) t_;
        if (t.isSetSuccessful()) {
            this.successful_ = t.isSuccessful();
            this.successful_set_ = true;
        }
        if (t.isSetHashId()) {
            this.hashId_ = t.getHashId();
            this.hashId_set_ = true;
        }
        if (t.isSetError() && (null != t.getError())) {
            this.error_ = EsErrorType.valueOf(t.getError().name());
            this.error_set_ = true;
        }
        if (t.isSetProtocolConfiguration() && (null != t.getProtocolConfiguration())) {
            // The Thrift configuration is wrapped through the EsProtocolConfiguration constructor
            // that takes the Thrift struct.
            this.protocolConfiguration_ = new EsProtocolConfiguration(t.getProtocolConfiguration());
            this.protocolConfiguration_set_ = true;
        }
        if (t.isSetServerVersion() && (null != t.getServerVersion())) {
            this.serverVersion_ = t.getServerVersion();
            this.serverVersion_set_ = true;
        }
    }

    public boolean isSuccessful() {
        return successful_;
    }

    public void setSuccessful(boolean v) {
        this.successful_ = v;
        this.successful_set_ = true;
    }

    public int getHashId() {
        return hashId_;
    }

    public void setHashId(int v) {
        this.hashId_ = v;
        this.hashId_set_ = true;
    }

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        this.error_ = v;
        this.error_set_ = true;
    }

    public EsProtocolConfiguration getProtocolConfiguration() {
        return protocolConfiguration_;
    }

    public void setProtocolConfiguration(EsProtocolConfiguration v) {
        this.protocolConfiguration_ = v;
        this.protocolConfiguration_set_ = true;
    }

    public String getServerVersion() {
        return serverVersion_;
    }

    public void setServerVersion(String v) {
        this.serverVersion_ = v;
        this.serverVersion_set_ = true;
    }
}
