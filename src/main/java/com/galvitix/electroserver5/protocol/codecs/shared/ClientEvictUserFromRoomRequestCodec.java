package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsEvictUserFromRoomRequest;

/**
 * Codec for evict user from room requests; EsEvictUserFromRoomRequest reads and writes the Thrift
 * struct.
 */
public class ClientEvictUserFromRoomRequestCodec extends ThriftCodec<EsEvictUserFromRoomRequest> {

    public ClientEvictUserFromRoomRequestCodec() {
        super(EsEvictUserFromRoomRequest.class);
    }
}
