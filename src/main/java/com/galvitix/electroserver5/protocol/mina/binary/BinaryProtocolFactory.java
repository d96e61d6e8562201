/*
 * Pairs the client IO handler with a filter-chain builder for the binary transport, reported as
 * Protocol.BinaryTCP. The builder it returns runs the common builder first and the binary builder
 * second on the same chain. Anything the common step adds is therefore present when the binary
 * step inserts its filters before the one named protocolSpecific.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.mina.ClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.CommonProtocolIoFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoHandler;

public class BinaryProtocolFactory implements ProtocolFactory {

    private final ClientIoHandler handler;
    private final CommonProtocolIoFilterChainBuilder commonBuilder;
    private final BinaryFilterChainBuilder binaryBuilder;

    public BinaryProtocolFactory(
            ClientIoHandler handler,
            CommonProtocolIoFilterChainBuilder commonBuilder,
            BinaryFilterChainBuilder binaryBuilder) {
        this.handler = handler;
        this.commonBuilder = commonBuilder;
        this.binaryBuilder = binaryBuilder;
    }

    @Override
    public Protocol getProtocol() {
        // This value identifies the transport; the Base64 factory reports TextTCP.
        return Protocol.BinaryTCP;
    }

    @Override
    public IoHandler getIoHandler() {
        return handler;
    }

    @Override
    public IoFilterChainBuilder getIoFilterChainBuilder() {
        // Fetched once, so every chain built by the returned builder shares one codec filter.
        final IoFilterChainBuilder builder = binaryBuilder.getIoFilterChainBuilder();
        return new IoFilterChainBuilder() {

            @Override
            public void buildFilterChain(IoFilterChain chain) throws Exception {
                // Order matters: the binary step inserts before an existing filter, so it runs
                // after the common step.
                commonBuilder.buildFilterChain(chain);
                builder.buildFilterChain(chain);
            }
        };
    }
}
