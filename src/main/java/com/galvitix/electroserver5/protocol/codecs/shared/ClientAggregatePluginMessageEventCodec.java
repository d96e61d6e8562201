package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsAggregatePluginMessageEvent;

/**
 * Codec for aggregate plugin message events; EsAggregatePluginMessageEvent reads and writes the
 * Thrift struct.
 */
public class ClientAggregatePluginMessageEventCodec extends ThriftCodec<EsAggregatePluginMessageEvent> {

    public ClientAggregatePluginMessageEventCodec() {
        super(EsAggregatePluginMessageEvent.class);
    }
}
