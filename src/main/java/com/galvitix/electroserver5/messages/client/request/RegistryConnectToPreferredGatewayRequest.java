/*
 * Points a client at a gateway for one zone, through four numbered wire fields filled by plain
 * setters; the no-argument constructor fixes the message type.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Tells a client which gateway host and port, and which protocol, to use for the zone.
 */
@ApiRequest(messageTypes = {MessageType.RegistryConnectToPreferredGatewayRequest}, name = "RegistryConnectToPreferredGatewayRequest")
public class RegistryConnectToPreferredGatewayRequest extends ClientRequestMessage {
    // Defaults to 0 when setZoneId is never called.
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private String host;
    // No range check: any int, including values outside 0 to 65535, is stored and returned
    // unchanged.
    @ApiField(fieldId = 3)
    private int port;
    // Stays null unless setProtocolToUse is called, so readers must allow for a missing protocol.
    @ApiField(fieldId = 4)
    private Protocol protocolToUse;

    public RegistryConnectToPreferredGatewayRequest() {
        super(MessageType.RegistryConnectToPreferredGatewayRequest);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Protocol getProtocolToUse() {
        return protocolToUse;
    }

    public void setProtocolToUse(Protocol protocolToUse) {
        this.protocolToUse = protocolToUse;
    }
}
