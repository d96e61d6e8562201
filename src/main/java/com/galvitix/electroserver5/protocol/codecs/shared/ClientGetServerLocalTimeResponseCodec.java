package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetServerLocalTimeResponse;

/**
 * Codec for get server local time responses; EsGetServerLocalTimeResponse reads and writes the
 * Thrift struct.
 */
public class ClientGetServerLocalTimeResponseCodec extends ThriftCodec<EsGetServerLocalTimeResponse> {

    public ClientGetServerLocalTimeResponseCodec() {
        super(EsGetServerLocalTimeResponse.class);
    }
}
