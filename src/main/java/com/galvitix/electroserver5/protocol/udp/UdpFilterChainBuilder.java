/*
 * Supplies the UDP-specific part of a session filter chain: a codec pairing a no-op encoder with a
 * prefixed-buffer decoder, a filter that attaches the reader/writer factory to each new session, a
 * message-flags filter and a compression filter. All of them are slotted in ahead of an existing
 * protocolSpecific entry, which MINA requires to be in the chain already or addBefore fails.
 */
package com.galvitix.electroserver5.protocol.udp;

import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.protocol.mina.IgnoreStreamInitProtocolCodecFilter;
import com.galvitix.electroserver5.protocol.mina.IoFilterChainBuilderBuilder;
import com.galvitix.electroserver5.protocol.mina.binary.ByteBufferMessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.binary.CompressionIoFilter;
import com.galvitix.electroserver5.protocol.mina.binary.MessageFlagsIoFilter;
import com.galvitix.electroserver5.protocol.mina.binary.NoopEncoder;
import com.galvitix.electroserver5.protocol.mina.binary.PrefixedByteBufferDecoder;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class UdpFilterChainBuilder implements IoFilterChainBuilderBuilder {

	private final ByteBufferMessageReaderWriterFactory factory;
	private final GatewayConfiguration gatewayConfiguration;

	public UdpFilterChainBuilder(ByteBufferMessageReaderWriterFactory factory, GatewayConfiguration gatewayConfiguration) {
		this.factory = factory;
		this.gatewayConfiguration = gatewayConfiguration;
	}

	public IoFilterChainBuilder getIoFilterChainBuilder() {
		// This filter is built once per call and reused by every chain the returned builder fills,
		// so those sessions share it and, through the factory below, one encoder and one decoder.
		final ProtocolCodecFilter protocolCodecFilter = new IgnoreStreamInitProtocolCodecFilter(createProtocolCodecFactory());
		return new IoFilterChainBuilder() {
			public void buildFilterChain(IoFilterChain chain) throws Exception {
				// Each addBefore on the same anchor lands directly before it, so the calls keep
				// their order: protocolRaw, setReaderWriterFactory, messageFlags, then compression
				// placed after messageFlags, all ahead of protocolSpecific.
				chain.addBefore("protocolSpecific", "protocolRaw",protocolCodecFilter);
				chain.addBefore("protocolSpecific", "setReaderWriterFactory", new IoFilterAdapter() {

					@Override
					public void sessionCreated(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {
						// The factory is keyed by the interface's class name and set before the
						// event continues, so filters further along find it when their own
						// sessionCreated runs.
						session.setAttribute(MessageReaderWriterFactory.class.getName(), factory);
						super.sessionCreated(nextFilter, session);
					}

				});
				chain.addBefore("protocolSpecific", "messageFlags", new MessageFlagsIoFilter());
				chain.addAfter("messageFlags", "compression", new CompressionIoFilter(new ZlibCompressor(), gatewayConfiguration));
			}
		};
	}
	
	private ProtocolCodecFactory createProtocolCodecFactory() {

		final ProtocolEncoder messageEncoder = new NoopEncoder();
		final ProtocolDecoder	messageDecoder = new PrefixedByteBufferDecoder(gatewayConfiguration);

		return new ProtocolCodecFactory() {

			public ProtocolEncoder getEncoder() throws Exception {
					return messageEncoder;
			}

			public ProtocolDecoder getDecoder() throws Exception {
					return messageDecoder;
			}

		};

	}

}
