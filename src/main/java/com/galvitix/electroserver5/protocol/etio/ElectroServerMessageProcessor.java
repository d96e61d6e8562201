/*
 * Consumes decoded client messages from the listener's message channel. Each message goes first to
 * DHKeyHelper, which consumes key-exchange messages by returning true. Encryption toggles and
 * cross-domain requests are handled within the gateway, and everything else is forwarded to the
 * registry. Any Throwable is handed to IOErrorHandler with the session and client, so a failure is
 * not thrown out of the subscriber.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.event.ClientEncryptionStateChangeEvent;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.DHKeyHelper;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;
import com.galvitix.io.DataEvent;

import org.jetlang.core.Callback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElectroServerMessageProcessor implements Callback<DataEvent<ClientMessage>> {
    private static final Logger logger = LoggerFactory.getLogger(ElectroServerMessageProcessor.class);

    private CrossDomainHandler crossDomain;
    private ClientMessageToRegistryForwarder forwarder;

    public ElectroServerMessageProcessor(CrossDomainHandler crossDomain, ClientMessageToRegistryForwarder f) {
        this.crossDomain = crossDomain;
        this.forwarder = f;
    }

    @Override
    public void onMessage(DataEvent<ClientMessage> event) {
        try {
            ClientMessage message = event.data();
            // The client comes from the raw session's properties, where
            // EtIOClientSession.bindClient stores it.
            if (DHKeyHelper.handleDhKeyMessages(message, EtIOClientSession.getClient(event.session()))) {
                return;
            }
            switch (message.getMessageType()) {
                case EncryptionStateChange:
                    modifyCryptoState(event, (ClientEncryptionStateChangeEvent) message);
                    break;
                case CrossDomainRequest:
                    crossDomain.handle(event.session());
                    break;
                default:
                    // The default branch forwards every message type that is not handled above,
                    // including login requests, which forward fills in further.
                    forward(message, EtIOClientSession.getClient(event.session()), EtIOClientSession.get(event.session()));
                    break;
            }
        } catch (Throwable t) {
            IOErrorHandler.handle(t, EtIOClientSession.get(event.session()), EtIOClientSession.getClient(event.session()));
        }
    }

    /**
     * Applies a client's request to turn encryption on or off. Turning on requires encryption to
     * be off and a finished key exchange. Turning off requires it to be on. Every other
     * combination only logs a warning and sends a crypto error, leaving the state unchanged. An
     * accepted change sends a confirming event and then sets the session flag.
     */
    private void modifyCryptoState(DataEvent<ClientMessage> event, ClientEncryptionStateChangeEvent message) {
        EtIOClientSession session = EtIOClientSession.get(event.session());
        GatewayClient client = session.getClient();
        // The key exchange counts as complete once its context holds a shared secret.
        boolean ready = session.getSecurityTokens().getDhKeyExchangeContext().getSharedSecret() != null;
        boolean active = session.isEncryptionEnabled();
        if (active) {
            if (message.isEncryptionOn() == true) {
                logger.warn("encryption is already on");
                IOErrorHandler.sendCryptoError(client, session);
            } else {
                ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
                r.setEncryptionOn(false);
                client.send(r);
                session.setEncryptionEnabled(false);
                if (logger.isDebugEnabled()) {
                    logger.debug("Disabled encryption");
                }
            }
        } else {
            if (message.isEncryptionOn() == true) {
                if (ready) {
                    ClientEncryptionStateChangeEvent r = new ClientEncryptionStateChangeEvent();
                    r.setEncryptionOn(true);
                    client.send(r);
                    session.setEncryptionEnabled(true);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Enabled encryption");
                    }
                } else {
                    logger.warn("key exchange not complete, cannot enable encryption");
                    IOErrorHandler.sendCryptoError(client, session);
                }
            } else {
                logger.warn("encryption is not on, cannot turn off");
                IOErrorHandler.sendCryptoError(client, session);
            }
        }
    }

    private void forward(final ClientMessage message, final GatewayClient gatewayClient, final EtIOClientSession session) {
        // The client's message number becomes the request id before the message leaves the
        // gateway.
        message.setRequestId(message.getMessageNumber());

        // Only for login requests are protocol, hash id and remote address stamped on, and the
        // cast relies on LoginRequest messages being ClientLoginRequestMessage instances.
        if (message.getMessageType() == MessageType.LoginRequest) {
            ClientLoginRequestMessage msg = (ClientLoginRequestMessage) message;
            msg.setProtocol(session.getProtocol());
            msg.setHashId(gatewayClient.getSecurityTokens().getHashId());
            // InetAddress.getAddress() yields the raw IP bytes, which is the form passed to the
            // login message.
            msg.setRemoteAddress(session.getRemoteAddress().getAddress().getAddress());
        }

        forwarder.forward(gatewayClient, message);
    }
}
