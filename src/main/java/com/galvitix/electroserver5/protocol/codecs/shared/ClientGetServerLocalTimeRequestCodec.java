package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetServerLocalTimeRequest;

/**
 * Codec for get server local time requests; EsGetServerLocalTimeRequest reads and writes the
 * Thrift struct.
 */
public class ClientGetServerLocalTimeRequestCodec extends ThriftCodec<EsGetServerLocalTimeRequest> {

    public ClientGetServerLocalTimeRequestCodec() {
        super(EsGetServerLocalTimeRequest.class);
    }
}
