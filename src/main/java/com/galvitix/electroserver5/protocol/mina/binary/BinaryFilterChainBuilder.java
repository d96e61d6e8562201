/*
 * Builds the MINA filter-chain pieces for the binary transport. The first piece is a codec filter
 * that pairs a pass-through encoder with a prefix-based decoder configured from the gateway
 * settings. The second is a filter that stores the byte-buffer reader/writer factory on each new
 * session. Both are inserted just before the existing filter named protocolSpecific, so that
 * filter must be in the chain first. The codec filter and both codec halves are made once per
 * getIoFilterChainBuilder call and reused by every chain built from it.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.IgnoreStreamInitProtocolCodecFilter;
import com.galvitix.electroserver5.protocol.mina.IoFilterChainBuilderBuilder;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class BinaryFilterChainBuilder implements IoFilterChainBuilderBuilder {

    private final ByteBufferMessageReaderWriterFactory factory;
    /**
     * Only passed on to the decoder; this class reads nothing from it.
     */
    private final GatewayConfiguration gatewayConfiguration;

    public BinaryFilterChainBuilder(ByteBufferMessageReaderWriterFactory factory, GatewayConfiguration gatewayConfiguration) {
        this.factory = factory;
        this.gatewayConfiguration = gatewayConfiguration;
    }

    @Override
    public IoFilterChainBuilder getIoFilterChainBuilder() {
        // Created outside the returned builder, so all chains built by it share this one filter
        // instance.
        final ProtocolCodecFilter protocolCodecFilter = new IgnoreStreamInitProtocolCodecFilter(createProtocolCodecFactory());

        return new IoFilterChainBuilder() {

            @Override
            public void buildFilterChain(IoFilterChain chain) throws Exception {
                // Each addBefore lands right before protocolSpecific, giving protocolRaw, then
                // setReaderWriterFactory, then protocolSpecific.
                chain.addBefore("protocolSpecific", "protocolRaw", protocolCodecFilter);
                chain.addBefore("protocolSpecific", "setReaderWriterFactory", new IoFilterAdapter() {

                    @Override
                    public void sessionCreated(NextFilter nextFilter, IoSession session) throws Exception {
                        // Keyed by the interface's class name, the same key the Base64 builders
                        // use, with the factory set before the event moves on.
                        session.setAttribute(MessageReaderWriterFactory.class.getName(), factory);
                        super.sessionCreated(nextFilter, session);
                    }
                });
            }
        };
    }

    private ProtocolCodecFactory createProtocolCodecFactory() {
        final ProtocolEncoder messageEncoder = new NoopEncoder();
        // One decoder instance serves every session that uses this codec factory.
        final ProtocolDecoder messageDecoder = new PrefixedByteBufferDecoder(gatewayConfiguration);

        return new ProtocolCodecFactory() {

            @Override
            public ProtocolEncoder getEncoder() throws Exception {
                return messageEncoder;
            }

            @Override
            public ProtocolDecoder getDecoder() throws Exception {
                return messageDecoder;
            }
        };
    }
}
