package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsFindZoneAndRoomByNameResponse;

/**
 * Codec for find zone and room by name responses; EsFindZoneAndRoomByNameResponse reads and writes
 * the Thrift struct.
 */
public class ClientFindZoneAndRoomByNameResponseCodec extends ThriftCodec<EsFindZoneAndRoomByNameResponse> {

    public ClientFindZoneAndRoomByNameResponseCodec() {
        super(EsFindZoneAndRoomByNameResponse.class);
    }
}
