/*
 * Holds a single HTTP response encoder and a single HTTP request decoder, both created in the
 * constructor and returned from every getter call.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class HttpProtocolCodecFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder;
    private final ProtocolDecoder decoder;

    public HttpProtocolCodecFactory() {
        encoder = new HttpResponseEncoder();
        // HttpRequestDecoder keeps each request's progress in a session attribute rather than in a
        // field, so this single decoder can serve every session that uses this factory.
        decoder = new HttpRequestDecoder();
    }

    public ProtocolEncoder getEncoder() throws Exception {
        return encoder;
    }

    public ProtocolDecoder getDecoder() throws Exception {
        return decoder;
    }

}
