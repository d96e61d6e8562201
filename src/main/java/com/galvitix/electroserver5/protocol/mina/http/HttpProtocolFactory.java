/*
 * Supplies the BinaryHTTP protocol: a disconnect-aware IoHandler, and a filter chain builder that
 * decodes HTTP requests, dispatches them and then appends the common protocol filters. The
 * constructor only stores its collaborators. Each call to getIoFilterChainBuilder creates a new
 * HttpRequestDispatcher from the binary, Base64 and no-nulls Base64 reader/writer factories, the
 * binary and Base64 filter chains and the gateway configuration. All chains built from one
 * returned builder share that dispatcher, while every build gets its own HTTP codec filter.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.mina.CommonProtocolIoFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.DisconnectedClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;
import com.galvitix.electroserver5.protocol.mina.base64.Base64FilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.base64.Base64MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.base64.NoNullsBase64MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.binary.BinaryFilterChainBuilder;
import com.galvitix.electroserver5.protocol.mina.binary.ByteBufferMessageReaderWriterFactory;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoHandler;
import org.apache.mina.filter.codec.ProtocolCodecFilter;

public class HttpProtocolFactory implements ProtocolFactory {
    private final DisconnectedClientIoHandler handler;
    private final ByteBufferMessageReaderWriterFactory binaryReaderWriterFactory;
    private final GatewayConfiguration configuration;
    private final BinaryFilterChainBuilder binaryBuilder;
    private final Base64MessageReaderWriterFactory base64ReaderWriterFactory;
    private final NoNullsBase64MessageReaderWriterFactory noNullsBase64ReaderWriterFactory;
    private final CommonProtocolIoFilterChainBuilder commonBuilder;
    private final Base64FilterChainBuilder base64FilterChainBuilder;

    /**
     * Stores each collaborator as given and does no work until a filter chain builder is
     * requested.
     */
    public HttpProtocolFactory(
        ByteBufferMessageReaderWriterFactory binaryReaderWriterFactory,
        GatewayConfiguration configuration,
        DisconnectedClientIoHandler handler, BinaryFilterChainBuilder binaryBuilder,
        Base64MessageReaderWriterFactory base64ReaderWriterFactory,
        Base64FilterChainBuilder base64FilterChainBuilder,
        NoNullsBase64MessageReaderWriterFactory noNullsBase64ReaderWriterFactory,
        CommonProtocolIoFilterChainBuilder commonBuilder) {
        this.binaryReaderWriterFactory = binaryReaderWriterFactory;
        this.configuration = configuration;
        this.handler = handler;
        this.binaryBuilder = binaryBuilder;
        this.commonBuilder = commonBuilder;
        this.base64FilterChainBuilder = base64FilterChainBuilder;
        this.base64ReaderWriterFactory = base64ReaderWriterFactory;
        this.noNullsBase64ReaderWriterFactory = noNullsBase64ReaderWriterFactory;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.BinaryHTTP;
    }

    @Override
    public IoHandler getIoHandler() {
        // The same handler instance is also given to each dispatcher built below.
        return handler;
    }

    @Override
    public IoFilterChainBuilder getIoFilterChainBuilder() {
        // Built once per call, outside buildFilterChain, so every chain that the returned builder
        // builds shares this dispatcher. The binary and Base64 chain builders are fetched at this
        // point as well.
        final HttpRequestDispatcher dispatcher =
            new HttpRequestDispatcher(handler, binaryReaderWriterFactory,
                binaryBuilder.getIoFilterChainBuilder(), base64ReaderWriterFactory,
                base64FilterChainBuilder.getIoFilterChainBuilder(),
                noNullsBase64ReaderWriterFactory, configuration);

        return new IoFilterChainBuilder() {
            @Override
            public void buildFilterChain(IoFilterChain chain) throws Exception {
                // The codec filter comes first, so the dispatcher receives decoded
                // HttpRequestMessage objects instead of raw bytes. Writes made from the dispatcher
                // or later filters still pass back through the codec's encoder.
                chain.addLast("httpProtocol", new ProtocolCodecFilter(
                    new HttpProtocolCodecFactory()));
                chain.addLast("httpDispatcher", dispatcher);
                // The common filters are appended after the dispatcher, so inbound messages pass
                // through them after dispatch and before they reach the handler.
                commonBuilder.buildFilterChain(chain);
            }
        };
    }

}
