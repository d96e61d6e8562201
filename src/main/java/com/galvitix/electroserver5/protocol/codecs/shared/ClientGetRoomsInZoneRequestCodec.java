package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetRoomsInZoneRequest;

/**
 * Codec for get rooms in zone requests; EsGetRoomsInZoneRequest reads and writes the Thrift struct.
 */
public class ClientGetRoomsInZoneRequestCodec extends ThriftCodec<EsGetRoomsInZoneRequest> {

    public ClientGetRoomsInZoneRequestCodec() {
        super(EsGetRoomsInZoneRequest.class);
    }
}
