/*
 * Declares what a client connection exposes: binding a GatewayClient, writing a message and
 * optionally closing afterward, the remote address, and counters for bytes and messages read and
 * written. It also holds per-session values: protocol, security tokens, the current message type
 * and request id, and a UDP port. Implementations decide how these are stored and counted.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;

import java.net.InetSocketAddress;

public interface ClientIOSession {
    public void bindClient(GatewayClient gatewayClient);
    public void write(Message message);
    public void writeAndCloseConnection(Message message);
    public InetSocketAddress getRemoteAddress();
    public long getReadBytes();

    public long getReadMessages();

    public long getWrittenBytes();

    public long getWrittenMessages();

    public Protocol getProtocol();
    public SecurityTokens getSecurityTokens();
    public void setSecurityTokens(SecurityTokens securityTokens);

    public void setMessageType(MessageType messageType);
    public void setRequestId(int requestId);

    public MessageType getMessageType();
    public Integer getRequestId();

    public void setUdpPort(int port);
    public Integer getUdpPort();
}
