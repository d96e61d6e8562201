package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsFindGamesRequest;

/**
 * Codec for find games requests; EsFindGamesRequest reads and writes the Thrift struct.
 */
public class ClientFindGamesRequestCodec extends ThriftCodec<EsFindGamesRequest> {

    public ClientFindGamesRequestCodec() {
        super(EsFindGamesRequest.class);
    }
}
