/*
 * Pairs the client IO handler with a filter-chain builder for the zero-terminated Base64
 * transport, reported as Protocol.TextTCP. The builder it returns runs the common builder first
 * and the Base64 builder second on the same chain. Anything the common step adds is therefore in
 * place when the Base64 step inserts its filters before the one named protocolSpecific.
 */
package com.galvitix.electroserver5.protocol.mina.base64;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.mina.ClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.CommonProtocolIoFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoHandler;

public class Base64ProtocolFactory implements ProtocolFactory {

    private final ClientIoHandler handler;
    private final CommonProtocolIoFilterChainBuilder commonBuilder;
    /**
     * Holds the Base64 chain builder, not a binary one.
     */
    private final Base64FilterChainBuilder binaryBuilder;

    public Base64ProtocolFactory(
            ClientIoHandler handler,
            CommonProtocolIoFilterChainBuilder commonBuilder,
            Base64FilterChainBuilder binaryBuilder) {
        this.handler = handler;
        this.commonBuilder = commonBuilder;
        this.binaryBuilder = binaryBuilder;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.TextTCP;
    }

    @Override
    public IoHandler getIoHandler() {
        return handler;
    }

    @Override
    public IoFilterChainBuilder getIoFilterChainBuilder() {
        // Fetched once, so the codec filter it creates is shared by every chain built from the
        // returned builder.
        final IoFilterChainBuilder builder = binaryBuilder.getIoFilterChainBuilder();
        return new IoFilterChainBuilder() {

            @Override
            public void buildFilterChain(IoFilterChain chain) throws Exception {
                // The common step must run first, since the Base64 step inserts relative to an
                // existing filter.
                commonBuilder.buildFilterChain(chain);
                builder.buildFilterChain(chain);
            }
        };
    }

}
