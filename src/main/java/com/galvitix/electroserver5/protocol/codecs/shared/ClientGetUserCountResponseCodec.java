package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUserCountResponse;

/**
 * Codec for get user count responses; EsGetUserCountResponse reads and writes the Thrift struct.
 */
public class ClientGetUserCountResponseCodec extends ThriftCodec<EsGetUserCountResponse> {

    public ClientGetUserCountResponseCodec() {
        super(EsGetUserCountResponse.class);
    }
}
