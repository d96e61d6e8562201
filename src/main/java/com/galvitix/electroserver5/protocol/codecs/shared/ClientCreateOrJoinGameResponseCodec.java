package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsCreateOrJoinGameResponse;

/**
 * Codec for create or join game responses; EsCreateOrJoinGameResponse reads and writes the Thrift
 * struct.
 */
public class ClientCreateOrJoinGameResponseCodec extends ThriftCodec<EsCreateOrJoinGameResponse> {

    public ClientCreateOrJoinGameResponseCodec() {
        super(EsCreateOrJoinGameResponse.class);
    }
}
