package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.protocol.mina.crypto.DHKeyExchangeIoFilter;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;

/**
 * This class is responsible for building the IoFilters common to every protocol pipeline:
 * the protocol specific filter and the key exchange filter.
 */
public class CommonProtocolIoFilterChainBuilder
        implements IoFilterChainBuilder {

    private final ProtocolFilter protocolFilter;
    private final DHKeyExchangeIoFilter dhKeyExchangeFilter;

    public CommonProtocolIoFilterChainBuilder(
            DHKeyExchangeIoFilter dhKeyExchangeFilter,
            ProtocolFilter protocolFilter) {
        this.dhKeyExchangeFilter = dhKeyExchangeFilter;
        this.protocolFilter = protocolFilter;
    }


    /**
     * The later code looks up filters by these names. sendCrossDomainPolicy adds before
     * "protocolSpecific", and modifyCryptoState adds after "messageFlags".
     */
    public void buildFilterChain(IoFilterChain ioFilterChain)
            throws Exception {

        // if you're adding filters here, please alter the code in
        // AbstractClientIoHandler.modifyCryptoState to reflect any
        // changes to the chain structure

        ioFilterChain.addLast("protocolSpecific", protocolFilter);
        ioFilterChain.addLast("dhKeyExchange", dhKeyExchangeFilter);
    }
}
