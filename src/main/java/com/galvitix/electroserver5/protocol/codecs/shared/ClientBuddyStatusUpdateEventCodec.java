package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsBuddyStatusUpdateEvent;

/**
 * Codec for buddy status update events; EsBuddyStatusUpdateEvent reads and writes the Thrift
 * struct.
 */
public class ClientBuddyStatusUpdateEventCodec extends ThriftCodec<EsBuddyStatusUpdateEvent> {

    public ClientBuddyStatusUpdateEventCodec() {
        super(EsBuddyStatusUpdateEvent.class);
    }
}
