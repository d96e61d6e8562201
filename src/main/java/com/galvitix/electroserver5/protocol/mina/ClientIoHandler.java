/*
 * Runs a persistent client connection. On open it installs the policy-related filters, creates and
 * registers a client with fresh security tokens, and sends the handshake. It then either arms a
 * reader-idle timeout or closes the session. An idle session is sent a ClientSessionIdleEvent and
 * is closed once that write completes. Every close tears the client down through
 * clientDisconnected.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.entities.DefaultGatewayClient;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.messages.client.event.ClientSessionIdleEvent;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.State;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;

import java.util.concurrent.ScheduledExecutorService;

import org.apache.mina.common.IdleStatus;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;

/**
 * Class for handling mina IoHandler stuff.
 *
 * Handle events like session opened, session idle, etc. as well as messages received on sessions.
 *
 */
public class ClientIoHandler extends AbstractClientIoHandler {
    private final ScheduledExecutorService scheduler;
    private final UdpProvider udpProvider;

    public ClientIoHandler(RegistrySender sender,
                           Clients clients,
                           GatewayConfiguration configuration,
                           ClientMessageToRegistryForwarder forwarder,
                           State state,
                           ScheduledExecutorService scheduler,
                           UdpProvider udpProvider) {

        super(sender, state, forwarder, configuration, clients);

        this.scheduler = scheduler;
        this.udpProvider = udpProvider;

        if (logger.isInfoEnabled()) {
            logger.info("ClientIoHandler constructed");
        }
    }

    @Override
    public void sessionOpened(IoSession ioSession) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("ClientIoHandler.sessionOpened");
        }

        // cross domain policy stuff
        configuration.getPolicyConfiguration();
        // Sends the cross-domain policy and installs messageFlags and compression before any other
        // message. This way a later encryption toggle finds messageFlags already in the chain.
        sendCrossDomainPolicy(ioSession);        

        // create the gateway client, set the security tokens and add to the clients list
        GatewayClient client = new DefaultGatewayClient(new MinaClientIOSession(ioSession, scheduler, udpProvider, sendAndCloseWindow));
        SecurityTokens t = new SecurityTokens();
        client.setSecurityTokens(t);
        // The client is registered before the handshake, so a failed handshake still has to be
        // undone. The close below does that through sessionClosed.
        clients.add(client, true);

        ClientConnectionResponseMessage c = sentInitialConnectionResponse(client, t);
        if (c.isSuccessful()) {
            // stuff went OK, let's sit around and wait for the idle event
            ioSession.setIdleTime(IdleStatus.READER_IDLE,
                    configuration.getClientIdleDisconnectTime());
        } else {
            ioSession.close();
        }
    }

    @Override
    public void sessionIdle(IoSession ioSession, IdleStatus idleStatus) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("ClientIoHandler.sessionIdle called");
        }
        //force the client to reconnect
        ioSession.write(new ClientSessionIdleEvent()).addListener(IoFutureListener.CLOSE);
    }

    @Override
    public void sessionClosed(IoSession ioSession) throws Exception {
        if(logger.isDebugEnabled()) {
        	logger.debug("ClientIoHandler.sessionClosed called");
        }
        GatewayClient client = MinaIOProvider.getClient(ioSession);
        clientDisconnected(client);
    }
}
