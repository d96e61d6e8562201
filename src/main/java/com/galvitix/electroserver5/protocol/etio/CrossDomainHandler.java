/*
 * Answers a session's cross-domain policy request by building the policy message and publishing it
 * as a Write on the shared send channel. The encoder subscribed to that channel performs the
 * actual output.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.protocol.CrossDomainMessageFactory;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.io.Session;

import java.net.InetSocketAddress;

import org.jetlang.channels.Publisher;

public class CrossDomainHandler {

    private GatewayConfiguration config;
    private Publisher<Write> toSend;

    public CrossDomainHandler(GatewayConfiguration cfg, Publisher<Write> sendChannel) {
        this.config = cfg;
        this.toSend = sendChannel;
    }

    public void handle(Session session) {
        InetSocketAddress addr = null;

        // The session's local address is looked up only when no custom policy file is enabled;
        // otherwise `addr` stays null when passed to the factory.
        if (!this.config.getPolicyConfiguration().isCustomFileEnabled()) {
            addr = ((InetSocketAddress) session.channel().socket().getLocalSocketAddress());
            if (addr == null) {
                // A missing local address on a closed channel means the connection is already
                // gone, so the session is closed quietly. On an open channel it is treated as an
                // illegal state.
                if (!session.channel().isOpen()) {
                    session.close();
                    return;
                } else {
                    throw new IllegalStateException(session.channel() + " / " + session.channel().socket() + " / " +
                            session.channel().isOpen() + " has no local socket address");
                }
            }
        }

        this.toSend.publish(new Write(session, CrossDomainMessageFactory.create(this.config.getPolicyConfiguration(), addr)));
    }

}
