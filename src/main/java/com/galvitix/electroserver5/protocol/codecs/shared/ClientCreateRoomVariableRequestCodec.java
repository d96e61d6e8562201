package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsCreateRoomVariableRequest;

/**
 * Codec for create room variable requests; EsCreateRoomVariableRequest reads and writes the Thrift
 * struct.
 */
public class ClientCreateRoomVariableRequestCodec extends ThriftCodec<EsCreateRoomVariableRequest> {

    public ClientCreateRoomVariableRequestCodec() {
        super(EsCreateRoomVariableRequest.class);
    }
}
