/*
 * Declares conversion to and from Thrift TBase objects for implementing types.
 */
package com.galvitix.electroserver5.client.api.helper;

import org.apache.thrift.TBase;

public interface ThriftSerializable {
    
    public TBase toThrift();
    
    public void fromThrift(TBase t);
    
    public TBase newThrift();
    
}
