package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetGameTypesResponse;

/**
 * Codec for get game types responses; EsGetGameTypesResponse reads and writes the Thrift struct.
 */
public class ClientGetGameTypesResponseCodec extends ThriftCodec<EsGetGameTypesResponse> {

    public ClientGetGameTypesResponseCodec() {
        super(EsGetGameTypesResponse.class);
    }
}
