package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;

import java.net.InetAddress;

/**
 * One client connection of a logged-in user, as the registry sees it. GatewayClient is its
 * gateway-side twin.
 */
public class RegistryClient {

    private final long clientId;
    private final ConnectedUser connectedUser;
    private final Protocol protocol;
    private final InetAddress remoteAddress;

    /**
     * remoteAddress may be null, for a client added after login.
     */
    public RegistryClient(long clientId, ConnectedUser connectedUser, Protocol protocol, InetAddress remoteAddress) {
        this.clientId = clientId;
        this.connectedUser = connectedUser;
        this.protocol = protocol;
        this.remoteAddress = remoteAddress;
    }

    /**
     * A detail for an ordered message to this client. The number comes from the user's outbound
     * sequence, which all of the user's clients share.
     */
    public DeliveryDetail newDeliveryDetail() {
        return new DeliveryDetail(clientId, connectedUser.nextOutboundMessageNumber());
    }

    public long getClientId() {
        return clientId;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public String toString() {
        return "RegistryClient{" + "clientId=" + clientId + ", protocol=" + protocol + '}';
    }
}
