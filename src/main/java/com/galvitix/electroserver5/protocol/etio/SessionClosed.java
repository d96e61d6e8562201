/*
 * Handles a session-closed event. It destroys the gateway client attached to the session and
 * removes the session from the shared open-session set. If the client is flagged for it, it then
 * sends the registry a client-disconnected message carrying the client id. This undoes the
 * registration that SessionOpened does when a connection opens.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalClientDisconnectedMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.io.Event;
import com.galvitix.io.Session;

import java.util.Set;

import org.jetlang.core.Callback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionClosed implements Callback<Event> {

    private static final Logger logger = LoggerFactory.getLogger(SessionClosed.class);
    private final RegistrySender registrySender;
    private final Clients clients;
    private final Set<Session> openSessions;

    public SessionClosed(RegistrySender registrySender, Clients clients, Set<Session> openSessions) {
        this.registrySender = registrySender;
        this.clients = clients;
        this.openSessions = openSessions;
    }

    @Override
    public void onMessage(Event event) {
        // A null client is tolerated. The session is still removed from the set below, and no
        // registry message is sent.
        GatewayClient client = EtIOClientSession.getClient(event.session());
        if (client != null) {
            clients.destroyClient(client);
        }
        // The session is removed whether or not it had a client, so sessions that were never
        // registered as clients still leave the set.
        openSessions.remove(event.session());

        // Notify the registry that the client has dropped.
        if (null != client && client.isNotifyRegistryOnDisconnect()) {
            long id = client.getClientId();
            InternalClientDisconnectedMessage clientDisconnected = new InternalClientDisconnectedMessage(id);
            logger.info("Informing registry that clientId: {} has dropped.", id);
            // The DeliveryDetail carries the client id and the disconnect message's own number
            // alongside the message.
            registrySender.write(new DeliveryDetail(id, clientDisconnected.getMessageNumber()), clientDisconnected);
        }
    }
}
