package com.galvitix.electroserver5.client.connection;

/**
 * An RTMP connection. No transport is implemented; EsEngine only tests for this type.
 */
public abstract class RtmpConnection extends Connection {

    protected RtmpConnection(AvailableConnection availableConnection) {
        super(availableConnection);
    }
}
