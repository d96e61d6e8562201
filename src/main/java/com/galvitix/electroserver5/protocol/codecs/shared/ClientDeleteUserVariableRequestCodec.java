package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsDeleteUserVariableRequest;

/**
 * Codec for delete user variable requests; EsDeleteUserVariableRequest reads and writes the Thrift
 * struct.
 */
public class ClientDeleteUserVariableRequestCodec extends ThriftCodec<EsDeleteUserVariableRequest> {

    public ClientDeleteUserVariableRequestCodec() {
        super(EsDeleteUserVariableRequest.class);
    }
}
