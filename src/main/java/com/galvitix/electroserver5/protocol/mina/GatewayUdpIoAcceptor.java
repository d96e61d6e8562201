/*
 * Binds a single MINA datagram acceptor to a UDP address and opens outbound sessions from that
 * local address to client endpoints. start must run first. It records the local address that
 * newSession later uses as the source side. It installs a filter chain builder that runs the
 * protocol factory's filters and then tags each session with its protocol. It sizes the socket
 * buffers from system properties and binds with the factory's handler.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.enumerations.Protocol;

import java.net.InetSocketAddress;

import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoSession;
import org.apache.mina.transport.socket.nio.DatagramAcceptor;
import org.apache.mina.transport.socket.nio.DatagramAcceptorConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayUdpIoAcceptor
{

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private final DatagramAcceptor acceptor = new DatagramAcceptor();
    /**
     * Stays null until start runs; newSession passes it as the local side of every session it
     * creates.
     */
    private InetSocketAddress localAddress;

    public void start(InetSocketAddress udpAddress, Protocol protocol, ProtocolFactory protocolFactory) throws Exception
    {
        localAddress = udpAddress;
        acceptor.getFilterChain();
        // bind below passes no config of its own, so the acceptor uses this default config with
        // the builder and buffer sizes set here; a second start call replaces them.
        DatagramAcceptorConfig config = acceptor.getDefaultConfig();
        config.setFilterChainBuilder(new ProtocolAddingFilterChainBuilder(protocol, protocolFactory.getIoFilterChainBuilder()));
        // Both sizes default to 65536 bytes when the properties are absent; a non-numeric value
        // makes parseInt throw NumberFormatException, and start fails before anything is bound.
        config.getSessionConfig().setReceiveBufferSize(Integer.parseInt(System.getProperty("es.mina.udp.recvBufferSize", "65536")));
        config.getSessionConfig().setSendBufferSize(Integer.parseInt(System.getProperty("es.mina.udp.sendBufferSize", "65536")));
        if (logger.isDebugEnabled())
        {
            logger.debug("UDP receive buffer size set to: " + config.getSessionConfig().getReceiveBufferSize());
            logger.debug("UDP send buffer size set to: " + config.getSessionConfig().getSendBufferSize());
        }

        acceptor.bind(localAddress, protocolFactory.getIoHandler());
    }

    public DatagramAcceptor getAcceptor()
    {
        return acceptor;
    }

    public IoSession newSession(InetSocketAddress remoteAddress)
    {
        // The session targets an address rebuilt from the host name, not the caller's original
        // InetSocketAddress object.
        remoteAddress = fixAddress(remoteAddress);
        if (logger.isDebugEnabled())
        {
            logger.debug("newSession() remoteAddress = " + remoteAddress + ", localAddress = " + localAddress);
        }
        return acceptor.newSession(remoteAddress, localAddress);
    }

    // rebuilds the address from its host name with any slashes stripped
    private InetSocketAddress fixAddress(InetSocketAddress address)
    {
        InetSocketAddress ret = new InetSocketAddress(address.getHostName().replaceAll("/", ""), address.getPort());
        if (logger.isDebugEnabled())
        {
            logger.debug("fixAddress(InetSocketAddress) address = " + address + ", " + address.getHostName() + " -> " + ret + ", " + ret.getHostName());
        }
        return ret;
    }

    private static class ProtocolAddingFilterChainBuilder implements IoFilterChainBuilder
    {

        private final IoFilter protocolFilter;
        private final IoFilterChainBuilder builder;

        ProtocolAddingFilterChainBuilder(Protocol protocol, IoFilterChainBuilder builder)
        {
            this.builder = builder;
            protocolFilter = new SetProtocolFilter(protocol);
        }

        public void buildFilterChain(IoFilterChain chain) throws Exception
        {
            // The factory's filters are added first, so setProtocol always sits at the tail of the
            // chain this builder produces.
            builder.buildFilterChain(chain);
            chain.addLast("setProtocol", protocolFilter);
        }
    }
}
