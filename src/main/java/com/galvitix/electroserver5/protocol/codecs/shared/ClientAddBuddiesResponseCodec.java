package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsAddBuddiesResponse;

/**
 * Codec for add buddies responses; EsAddBuddiesResponse reads and writes the Thrift struct.
 */
public class ClientAddBuddiesResponseCodec extends ThriftCodec<EsAddBuddiesResponse> {

    public ClientAddBuddiesResponseCodec() {
        super(EsAddBuddiesResponse.class);
    }
}
