package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsAggregatePluginRequest;

/**
 * Codec for aggregate plugin requests; EsAggregatePluginRequest reads and writes the Thrift struct.
 */
public class ClientAggregatePluginRequestCodec extends ThriftCodec<EsAggregatePluginRequest> {

    public ClientAggregatePluginRequestCodec() {
        super(EsAggregatePluginRequest.class);
    }
}
