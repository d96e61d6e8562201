package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetGameTypesRequest;

/**
 * Codec for get game types requests; EsGetGameTypesRequest reads and writes the Thrift struct.
 */
public class ClientGetGameTypesRequestCodec extends ThriftCodec<EsGetGameTypesRequest> {

    public ClientGetGameTypesRequestCodec() {
        super(EsGetGameTypesRequest.class);
    }
}
