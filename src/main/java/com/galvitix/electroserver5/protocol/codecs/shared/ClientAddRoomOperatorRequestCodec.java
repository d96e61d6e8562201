package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsAddRoomOperatorRequest;

/**
 * Codec for add room operator requests; EsAddRoomOperatorRequest reads and writes the Thrift
 * struct.
 */
public class ClientAddRoomOperatorRequestCodec extends ThriftCodec<EsAddRoomOperatorRequest> {

    public ClientAddRoomOperatorRequestCodec() {
        super(EsAddRoomOperatorRequest.class);
    }
}
