package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUserVariablesRequest;

/**
 * Codec for get user variables requests; EsGetUserVariablesRequest reads and writes the Thrift
 * struct.
 */
public class ClientGetUserVariablesRequestCodec extends ThriftCodec<EsGetUserVariablesRequest> {

    public ClientGetUserVariablesRequestCodec() {
        super(EsGetUserVariablesRequest.class);
    }
}
