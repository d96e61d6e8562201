/*
 * Message of type Unknown: both Thrift-producing methods throw UnsupportedOperationException, and
 * reading from a Thrift object leaves it unchanged.
 */
package com.galvitix.electroserver5.client.api.helper;

import com.galvitix.electroserver5.client.api.EsMessageType;

import org.apache.thrift.TBase;

public class EsUnknownMessage extends EsMessage {

    public EsUnknownMessage() {
        setMessageType(EsMessageType.Unknown);
    }

    public TBase toThrift() {
        throw new UnsupportedOperationException("toThrift method not implemented");
    }

    /**
     * Accepts any argument and ignores it.
     */
    public void fromThrift(TBase t) {

    }

    public TBase newThrift() {
        throw new UnsupportedOperationException("newThrift method not implemented");
    }
}
