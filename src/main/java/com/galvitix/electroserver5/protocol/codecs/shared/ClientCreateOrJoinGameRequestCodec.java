package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsQuickJoinGameRequest;

/**
 * Codec for create or join game requests; EsQuickJoinGameRequest reads and writes the Thrift
 * struct. The wire form is that of the quick-join-game request.
 */
public class ClientCreateOrJoinGameRequestCodec extends ThriftCodec<EsQuickJoinGameRequest> {

    public ClientCreateOrJoinGameRequestCodec() {
        super(EsQuickJoinGameRequest.class);
    }
}
