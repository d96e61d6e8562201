package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsAddBuddiesRequest;

/**
 * Codec for add buddies requests; EsAddBuddiesRequest reads and writes the Thrift struct.
 */
public class ClientAddBuddiesRequestCodec extends ThriftCodec<EsAddBuddiesRequest> {

    public ClientAddBuddiesRequestCodec() {
        super(EsAddBuddiesRequest.class);
    }
}
