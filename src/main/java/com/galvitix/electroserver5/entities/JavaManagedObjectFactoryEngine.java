/*
 * Wraps a Java ManagedObjectFactory for the engine interface. At construction it notes whether the
 * factory also implements ManagedObjectFactoryLifeCycle. If so, getManagedObjectFactoryLifeCycle
 * returns the same factory cast to that type, and otherwise it returns null. Named callbacks
 * always throw, because a Java factory is called directly.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.ManagedObjectFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactoryLifeCycle;

public class JavaManagedObjectFactoryEngine implements ManagedObjectFactoryEngine {

    private ManagedObjectFactory managedObjectFactory;
    /**
     * Has no initializer, so it starts false by Java's field default and becomes true only through
     * the constructor's check or the setter.
     */
    private boolean lifeCycleSupported;

    public JavaManagedObjectFactoryEngine(ManagedObjectFactory managedObjectFactory) {
        setManagedObjectFactory(managedObjectFactory);
        if (managedObjectFactory instanceof ManagedObjectFactoryLifeCycle) {
            setLifeCycleSupported(true);
        }
    }

    /**
     * Returns null unless lifecycle support was detected or set, so callers must check before
     * calling lifecycle methods.
     */
    public ManagedObjectFactoryLifeCycle getManagedObjectFactoryLifeCycle() {
        if (isLifeCycleSupported()) {
            return (ManagedObjectFactoryLifeCycle) getManagedObjectFactory();
        }
        return null;
    }

    public ManagedObjectFactory getManagedObjectFactory() {
        return managedObjectFactory;
    }

    /**
     * Throws a RuntimeException for every call, whatever the name or arguments.
     */
    public void invokeCallbackMethod(String methodName, Object... args) {
        throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
    }

    /**
     * Does not re-run the lifecycle type check, so the flag may no longer describe a replacement
     * factory.
     */
    public void setManagedObjectFactory(ManagedObjectFactory managedObjectFactory) {
        this.managedObjectFactory = managedObjectFactory;
    }

    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

}
