/*
 * Holds the port for a UDP connection registration request and converts it to and from
 * ThriftRegisterUDPConnectionRequest. A flag records whether the port was given, and toThrift
 * includes the port only when that flag is on.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionRequest;

import org.apache.thrift.TBase;

public class EsRegisterUDPConnectionRequest extends EsRequest {

    private int port_;
    private boolean port_set_;

    public EsRegisterUDPConnectionRequest() {
        setMessageType(EsMessageType.RegisterUDPConnectionRequest);
    }

    public EsRegisterUDPConnectionRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftRegisterUDPConnectionRequest toThrift() {
        ThriftRegisterUDPConnectionRequest t_ = new ThriftRegisterUDPConnectionRequest();
        // The flag, not the value, decides inclusion, so setPort(0) still sends port 0 while an
        // untouched request sends no port.
        if (port_set_) {
            int port_ = this.getPort();
            t_.setPort(port_);
        }
        return t_;
    }

    public ThriftRegisterUDPConnectionRequest newThrift() {
        ThriftRegisterUDPConnectionRequest t_ = new ThriftRegisterUDPConnectionRequest();
        return t_;
    }

    /**
     * Casts t, throwing ClassCastException for any other struct type, and leaves the port
     * unchanged when t has none set.
     */
    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionRequest t = (com.galvitix.electroserver5.thrift.ThriftRegisterUDPConnectionRequest) t_;
        if (t.isSetPort()) {
            port_ = t.getPort();
            port_set_ = true;
        }
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int v) {
        this.port_ = v;
        this.port_set_ = true;
    }
}
