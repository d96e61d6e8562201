/*
 * Binds the UDP pieces into one ProtocolFactory reporting BinaryUDP: it returns the injected
 * handler as-is and a chain builder that runs the common builder, then the UDP binary builder, on
 * the same chain.
 */
package com.galvitix.electroserver5.protocol.udp;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.mina.CommonProtocolIoFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoHandler;

public class UdpProtocolFactory implements ProtocolFactory {

	private final UdpIoHandler handler;
	private final CommonProtocolIoFilterChainBuilder commonBuilder;
	private final UdpFilterChainBuilder binaryBuilder;
	

	public UdpProtocolFactory(UdpIoHandler handler, CommonProtocolIoFilterChainBuilder commonBuilder, UdpFilterChainBuilder binaryBuilder) {
		this.handler = handler;
		this.commonBuilder = commonBuilder;
		this.binaryBuilder = binaryBuilder;
	}

	public IoHandler getIoHandler() {
		return handler;
	}

	public Protocol getProtocol() {
		return Protocol.BinaryUDP;
	}

	public IoFilterChainBuilder getIoFilterChainBuilder() {
		// This is fetched once, so every chain built through the returned builder shares the codec
		// filter created inside that call.
		final IoFilterChainBuilder builder = binaryBuilder.getIoFilterChainBuilder();

		return new IoFilterChainBuilder() {

			public void buildFilterChain(IoFilterChain chain) throws Exception {
				// The common builder runs first because the binary builder inserts relative to
				// named entries, which must already exist.
				commonBuilder.buildFilterChain(chain);
				builder.buildFilterChain(chain);
			}
		};
	}
}
