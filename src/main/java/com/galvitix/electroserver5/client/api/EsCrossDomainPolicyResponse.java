/*
 * Holds a cross-domain policy reply and converts it to and from a ThriftCrossDomainPolicyResponse.
 * The reply has a custom-file switch, the custom file's text and a port number. Setters and
 * fromThrift raise a _set_ flag per field, and toThrift copies only flagged fields. The contents
 * string is also dropped when null.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftCrossDomainPolicyResponse;

import org.apache.thrift.TBase;

public class EsCrossDomainPolicyResponse extends EsResponse {

    /**
     * Defaults to false when never set; isCustomFileEnabled does not say whether that false was
     * assigned.
     */
    private boolean customFileEnabled_;
    private boolean customFileEnabled_set_;

    private String customFileContents_;
    private boolean customFileContents_set_;

    private int port_;
    private boolean port_set_;

    public EsCrossDomainPolicyResponse() {
        setMessageType(EsMessageType.CrossDomainResponse);
    }

    /**
     * t must be a ThriftCrossDomainPolicyResponse, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsCrossDomainPolicyResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftCrossDomainPolicyResponse toThrift() {
        ThriftCrossDomainPolicyResponse t_ = new ThriftCrossDomainPolicyResponse();
        if (customFileEnabled_set_) {
            boolean customFileEnabled_ = isCustomFileEnabled();
            t_.setCustomFileEnabled(customFileEnabled_);
        }
        // The contents need the flag and a non-null string; setCustomFileContents(null) marks the
        // field but nothing is written.
        if (customFileContents_set_ && (null != this.customFileContents_)) {
            String customFileContents_ = getCustomFileContents();
            t_.setCustomFileContents(customFileContents_);
        }
        // A port set to 0 is still sent, since only the flag is tested.
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }
        return t_;
    }

    /**
     * Gives a blank struct with no fields copied.
     */
    public ThriftCrossDomainPolicyResponse newThrift() {
        ThriftCrossDomainPolicyResponse t_ = new ThriftCrossDomainPolicyResponse();
        return t_;
    }
    
    /**
     * Only fields set in t are copied in; other fields keep their current values and flags.
     */
    public void fromThrift(TBase t_) {
        ThriftCrossDomainPolicyResponse t = (ThriftCrossDomainPolicyResponse) t_;
        if (t.isSetCustomFileEnabled()) {
            this.customFileEnabled_ = t.isCustomFileEnabled();
            this.customFileEnabled_set_ = true;
        }
        if (t.isSetCustomFileContents() && (null != t.getCustomFileContents())) {
            this.customFileContents_ = t.getCustomFileContents();
            this.customFileContents_set_ = true;
        }
        if (t.isSetPort()) {
            this.port_ = t.getPort();
            this.port_set_ = true;
        }
    }

    public boolean isCustomFileEnabled() {
        return customFileEnabled_;
    }

    public void setCustomFileEnabled(boolean v) {
        this.customFileEnabled_ = v;
        this.customFileEnabled_set_ = true;
    }

    public String getCustomFileContents() {
        return customFileContents_;
    }

    public void setCustomFileContents(String v) {
        this.customFileContents_ = v;
        this.customFileContents_set_ = true;
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int v) {
        this.port_ = v;
        this.port_set_ = true;
    }
}
