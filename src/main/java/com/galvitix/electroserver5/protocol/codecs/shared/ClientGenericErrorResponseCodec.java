package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGenericErrorResponse;

/**
 * Codec for generic error responses; EsGenericErrorResponse reads and writes the Thrift struct.
 */
public class ClientGenericErrorResponseCodec extends ThriftCodec<EsGenericErrorResponse> {

    public ClientGenericErrorResponseCodec() {
        super(EsGenericErrorResponse.class);
    }
}
