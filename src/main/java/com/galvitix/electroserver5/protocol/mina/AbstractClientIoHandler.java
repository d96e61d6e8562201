/*
 * Handles decoded client traffic on a MINA session and shapes the session's filter chain.
 * messageReceived routes each ClientMessage one of three ways. Encryption state changes toggle an
 * AES filter named "encryption". Cross-domain requests get a policy reply, and the flag and
 * compression filters are installed. Everything else goes to the registry forwarder, with login
 * requests filled in first. Subclasses call sentInitialConnectionResponse when they create a
 * client; it attaches the security tokens and reports either success or a paused gateway.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.event.ClientEncryptionStateChangeEvent;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.CrossDomainMessageFactory;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.protocol.mina.binary.CompressionIoFilter;
import com.galvitix.electroserver5.protocol.mina.binary.MessageFlagsIoFilter;
import com.galvitix.electroserver5.protocol.mina.crypto.AesCryptoIoFilter;
import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.State;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;

import java.net.InetSocketAddress;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoSession;

public abstract class AbstractClientIoHandler extends AbstractGatewayClientIoHandler {

    protected final State state;
    protected final ClientMessageToRegistryForwarder forwarder;
    protected final GatewayConfiguration configuration;
    protected final Clients clients;

    public AbstractClientIoHandler(
            RegistrySender sender,
            State state,
            ClientMessageToRegistryForwarder forwarder,
            GatewayConfiguration configuration,
            Clients clients) {

        super(sender, clients);

        this.state = state;
        this.forwarder = forwarder;

        this.configuration = configuration;
        this.clients = clients;

    }

    /**
     * Sends the initial connection response to the client; it fails when the gateway is not running.
     */
    protected ClientConnectionResponseMessage sentInitialConnectionResponse(
            GatewayClient client, SecurityTokens tokens) {
        // tell the client the connection is cool
        ClientConnectionResponseMessage response = new ClientConnectionResponseMessage();
        response.setMessageNumber(0);
        response.setSuccessful(true);

        // Any state other than RUNNING fails the handshake with GatewayPaused. In that branch the
        // tokens are not attached to the client, and no hash id or protocol configuration is sent.
        if (state.getServerState() != Constants.ServerState.RUNNING) {
            if (logger.isInfoEnabled()) {
                logger.info("Message received BUT Gateway is not in the RUNNING state: [" + state.getServerState() + "]");
            }
            response.setSuccessful(false);
            response.setError(ErrorType.GatewayPaused);
        } else {
            // The tokens must be attached first, because the hash id is read back through the
            // client rather than from the argument.
            client.setSecurityTokens(tokens);
            response.setHashId(client.getSecurityTokens().getHashId());

            ProtocolConfiguration protocolConfiguration = new ProtocolConfiguration();
            protocolConfiguration.setMessageCompressionThreshold(configuration.getMessageSizeCompressionThreshold());
            response.setProtocolConfiguration(protocolConfiguration);
        }

        // The response is sent in both outcomes. Callers read isSuccessful on the returned
        // response to decide whether to keep the session or tear the client down.
        client.send(response);
        return response;
    }

    @Override
    public void messageReceived(IoSession session, Object object) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived {}", object);
        }
        // Anything that is not a ClientMessage is rejected with an exception, which MINA routes to
        // exceptionCaught and so to IOErrorHandler.
        if (object instanceof ClientMessage) {
            ClientMessage message = (ClientMessage) object;
            GatewayClient client = MinaIOProvider.getClient(session);
            // Only two message types are handled inside the gateway; every other type, including
            // LoginRequest, goes through forward to the registry.
            switch (message.getMessageType()) {
                case EncryptionStateChange:
                    modifyCryptoState(session, client, (ClientEncryptionStateChangeEvent) message);
                    break;
                case CrossDomainRequest:
                    sendCrossDomainPolicy(session);
                    break;
                default:
                    forward(session, message, client);
                    break;
            }
        } else {
            // this should never happen as we should only be getting ClientMessages
            throw new Exception("Message object isn't of type Message?!");
        }
    }

    /**
     * Copies the client's message number into the request id, then hands the message to the
     * forwarder. For a login it first stamps the protocol, hash id and remote address onto the
     * request so they travel with it.
     */
    private void forward(IoSession session, ClientMessage message, GatewayClient client) {
        message.setRequestId(message.getMessageNumber());
        if (message.getMessageType() == MessageType.LoginRequest) {
            ClientLoginRequestMessage loginMessage = (ClientLoginRequestMessage) message;
            /*
             * Stash some stuff here that will get sent into plugin
             */
            loginMessage.setProtocol((Protocol) session.getAttribute(Protocol.class.getName()));
            // Needs the client's security tokens to be set, which both subclasses do when the
            // client is created.
            loginMessage.setHashId(client.getSecurityTokens().getHashId());
            // Only socket addresses carry an IP. For any other address type the login goes out
            // without a remote address, and the raw bytes otherwise hold 4 bytes for IPv4 or 16
            // for IPv6.
            if (session.getRemoteAddress() instanceof InetSocketAddress) {
                InetSocketAddress addr = (InetSocketAddress) session.getRemoteAddress();
                loginMessage.setRemoteAddress(addr.getAddress().getAddress());
            }

        }

        forwarder.forward(client, message);
    }

    /*
     * Enabled if there is a shared secret in place and you're going from off to on
     * and there's not already a crypto filter in the stack
     */
    private void modifyCryptoState(
            IoSession session, GatewayClient client, ClientEncryptionStateChangeEvent event) {
        ClientIOSession clientSession = MinaClientIOSession.getClientSession(session);
        IoFilterChain chain = session.getFilterChain();
        // Encryption can be enabled only once the key exchange context exists and holds a shared
        // secret.
        boolean ready = client.getSecurityTokens().getDhKeyExchangeContext() != null
                && client.getSecurityTokens().getDhKeyExchangeContext().getSharedSecret() != null;
        // Whether encryption is on is judged only by a filter named "encryption" in the chain, so
        // that name must match in contains, remove and addAfter.
        boolean active = chain.contains("encryption");
        // There are four cases. On and asked on is an error. On and asked off disables. Off and
        // asked on enables only when ready. Off and asked off is an error. Each error sends a
        // crypto error to the client.
        if (active) {
            // disable
            if (event.isEncryptionOn()) {
                // this is bad - bail out
                logger.warn("encryption is already on");
                IOErrorHandler.sendCryptoError(client, clientSession);
            } else {
                // turn it off
                ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
                r.setEncryptionOn(false);
                client.send(r);
                // yank that filter
                chain.remove("encryption");
                if (logger.isDebugEnabled()) {
                    logger.debug("Disabled encryption");
                }
            }
        } else {
            // enable
            if (event.isEncryptionOn()) {
                if (ready) {
                    // plug in the crypto filter
                    ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
                    r.setEncryptionOn(true);
                    client.send(r);
                    // The filter is inserted right after "messageFlags", which
                    // sendCrossDomainPolicy installs. The acknowledgement is written just before
                    // the filter goes in.
                    chain.addAfter("messageFlags", "encryption", new AesCryptoIoFilter());
                } else {
                    // uh-uh
                    logger.warn("key exchange not complete, cannot enable encryption");
                    IOErrorHandler.sendCryptoError(client, clientSession);
                }
            } else {
                // uh-uh
                logger.warn("encryption is not on, cannot turn off");
                IOErrorHandler.sendCryptoError(client, clientSession);
            }
        }

    }

    @Override
    public void exceptionCaught(IoSession session, Throwable throwable) throws Exception {
        // Every error on the session, including the rejection of non-ClientMessage objects, goes
        // to IOErrorHandler together with the session and its client.
        IOErrorHandler.handle(throwable, MinaClientIOSession.getClientSession(session), MinaIOProvider.getClient(session));
    }

    /**
     * Writes the policy for the local address, then makes sure the flag and compression filters
     * exist. The contains checks mean repeated calls, on session open and on each
     * CrossDomainRequest, add each filter at most once.
     */
    protected void sendCrossDomainPolicy(IoSession session) {
        PolicyFileConfiguration config = configuration.getPolicyConfiguration();
        InetSocketAddress localAddress = (InetSocketAddress) session.getLocalAddress();
        session.write(CrossDomainMessageFactory.create(config, localAddress));

        IoFilterChain chain = session.getFilterChain();
        if (!chain.contains("messageFlags")) {
            // The filter is placed ahead of "protocolSpecific", which
            // CommonProtocolIoFilterChainBuilder adds. The chain then reads messageFlags,
            // compression, protocolSpecific, dhKeyExchange, and "encryption" is later slotted
            // between messageFlags and compression.
            chain.addBefore("protocolSpecific", "messageFlags", new MessageFlagsIoFilter());
        }
        if (!chain.contains("compression")) {
            chain.addAfter("messageFlags", "compression", new CompressionIoFilter(new ZlibCompressor(), configuration));
        }
    }
}
