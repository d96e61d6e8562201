package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsFindGamesResponse;

/**
 * Codec for find games responses; EsFindGamesResponse reads and writes the Thrift struct.
 */
public class ClientFindGamesResponseCodec extends ThriftCodec<EsFindGamesResponse> {

    public ClientFindGamesResponseCodec() {
        super(EsFindGamesResponse.class);
    }
}
