/*
 * Handles a session-opened event. It wraps the raw session in an EtIOClientSession built from the
 * protocol, scheduler, UDP provider, outgoing Write publisher and send-and-close window held here,
 * and lets the cross-domain handler see the session. When the peer has a resolved remote address,
 * it registers a new gateway client and session and sends the client an initial connection
 * response. A session with no usable address is closed if its channel is already shut. Otherwise
 * it is reported with an IllegalStateException.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.entities.DefaultGatewayClient;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.io.Event;
import com.galvitix.io.Session;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.jetlang.channels.Publisher;
import org.jetlang.core.Callback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionOpened implements Callback<Event> {

    private static final Logger logger = LoggerFactory.getLogger(SessionOpened.class);

    /**
     * Publisher for outgoing writes, handed to each EtIOClientSession created in onMessage.
     */
    private final Publisher<Write> toSend;
    private final Clients clients;
    /**
     * Sessions that get a client are added here. SessionClosed removes sessions from the set it is
     * given.
     */
    private final Set<Session> openSessions;
    private final CrossDomainHandler crossDomain;
    private final Protocol protocol;
    private final UdpProvider udpProvider;
    private final GatewayConfiguration gatewayConfiguration;
    private final ScheduledExecutorService scheduler;
    private final long sendAndCloseWindow;

    public SessionOpened(Protocol protocol,
            CrossDomainHandler cd,
            ScheduledExecutorService scheduler,
            Publisher<Write> toSend,
            UdpProvider udpProvider,
            Clients clients,
            Set<Session> openSessions,
            GatewayConfiguration gatewayConfiguration) {
        this.toSend = toSend;
        this.clients = clients;
        this.openSessions = openSessions;
        this.crossDomain = cd;
        this.protocol = protocol;
        this.udpProvider = udpProvider;
        this.scheduler = scheduler;
        this.gatewayConfiguration = gatewayConfiguration;
        // Read once per instance from the es4.client.send-and-close.window system property, with
        // 5000 as the default. A non-numeric value makes construction fail with
        // NumberFormatException. The value is passed unchanged to each session wrapper.
        this.sendAndCloseWindow = Long.parseLong(System.getProperty("es4.client.send-and-close.window", "5000"));
    }

    @Override
    public void onMessage(Event event) {
        logger.debug("ET-IO Session opened {}",
                event.session().channel().socket().getRemoteSocketAddress());

        Session session = event.session();
        EtIOClientSession sessionWrapper = new EtIOClientSession(protocol, scheduler, session, udpProvider, toSend, sendAndCloseWindow);
        // The cross-domain handler gets the session before the address check. It therefore sees
        // every opened session, including ones that are then closed or rejected below.
        crossDomain.handle(session);

        InetSocketAddress address = (InetSocketAddress) session.channel().socket().getRemoteSocketAddress();
        // getRemoteSocketAddress gives null for an unconnected socket. Only a connected peer with
        // a resolved, concrete InetAddress gets a client.
        if (null != address && !address.isUnresolved() && address.getAddress() != null) {
            GatewayClient client = new DefaultGatewayClient(sessionWrapper);
            // The tokens must exist before the response is built, because the response carries
            // their hash id.
            client.setSecurityTokens(new SecurityTokens());
            clients.add(client);
            openSessions.add(session);

            logger.info("clientId: {} has connected.", client.getClientId());
            // The client is already in clients and openSessions when the response goes out. On an
            // unsuccessful response, only the session is closed here.
            if (!sentInitialConnectionResponse(client).isSuccessful()) {
                session.close();
            }
            return;
        }

        // With no address, a closed channel simply has its session closed. An open channel in that
        // state is reported by the exception below, with its channel, socket and open flag.
        if (!session.channel().isOpen()) {
            session.close();
            return;
        }

        throw new IllegalStateException(session.channel()
                + " / "
                + session.channel().socket()
                + " / "
                + session.channel().isOpen()
                + " has no remote socket address or has an unresolved host-name.");
    }

    /**
     * Builds a response with message number 0, marked successful, holding the client's token hash
     * id and the gateway's compression threshold. It sends the response through the client and
     * returns it so the caller can check its success flag.
     */
    private ClientConnectionResponseMessage sentInitialConnectionResponse(GatewayClient client) {
        ClientConnectionResponseMessage response = new ClientConnectionResponseMessage();
        response.setMessageNumber(0);
        response.setSuccessful(true);
        response.setHashId(client.getSecurityTokens().getHashId());

        ProtocolConfiguration protocolConfig = new ProtocolConfiguration();
        protocolConfig.setMessageCompressionThreshold(gatewayConfiguration.getMessageSizeCompressionThreshold());
        response.setProtocolConfiguration(protocolConfig);

        client.send(response);
        return response;
    }
}
