/*
 * Takes decoded UDP datagrams from gateway clients and forwards them to the registry as unreliable
 * client messages. A datagram is accepted only if it is a ClientUnreliableMessage whose session
 * key matches a known client. The client's stored UDP port is then synced to the sender's port,
 * request fields are filled in, and the shared forwarder sends it on. Sessions quiet for two
 * minutes are closed.
 */
package com.galvitix.electroserver5.protocol.udp;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.ClientUnreliableMessage;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.mina.AbstractClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.GatewayUdpIoAcceptor;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.State;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.ClientMessageToRegistryForwarder;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.mina.common.IdleStatus;
import org.apache.mina.common.IoSession;

public class UdpIoHandler extends AbstractClientIoHandler {

	private final ScheduledExecutorService scheduler;
	private final GatewayUdpIoAcceptor udpAcceptor;

	public UdpIoHandler(RegistrySender connections, Clients clients, GatewayConfiguration configuration, ClientMessageToRegistryForwarder forwarder,
			State state, ScheduledExecutorService scheduler, GatewayUdpIoAcceptor udpAcceptor) {
		super(connections, state, forwarder, configuration, clients);
		this.scheduler = scheduler;
		this.udpAcceptor = udpAcceptor;

		if (logger.isInfoEnabled()) {
			logger.info("ClientIoHandler constructed");
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		super.sessionOpened(session);
		logger.debug("Opened UDP Session {}", session);
		// Idle time is in seconds: 120 seconds with neither reads nor writes fires sessionIdle,
		// which closes the session.
		session.setIdleTime(IdleStatus.BOTH_IDLE, 120);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		super.sessionIdle(session, status);
		logger.debug("Closing {} due to quietness", session);
		session.close();
	}
	
	@Override
	public void messageReceived(IoSession session, Object object) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("messageReceived {} on {}", object, session);
		}
		// Any other decoded object is rejected with an exception instead of being forwarded.
		if (!(object instanceof ClientUnreliableMessage)) {
			throw new Exception("Message object not instance of ClientUnreliableMessage");
		}

		ClientUnreliableMessage message = (ClientUnreliableMessage)object;

		// The session key is looked up as the client's hash id; a key that matches no client
		// closes this UDP session without forwarding anything.
		GatewayClient client = clients.getClientByHashId(message.getSessionKey());
		if (null == client) {
			logger.debug("Disconnecting client with invalid SessionKey");
			session.close();
			return;
		}
        
		InetSocketAddress receivedFromAddress = (InetSocketAddress)session.getRemoteAddress();

		// Only the port is compared and stored, not the host: a client recorded at port 5000 whose
		// datagram arrives from 5001 is switched to 5001 before forwarding.
		if(client.getClientIOSession().getUdpPort().intValue() != receivedFromAddress.getPort()) {
			if (logger.isWarnEnabled()) {
				logger.warn("Changing client target UDP port from {} to {}", client.getClientIOSession().getUdpPort(), receivedFromAddress.getPort()); 
			}
			client.getClientIOSession().setUdpPort(receivedFromAddress.getPort());
		}
		forward((ClientMessage) message,client);

	}

	private void forward(ClientMessage message, GatewayClient client) {
		// The datagram's own message number becomes the request id, and reliability is forced to
		// Unreliable whatever the message carried.
		message.setRequestId(message.getMessageNumber());
		message.setReliability(Message.Reliability.Unreliable);
		
		// Login requests take their protocol and hash id from the gateway's record of the client
		// rather than from the datagram.
		if (message.getMessageType() == MessageType.LoginRequest) {
			ClientLoginRequestMessage loginMessage = (ClientLoginRequestMessage) message;
			loginMessage.setProtocol(client.getClientIOSession().getProtocol());
			loginMessage.setHashId(client.getSecurityTokens().getHashId());
		}
		
		forwarder.forward(client, message);
	}

}
