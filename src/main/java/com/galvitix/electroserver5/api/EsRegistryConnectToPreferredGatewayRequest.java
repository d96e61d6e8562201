/*
 * Converts a registry request to connect to a preferred gateway between the message object, this
 * object and its Thrift struct. The request holds a zone id, host, port and protocol. Each field
 * has a _set_ flag; toThrift and toOriginal copy only flagged fields, and the host and protocol
 * must also be non-null. The protocol moves between EsProtocol, ThriftProtocol and Protocol by
 * matching constant names. codecWrite feeds the message through fromOriginal to the writer, while
 * codecRead runs the next Thrift struct through fromThrift and toOriginal into a fresh message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.RegistryConnectToPreferredGatewayRequest;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftProtocol;
import com.galvitix.electroserver5.thrift.ThriftRegistryConnectToPreferredGatewayRequest;

import org.apache.thrift.TBase;

public class EsRegistryConnectToPreferredGatewayRequest extends EsRequest {

    /**
     * zoneId and port are ints, so their flags are the only way to tell an unset value from 0.
     */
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

    public EsRegistryConnectToPreferredGatewayRequest(RegistryConnectToPreferredGatewayRequest t) {
        fromOriginal(t);
    }

    /**
     * Example: after only setHost with a non-null host and setPort(0), the struct gets the host
     * and port 0, while zoneId and protocolToUse stay unset because their flags are false.
     */
    public ThriftRegistryConnectToPreferredGatewayRequest toThrift() {
        ThriftRegistryConnectToPreferredGatewayRequest t_ = new ThriftRegistryConnectToPreferredGatewayRequest();
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (host_set_ && (host_ != null)) {
            String host_ = getHost();
            t_.setHost(host_);
        }

        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }

        if (protocolToUse_set_ && (protocolToUse_ != null)) {
            // Maps by name(); valueOf throws IllegalArgumentException if ThriftProtocol has no
            // constant with the same name, so the protocol enums must stay aligned.
            ThriftProtocol protocolToUse_ = ThriftProtocol.valueOf(getProtocolToUse().name());
            t_.setProtocolToUse(protocolToUse_);
        }


        return t_;
    }

    public ThriftRegistryConnectToPreferredGatewayRequest newThrift() {
        return new ThriftRegistryConnectToPreferredGatewayRequest();
    }

    /**
     * Fields the struct does not report as set keep their existing values and flags, so repeated
     * calls merge into this object.
     */
    public void fromThrift(TBase t_) {
        ThriftRegistryConnectToPreferredGatewayRequest t = (ThriftRegistryConnectToPreferredGatewayRequest) t_;
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetHost() && (t.getHost() != null)) {
            host_ = t.getHost();
            host_set_ = true;
        }
        if (t.isSetPort()) {
            port_ = t.getPort();
            port_set_ = true;
        }
        if (t.isSetProtocolToUse() && (t.getProtocolToUse() != null)) {
            // The reverse name mapping, which throws the same exception if EsProtocol lacks the
            // constant.
            protocolToUse_ = EsProtocol.valueOf(t.getProtocolToUse().name());
            protocolToUse_set_ = true;
        }

    }

    /**
     * Writes into an existing message, leaving untouched any field whose flag is down or whose
     * reference value is null.
     */
    public void toOriginal(RegistryConnectToPreferredGatewayRequest t_) {
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (host_set_ && (host_ != null)) {
            String host_ = getHost();
            t_.setHost(host_);
        }
        if (port_set_) {
            int port_ = getPort();
            t_.setPort(port_);
        }
        if (protocolToUse_set_ && (protocolToUse_ != null)) {
            Protocol protocolToUse_ = Protocol.valueOf(getProtocolToUse().name());
            t_.setProtocolToUse(protocolToUse_);
        }
    }


    /**
     * zoneId and port are copied and flagged unconditionally; host and protocol only when
     * non-null. So a message lacking a host still sends its zone id and port.
     */
    public void fromOriginal(RegistryConnectToPreferredGatewayRequest t) {
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        if (t.getHost() != null) {
            host_ = t.getHost();
            host_set_ = true;
        }
        port_ = t.getPort();
        port_set_ = true;
        if (t.getProtocolToUse() != null) {
            protocolToUse_ = EsProtocol.valueOf(t.getProtocolToUse().name());
            protocolToUse_set_ = true;
        }

    }

    public static void codecWrite(MessageWriter writer, Message m) {
        RegistryConnectToPreferredGatewayRequest o = (RegistryConnectToPreferredGatewayRequest) m;
        EsRegistryConnectToPreferredGatewayRequest o1 = new EsRegistryConnectToPreferredGatewayRequest(o);
        writer.write(o1);
    }

    /**
     * Decoding entry point: the reader supplies the Thrift struct, fromThrift loads it, and
     * toOriginal fills a newly created message.
     */
    public static RegistryConnectToPreferredGatewayRequest codecRead(MessageReader reader) {
        RegistryConnectToPreferredGatewayRequest o = new RegistryConnectToPreferredGatewayRequest();
        EsRegistryConnectToPreferredGatewayRequest o1 = new EsRegistryConnectToPreferredGatewayRequest(reader.nextThrift(ThriftRegistryConnectToPreferredGatewayRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    public String getHost() {
        return host_;
    }

    public void setHost(String v) {
        host_ = v;
        host_set_ = true;
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int v) {
        port_ = v;
        port_set_ = true;
    }

    public EsProtocol getProtocolToUse() {
        return protocolToUse_;
    }

    /**
     * Setting null raises the flag, yet both conversions still skip the protocol because they also
     * test for non-null.
     */
    public void setProtocolToUse(EsProtocol v) {
        protocolToUse_ = v;
        protocolToUse_set_ = true;
    }

}
