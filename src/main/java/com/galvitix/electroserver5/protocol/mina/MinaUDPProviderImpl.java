/*
 * Sends client messages over UDP once the client has registered a UDP port, using the shared
 * GatewayUdpIoAcceptor both to listen and to create a session for each destination.
 * MinaClientIOSession.write calls handleUdpMessage first and falls back to TCP whenever it returns
 * false.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRegisterUDPConnectionResponseMessage;
import com.galvitix.electroserver5.messages.internal.UdpBackchannelEvent;
import com.galvitix.electroserver5.protocol.ClientIOSession;
import com.galvitix.electroserver5.protocol.UdpProvider;
import com.galvitix.electroserver5.protocol.udp.UdpProtocolFactory;

import java.net.InetSocketAddress;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinaUDPProviderImpl implements UdpProvider
{

    private final Logger logger = LoggerFactory.getLogger(MinaUDPProviderImpl.class);
    private final GatewayUdpIoAcceptor udpAcceptor;
    private ProtocolFactory udpProtocolFactory;

    public MinaUDPProviderImpl(GatewayUdpIoAcceptor udpIoAcceptor, UdpProtocolFactory udpProtocolFactory)
    {
        this.udpAcceptor = udpIoAcceptor;
        this.udpProtocolFactory = udpProtocolFactory;
    }

    @Override
    public void openListener(final InetSocketAddress bindUdpAddress, Protocol protocol) throws Exception
    {
        udpAcceptor.start(bindUdpAddress, protocol, udpProtocolFactory);
    }

    @Override
    public void disconnectAll()
    {
        udpAcceptor.getAcceptor().unbindAll();
    }

    @Override
    public boolean handleUdpMessage(ClientIOSession session, InetSocketAddress remoteAddress, Message msg)
    {
        boolean handled = false;
        // A backchannel event carries the client's UDP port; the port is recorded on the session
        // and the event is consumed, never sent to the client.
        if (msg instanceof UdpBackchannelEvent)
        {
            UdpBackchannelEvent bcm = (UdpBackchannelEvent) msg;
            session.setUdpPort(bcm.getPort());
            logger.debug("Assigning UDP client port: " + bcm.getPort());
            handled = true;
        }
        else
        {
            if (msg instanceof ClientRegisterUDPConnectionResponseMessage)
            {
                ClientRegisterUDPConnectionResponseMessage bcm = (ClientRegisterUDPConnectionResponseMessage) msg;
                // The session key comes from the session's security tokens, so they must be set
                // before this response is written; the key is filled in whichever transport then
                // carries the message.
                bcm.setSessionKey(session.getSecurityTokens().getHashId());
            }
            if (msg.getReliability() != Message.Reliability.ReliableOrdered && null != session.getUdpPort())
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("remoteAddress " + remoteAddress);
                }
                IoSession ioSession = udpAcceptor.newSession(new InetSocketAddress(remoteAddress.getAddress(), session.getUdpPort()));
                ioSession.write(msg);
                handled = true;
            }
        }
        return handled;
    }
}
