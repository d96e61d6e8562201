package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsCreateRoomRequest;

/**
 * Codec for create room requests; EsCreateRoomRequest reads and writes the Thrift struct.
 */
public class ClientCreateRoomRequestCodec extends ThriftCodec<EsCreateRoomRequest> {

    public ClientCreateRoomRequestCodec() {
        super(EsCreateRoomRequest.class);
    }
}
