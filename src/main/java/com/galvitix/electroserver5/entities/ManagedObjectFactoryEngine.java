package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.ManagedObjectFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactoryLifeCycle;

/**
 * Interface used to wrap objects that implement {@link ManagedObjectFactory} or {@link ManagedObjectFactoryLifeCycle}.
 */
public interface ManagedObjectFactoryEngine {

    /**
     * When this is false the bridge never calls getManagedObjectFactoryLifeCycle, and init and
     * destroy are skipped.
     */
    boolean isLifeCycleSupported();

    void setLifeCycleSupported(boolean lifeCycleSupported);

    ManagedObjectFactory getManagedObjectFactory();

    ManagedObjectFactoryLifeCycle getManagedObjectFactoryLifeCycle();

    void invokeCallbackMethod(String methodName, Object... args);
    
}
