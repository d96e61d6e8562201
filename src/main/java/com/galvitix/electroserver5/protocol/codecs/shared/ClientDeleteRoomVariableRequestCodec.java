package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsDeleteRoomVariableRequest;

/**
 * Codec for delete room variable requests; EsDeleteRoomVariableRequest reads and writes the Thrift
 * struct.
 */
public class ClientDeleteRoomVariableRequestCodec extends ThriftCodec<EsDeleteRoomVariableRequest> {

    public ClientDeleteRoomVariableRequestCodec() {
        super(EsDeleteRoomVariableRequest.class);
    }
}
