package com.galvitix.electroserver5.api.helper;

import org.apache.thrift.TBase;

/**
 * Converts an object to a Thrift TBase, fills it back from one, and supplies a TBase through
 * newThrift.
 */
public interface ThriftSerializable {
    TBase toThrift();
    void fromThrift(TBase thriftObject);
    TBase newThrift();
}
