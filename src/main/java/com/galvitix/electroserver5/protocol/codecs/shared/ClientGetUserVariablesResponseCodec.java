package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetUserVariablesResponse;

/**
 * Codec for get user variables responses; EsGetUserVariablesResponse reads and writes the Thrift
 * struct.
 */
public class ClientGetUserVariablesResponseCodec extends ThriftCodec<EsGetUserVariablesResponse> {

    public ClientGetUserVariablesResponseCodec() {
        super(EsGetUserVariablesResponse.class);
    }
}
