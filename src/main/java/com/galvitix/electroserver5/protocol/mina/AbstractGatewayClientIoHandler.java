/*
 * Base MINA handler shared by the gateway's client handlers. It holds the logger, the registry
 * sender, the client registry and the send-and-close window, and tears a client down through
 * clientDisconnected.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalClientDisconnectedMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import org.apache.mina.common.IoHandlerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractGatewayClientIoHandler extends IoHandlerAdapter {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private final RegistrySender sender;
    private final Clients clients;
    protected final long sendAndCloseWindow;

    public AbstractGatewayClientIoHandler(
            RegistrySender sender,
            Clients clients) {

        this.sender = sender;
        this.clients = clients;
        // The window is read from system property es.client.send-and-close.window, then
        // es4.client.send-and-close.window, then defaults to 5000. A non-numeric value makes
        // construction fail with NumberFormatException.
        sendAndCloseWindow = Long.parseLong(System.getProperty("es.client.send-and-close.window", System.getProperty("es4.client.send-and-close.window", "5000")));

    }

    protected void clientDisconnected(GatewayClient client) {
        // The client is removed locally before any registry message is sent, and this happens even
        // when the registry is never told.
        clients.destroyClient(client);

        // tell the registry only when the client asks for it
        if (client.isNotifyRegistryOnDisconnect()) {

            long clientId = client.getClientId();
            // we only need the client id to be sent over the wire.
            InternalClientDisconnectedMessage clientDisconnected = new InternalClientDisconnectedMessage(clientId);
            if (logger.isInfoEnabled()) {
                logger.info("ClientIoHandler.sessionClosed informing registry that clientId: " + clientId + " has dropped.");
            }

            // send the message to the registry
            sender.write(new DeliveryDetail(clientId,-1), clientDisconnected);
        }
    }
}
