package com.galvitix.electroserver5.client.api.helper;

/**
 * An api value type that converts to and from its Thrift struct but is not a message by itself.
 */
public interface EsEntity extends ThriftSerializable {
}
