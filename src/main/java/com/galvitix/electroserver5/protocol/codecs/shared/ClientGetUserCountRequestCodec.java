package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUserCountRequest;

/**
 * Codec for get user count requests; EsGetUserCountRequest reads and writes the Thrift struct.
 */
public class ClientGetUserCountRequestCodec extends ThriftCodec<EsGetUserCountRequest> {

    public ClientGetUserCountRequestCodec() {
        super(EsGetUserCountRequest.class);
    }
}
