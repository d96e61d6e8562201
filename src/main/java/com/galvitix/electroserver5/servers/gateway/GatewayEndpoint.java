/*
 * Links the gateway server to the registry. Lifecycle and status calls go to GatewayServer,
 * inbound internal messages go to TransactionHandler, and outbound messages go to the
 * RegistryReceiver returned when inject connects to the registry adapter. Every field is set only
 * in inject, so it must run before any other method.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.gateway.transactions.TransactionHandler;
import com.galvitix.electroserver5.servers.registry.RegistryEndpointAdapter;
import com.galvitix.electroserver5.servers.registry.RegistryReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayEndpoint implements GatewayReceiver, RegistrySender {

    private static final Logger logger = LoggerFactory.getLogger(GatewayEndpoint.class);
    private GatewayServer server;
    private Clients clients;
    private TransactionHandler handler;
    private RegistryReceiver receiver;

    public String getStatus() {
        return server.getServerState().getStateName();
    }

    public void resume() {
        server.resume();
    }

    public void pause() {
        server.pause();
    }

    public void start() throws Exception {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public void inject(GatewayServer server, TransactionHandler handler, Clients clients, RegistryEndpointAdapter adapter) {
        this.server = server;
        this.handler = handler;
        this.clients = clients;
        // connectToGateway is given this endpoint and returns the receiver that every write later
        // uses.
        this.receiver = adapter.connectToGateway(this);
    }

    public void receive(InternalMessage msg) {
        if (logger.isInfoEnabled()) {
            logger.info("GatewayReceiverImpl.messageReceived: " + msg);
        }
        // Passes this endpoint along so the handler can send replies through write.
        handler.processMessage(msg, this);
    }

    public GatewayStatistics getStatistics() {
        return clients.getCumulativeStatistics();
    }

    public void write(InternalMessage msg) {
        receiver.receive(msg);
    }

    /**
     * Plain messages are wrapped in an InternalMessage, while internal ones go through unchanged
     * and so are never wrapped twice.
     */
    public void write(Message message) {
        if (message instanceof InternalMessage) {
            write((InternalMessage) message);
        } else {
            write(new InternalMessage(message));
        }
    }

    public void write(DeliveryDetail detail, Message message) {
        write(new InternalMessage(detail, message));
    }
}
