package com.galvitix.electroserver5.extensions.api;

/**
 * This is the API passed to the {@link com.galvitix.electroserver5.extensions.ManagedObjectFactory ManagedObjectFactory}
 * upon its creation. It is also included in the
 * {@link com.galvitix.electroserver5.extensions.ManagedObjectFactoryContext ManagedObjectFactoryContext} of other
 * events.
 */
public interface ManagedObjectFactoryApi extends ElectroServerApi {
}
