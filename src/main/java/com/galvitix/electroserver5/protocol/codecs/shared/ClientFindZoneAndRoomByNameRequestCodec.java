package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsFindZoneAndRoomByNameRequest;

/**
 * Codec for find zone and room by name requests; EsFindZoneAndRoomByNameRequest reads and writes
 * the Thrift struct.
 */
public class ClientFindZoneAndRoomByNameRequestCodec extends ThriftCodec<EsFindZoneAndRoomByNameRequest> {

    public ClientFindZoneAndRoomByNameRequestCodec() {
        super(EsFindZoneAndRoomByNameRequest.class);
    }
}
