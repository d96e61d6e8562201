package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsGetRoomsInZoneResponse;

/**
 * Codec for get rooms in zone responses; EsGetRoomsInZoneResponse reads and writes the Thrift
 * struct.
 */
public class ClientGetRoomsInZoneResponseCodec extends ThriftCodec<EsGetRoomsInZoneResponse> {

    public ClientGetRoomsInZoneResponseCodec() {
        super(EsGetRoomsInZoneResponse.class);
    }
}
