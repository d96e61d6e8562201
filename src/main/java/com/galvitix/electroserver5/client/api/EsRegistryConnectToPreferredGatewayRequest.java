/*
 * Describes a request to connect to a preferred gateway, with zone id, host, port and protocol,
 * and converts it to and from ThriftRegistryConnectToPreferredGatewayRequest. Every field has a
 * presence flag that the setters and fromThrift set. toThrift copies only flagged fields, and it
 * skips host and protocol when they are flagged but null. The protocol crosses between EsProtocol
 * and ThriftProtocol by enum constant name.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftProtocol;
import com.galvitix.electroserver5.thrift.ThriftRegistryConnectToPreferredGatewayRequest;

import org.apache.thrift.TBase;

public class EsRegistryConnectToPreferredGatewayRequest extends EsRequest {

    private int zoneId_;
    private boolean zoneId_set_;
    private String host_;
    private boolean host_set_;
    private int port_;
    private boolean port_set_;
    private EsProtocol protocolToUse_;
    private boolean protocolToUse_set_;

    public EsRegistryConnectToPreferredGatewayRequest() {
        setMessageType(EsMessageType.RegistryConnectToPreferredGatewayRequest);
    }

    public EsRegistryConnectToPreferredGatewayRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftRegistryConnectToPreferredGatewayRequest toThrift() {
        ThriftRegistryConnectToPreferredGatewayRequest t_ = new ThriftRegistryConnectToPreferredGatewayRequest();
        // Zone id and port are ints, so only their flags decide whether they go out; a port
        // explicitly set to 0 is sent, and an untouched port is not.
        if (zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (host_set_ && host_ != null) {
            String host_ = this.getHost();
            t_.setHost(host_);
        }
        if (port_set_) {
            int port_ = this.getPort();
            t_.setPort(port_);
        }
        // ThriftProtocol.valueOf looks up the constant named like the EsProtocol value and throws
        // IllegalArgumentException when there is no match.
        if (protocolToUse_set_ && protocolToUse_ != null) {
            ThriftProtocol protocolToUse_ = ThriftProtocol.valueOf(this.getProtocolToUse().name());
            t_.setProtocolToUse(protocolToUse_);
        }
        return t_;
    }

    public ThriftRegistryConnectToPreferredGatewayRequest newThrift() {
        ThriftRegistryConnectToPreferredGatewayRequest t_ = new ThriftRegistryConnectToPreferredGatewayRequest();
        return t_;
    }

    /**
     * Casts t to the gateway request struct, throwing ClassCastException for any other type, then
     * copies in only the fields that are set and non-null.
     */
    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftRegistryConnectToPreferredGatewayRequest t = (com.galvitix.electroserver5.thrift.ThriftRegistryConnectToPreferredGatewayRequest) t_;
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetHost() && t.getHost() != null) {
            host_ = t.getHost();
            host_set_ = true;
        }
        if (t.isSetPort()) {
            port_ = t.getPort();
            port_set_ = true;
        }
        if (t.isSetProtocolToUse() && t.getProtocolToUse() != null) {
            // Maps back to EsProtocol by name and throws the same IllegalArgumentException when a
            // constant is missing.
            protocolToUse_ = EsProtocol.valueOf(t.getProtocolToUse().name());
            protocolToUse_set_ = true;
        }
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }

    public String getHost() {
        return host_;
    }

    public void setHost(String v) {
        this.host_ = v;
        this.host_set_ = true;
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int v) {
        this.port_ = v;
        this.port_set_ = true;
    }

    public EsProtocol getProtocolToUse() {
        return protocolToUse_;
    }

    public void setProtocolToUse(EsProtocol v) {
        this.protocolToUse_ = v;
        this.protocolToUse_set_ = true;
    }
}
